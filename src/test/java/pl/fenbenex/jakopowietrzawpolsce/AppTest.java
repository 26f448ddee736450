package pl.fenbenex.jakopowietrzawpolsce;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.SpiceServiceAdapter;
import com.octo.android.robospice.request.listener.SpiceServiceListener.RequestProcessingContext;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;
import pl.fenbenex.jakopowietrzawpolsce.net.JsonSpiceService;
import pl.fenbenex.jakopowietrzawpolsce.widget.PjpAppWidgetProvider;
import standin.gios.GiosServer;

/**
 * The host's part in the tests: the stand-in server the app is pointed at, the RoboSpice service
 * bound as the system would bind it, and the main looper run while the app waits.
 */
public abstract class AppTest {
    private static GiosServer server;
    private static final AtomicInteger requestsInFlight = new AtomicInteger();

    /** Starts the stand-in server once per run; the app reads its address when it first loads. */
    public static synchronized GiosServer server() throws IOException {
        if (server == null) {
            server = new GiosServer(0);
            System.setProperty("pjp.endpoint", server.getEndpoint());
        }
        return server;
    }

    /** Serves the sample data, unless the test serves its own. */
    @Before
    public void serveSample() throws IOException {
        server().load(new File("stubs/gios-server/sample.json"));
    }

    /** Serves data written in the test. */
    public static void serveJson(String json) throws IOException {
        File file = File.createTempFile("gios", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        server().load(file);
    }

    /** What installing and starting the app gives it: permissions, its service, no onboarding. */
    public static Application installApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        JsonSpiceService service = Robolectric.setupService(JsonSpiceService.class);
        requestsInFlight.set(0);
        service.addSpiceServiceListener(new SpiceServiceAdapter() {
            @Override
            public void onRequestAdded(CachedSpiceRequest<?> request, RequestProcessingContext context) {
                requestsInFlight.incrementAndGet();
            }

            @Override
            public void onRequestProcessed(CachedSpiceRequest<?> request, RequestProcessingContext context) {
                requestsInFlight.decrementAndGet();
            }
        });
        // As on a device, unbinding does not report a disconnection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JsonSpiceService.class),
                service.onBind(new Intent(app, JsonSpiceService.class)));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("open_onboarding", false).commit();
        return app;
    }

    /** Installs the app and starts it from the launcher, waiting until it has loaded its data. */
    public static MainActivity startMain() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    /** Installs the app and starts MainActivity with intent, waiting until it has loaded its data. */
    public static ActivityController<MainActivity> launch(Intent intent) throws Exception {
        installApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity activity = controller.get();
        waitFor(() -> activity.thresholds != null);
        drawFrame(activity);
        // The location permission's request is left unanswered.
        shadowOf(activity).clearNextStartedActivities();
        return controller;
    }

    /** Draws the window once, as the device does before the user acts on it. */
    public static Bitmap drawFrame(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        return picture;
    }

    /** Places a widget for stationId and lets the provider draw it, as a resize does; gives its id. */
    public static int placeWidget(long stationId) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(widgets).createWidget(PjpAppWidgetProvider.class, R.layout.widget_main);
        app.getSharedPreferences("widget_shared_preferences", Context.MODE_PRIVATE).edit()
                .putLong("widget_station_" + widgetId, stationId).commit();
        new PjpAppWidgetProvider().onAppWidgetOptionsChanged(app, widgets, widgetId, new Bundle());
        return widgetId;
    }

    /** Opens a station from the app, waiting until its details are shown. */
    public static StationFragment openStation(MainActivity activity, long stationId) throws Exception {
        activity.goToStation(stationId);
        shadowOf(Looper.getMainLooper()).idle();
        final StationFragment fragment = (StationFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        waitFor(() -> fragment.getCurrentStation() != null);
        return fragment;
    }

    /** Lets a second pass, drawing each frame as the device does, so that animations run. */
    public static void runFrames(Activity activity) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            drawFrame(activity);
        }
    }

    /** Clicks an entry of the navigation drawer. */
    public static void clickMenu(MainActivity activity, int position) {
        ListView menu = activity.findViewById(R.id.nav_list_menu);
        menu.performItemClick(menu.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the news screen and waits for its list. */
    public static ListView openNews(MainActivity activity) throws Exception {
        clickMenu(activity, 4);
        final ListView list = content(activity).getView().findViewById(R.id.news_list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Waits until the list's own first row shows its picture. A second view bound to that row while
     * the row's download writes the cache file could read the file half-written.
     */
    public static void waitForFirstNewsPicture(ListView list) throws Exception {
        waitFor(() -> list.getChildCount() > 0 && ((BitmapDrawable) ((ImageView) list.getChildAt(0)
                .findViewById(R.id.news_image)).getDrawable()).getBitmap() != null);
    }

    /** The fragment on the main screen, once pending changes are done. */
    public static Fragment content(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The text of the message shown at the bottom of the screen, or null. */
    public static String message(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The text of the TextView id inside view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** Lets the requests the app made finish, so that none reaches the next test. */
    @After
    public void finishRequests() throws Exception {
        // A result may start the next request of a chain, which reaches the service a moment later.
        final AtomicInteger quietPolls = new AtomicInteger();
        waitFor(() -> requestsInFlight.get() > 0 ? quietPolls.getAndSet(0) < 0 : quietPolls.incrementAndGet() > 5);
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
