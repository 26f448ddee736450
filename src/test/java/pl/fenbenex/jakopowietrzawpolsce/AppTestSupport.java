package pl.fenbenex.jakopowietrzawpolsce;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import pl.fenbenex.jakopowietrzawpolsce.net.JsonSpiceService;
import standin.gios.GiosServer;

/**
 * The host's part in the tests: the stand-in server the app is pointed at, the RoboSpice service
 * bound as the system would bind it, and the main looper run while the app waits.
 */
public final class AppTestSupport {
    private static GiosServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once per run; the app reads its address when it first loads. */
    public static synchronized GiosServer server() throws IOException {
        if (server == null) {
            server = new GiosServer(0);
            System.setProperty("pjp.endpoint", server.getEndpoint());
        }
        return server;
    }

    /** Serves the data file at path, relative to the project. */
    public static void serve(String path) throws IOException {
        server().load(new File(path));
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
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JsonSpiceService.class),
                service.onBind(new Intent(app, JsonSpiceService.class)));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("open_onboarding", false).commit();
        return app;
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
