/*
 * Robolectric tests of the home-screen widget. The configuration activity stores the chosen
 * station under "widget_station_" plus the widget id and returns RESULT_OK with that id.
 * PjpAppWidgetProvider then draws into the views that ShadowAppWidgetManager holds. Other tests
 * cover how a widget click opens MainActivity on its station, the service binding kept across
 * repeated updates, redrawing from stored data, and the update broadcast sent when the app leaves
 * the screen.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;
import pl.fenbenex.jakopowietrzawpolsce.widget.PjpAppWidgetConfigureActivity;
import pl.fenbenex.jakopowietrzawpolsce.widget.PjpAppWidgetProvider;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTest {
    private Context app;
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // The application context, not an activity, is what the provider and the preferences are
        // used with.
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    @Test
    public void configuredWidgetShowsItsStationAndOpensIt() throws Exception {
        MainActivity main = startMain();
        // Opened first so station 400 is stored and offered by the configuration list.
        openStation(main, 400);
        // Registers a widget of this provider and layout and returns its new id.
        int widgetId = shadowOf(widgets).createWidget(PjpAppWidgetProvider.class, R.layout.widget_main);

        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        PjpAppWidgetConfigureActivity configuration = Robolectric.buildActivity(PjpAppWidgetConfigureActivity.class, configure)
                .setup().get();
        ListView stations = configuration.findViewById(R.id.search_list);
        // No row view is needed; position 0 and its adapter id are enough to pick station 400.
        stations.performItemClick(null, 0, stations.getAdapter().getItemId(0));
        assertEquals(400, app.getSharedPreferences("widget_shared_preferences", Context.MODE_PRIVATE)
                .getLong("widget_station_" + widgetId, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(configuration).getResultCode());
        assertEquals(widgetId, shadowOf(configuration).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // The update the configuration asked for draws the stored station, then the server's.
        waitFor(() -> shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.station_title) != null
                && text(shadowOf(widgets).getViewFor(widgetId), R.id.station_title).equals("Kraków"));
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("al. Krasińskiego", text(widget, R.id.station_street));
        // Tile 1 is shown and tile 2 kept in place but hidden for station 400; the second row is
        // removed entirely.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.tile_1).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.tile_2).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.second_line).getVisibility());

        widget.findViewById(R.id.widgetLayout).performClick();
        // The widget's pending intent starts from the application, so the intent is taken from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(400, open.getLongExtra("widget_station_id", -1));
        MainActivity fromWidget = launch(open).get();
        // The id travels as the "widget_station_id" extra and ends up as the fragment's STATION_ID
        // argument.
        assertEquals(400, ((StationFragment) content(fromWidget)).getArguments().getLong(StationFragment.STATION_ID));
    }

    @Test
    public void eachUpdateStopsTheServiceOfTheOneBefore() throws Exception {
        startMain();
        int widgetId = placeWidget(400);
        // Counted after placeWidget, so any binding made by the first update is already included.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        for (int update = 0; update < 2; update++) {
            new PjpAppWidgetProvider().onUpdate(app, widgets, new int[] { widgetId });
            finishRequests();
        }
        // Two more updates leave one more connection, not two. For example, 1 before gives 2
        // after, which shows each update unbinds the previous one.
        assertEquals(before + 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void resizeRedrawsFromStoredDataAndLeavingTheAppUpdatesWidgets() throws Exception {
        // A controller is kept so the activity can be paused and stopped later.
        ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
        openStation(controller.get(), 114);
        // The server is gone: only stored data can be drawn.
        serveJson("{}");
        int widgetId = placeWidget(114);
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("Wrocław", text(widget, R.id.station_title));
        // Station 114 has four sensors, so a third tile is shown.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.tile_3).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.second_line).getVisibility());

        // Leaving the activity broadcasts a widget update; the last broadcast must name exactly
        // this widget.
        controller.pause().stop();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent update = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertArrayEquals(new int[] { widgetId }, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
