/*
 * Robolectric tests of the station screen in MainActivity and of the screens it opens. Station
 * details are checked twice: in the copy kept by DataManager and in the views of the summary and
 * its tile grid. Other tests cover the favourite toggle, offline and unknown stations, RestClient
 * request chains, and navigation through the health, parameter and legend screens. Each test
 * starts from a fresh MainActivity made in setUp. Started activities are not launched by
 * Robolectric, so each test takes the intent from the shadow and builds the next screen itself.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.activities.StationInfoAirActivity;
import pl.fenbenex.jakopowietrzawpolsce.activities.StationInfoHealthActivity;
import pl.fenbenex.jakopowietrzawpolsce.activities.StationInfoParamActivity;
import pl.fenbenex.jakopowietrzawpolsce.activities.StationLegendActivity;
import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClient;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClientListener;
import pl.fenbenex.jakopowietrzawpolsce.fragments.MapFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.views.SegmentedControlView;

@RunWith(RobolectricTestRunner.class)
public class StationTest extends AppTest {
    /**
     * Replaced before every test, so state left in one test's activity never reaches the next.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startMain();
    }

    /**
     * Searches the window's decor view, so the view-based helper also finds views that belong to
     * fragments or the toolbar.
     */
    private String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void stationDetailsAreStoredAndTheSummaryShowsThem() throws Exception {
        StationFragment fragment = openStation(activity, 400);

        // Read back from DataManager rather than from the fragment, so these checks prove the
        // details were stored and not only drawn.
        Station stored = DataManager.getStation(400);
        assertEquals(3, stored.stationIndex.stIndexLevel.indexId);
        assertEquals(0, stored.stationIndex.coIndexLevel.indexId);
        // Two sensors but seven tiles in the grid below, so tiles are not made one per sensor.
        assertEquals(2, stored.sensors.size());
        // CO comes in µg/m³ and is kept in mg/m³.
        assertEquals(0.97, fragment.getCurrentStation().getAllMeasurements(Station.StationParamCode.CO).get(29).value, 0.01);

        assertEquals("Kraków", text(activity, R.id.station_city));
        assertEquals("Dostateczny", text(activity, R.id.air_index_value));
        // 0xFFFFFFFF is opaque white in ARGB.
        assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(R.id.air_index_value)).getCurrentTextColor());
        GridView tiles = activity.findViewById(R.id.station_grid_view);
        assertEquals(7, tiles.getAdapter().getCount());
        View pm10 = tiles.getChildAt(0);
        assertEquals("114.9", ((TextView) pm10.findViewById(R.id.air_stat_value)).getText().toString());
        assertEquals(0xFFFFFFFF, ((TextView) pm10.findViewById(R.id.air_stat_code)).getCurrentTextColor());
        // Position 4 is the CO tile, as the parameter-info test shows.
        assertEquals("1", ((TextView) tiles.getChildAt(4).findViewById(R.id.air_stat_value)).getText().toString());

        View favourite = activity.findViewById(R.id.favourite_station);
        // The first click stores 400 and the second stores -1. The second read uses default 0, so
        // it passes only if -1 is really written, not if the key is removed.
        favourite.performClick();
        assertEquals(400, PreferenceManager.getDefaultSharedPreferences(activity).getLong("favourite_station", -1));
        favourite.performClick();
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(activity).getLong("favourite_station", 0));
    }

    @Test
    public void offlineOrForAnUnknownStationTheStoredOneIsShownWithTheNoConnectionDialog() throws Exception {
        // Opened once online so that station 114 is stored before the network goes.
        openStation(activity, 114);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        StationFragment offline = openStation(activity, 114);
        // The four sensors come from the copy stored by the first, online open.
        assertEquals(4, offline.getCurrentStation().sensors.size());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_connection_dialog_title), dialog.getTitleView().getText().toString());

        // The network is back and the first dialog is gone. waitFor must therefore see a new
        // dialog with the same title, which shows that an unknown station gets the no-connection
        // dialog even online.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.dismiss();
        activity.goToStation(999);
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ((MaterialDialog) ShadowDialog
                .getLatestDialog()).getTitleView().getText().toString().equals(dialog.getTitleView().getText().toString()));
        // Nothing is stored for 999, so the fragment has no station at all.
        assertNull(((StationFragment) content(activity)).getCurrentStation());
    }

    @Test
    public void leavingTheStationBeforeItsRequestFailsLeavesTheNextScreenAlone() throws Exception {
        // An empty object as the response makes the details request for 400 fail.
        serveJson("{}");
        activity.goToStation(400);
        // Runs the queued fragment change so the station screen is up before the menu switches
        // away.
        shadowOf(Looper.getMainLooper()).idle();
        clickMenu(activity, 1);
        // The failure arrives only now, while the map is shown; the assert proves it did not
        // replace the map.
        finishRequests();
        assertTrue(content(activity) instanceof MapFragment);
    }

    @Test
    public void eachDetailsChainIsDeliveredOnItsOwnEvenWithoutSensors() throws Exception {
        List<Station> loaded = new ArrayList<>();
        // A bare client on the activity's spice manager; only the details callback is overridden,
        // so each delivered station is simply collected.
        RestClient client = new RestClient(activity.spiceManager, new RestClientListener.Helper() {
            @Override
            public void loadedStationDetails(Station station) {
                loaded.add(station);
            }
        });
        // Both requests are in flight at once, so their steps interleave on the main looper.
        client.stationDetailsRequest(400);
        client.stationDetailsRequest(114);
        // Both chains get their sensor lists before any sensor's data comes back.
        for (int step = 0; step < 2; step++) {
            // Lets the background requests run for real time, then runs whatever they posted to
            // the main thread.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> loaded.size() == 2);
        // Arrival order is not fixed, so the index is picked by station id. If the first delivered
        // is 114, station 400 is at index 1.
        assertEquals(2, loaded.get(loaded.get(0).stationId == 400 ? 0 : 1).sensors.size());
        assertEquals(4, loaded.get(loaded.get(0).stationId == 114 ? 0 : 1).sensors.size());

        // Station 114 with an empty sensor list still has to come back as a station with zero
        // sensors, not be held back waiting for sensor data.
        serveJson("{'stations': [{'id': 114, 'index': {'stIndexLevel': {'id': 1}}, 'sensors': []}]}");
        assertEquals(0, openStation(activity, 114).getCurrentStation().sensors.size());
    }

    @Test
    public void indexCardOpensHealthInfoAndItsButtonTheAirInfo() throws Exception {
        openStation(activity, 400);
        activity.findViewById(R.id.air_stat_background).performClick();
        // The click only records the intent; building the activity with setup runs create, start
        // and resume.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        StationInfoHealthActivity health = Robolectric.buildActivity(StationInfoHealthActivity.class, intent).setup().get();

        View category = health.findViewById(R.id.health_4);
        assertEquals("Zły", ((TextView) category.findViewById(R.id.health_category)).getText().toString());
        assertEquals(health.getString(R.string.info_health4),
                ((TextView) category.findViewById(R.id.health_description)).getText().toString());
        // The button starts StationInfoAirActivity, checked by class name on the recorded intent.
        health.findViewById(R.id.air_info_button).performClick();
        assertEquals(StationInfoAirActivity.class.getName(), shadowOf(health).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tileOpensParameterInfoWhoseLegendButtonOpensTheLegend() throws Exception {
        openStation(activity, 400);
        GridView tiles = activity.findViewById(R.id.station_grid_view);
        // Clicks position 4 (CO) with item id 0.
        tiles.performItemClick(tiles.getChildAt(4), 4, 0);
        Intent request = shadowOf(activity).getNextStartedActivity();
        StationInfoParamActivity info = Robolectric.buildActivity(StationInfoParamActivity.class, request).setup().get();
        assertEquals("CO", text(info, R.id.title));
        assertEquals("Tlenek węgla", text(info, R.id.param_name));

        info.findViewById(R.id.legend_info_button).performClick();
        // The legend button does not start the legend itself; it finishes with RESULT_OK.
        // receiveResult hands that result to MainActivity, which then starts the legend for the
        // same parameter (4).
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        Intent legend = shadowOf(activity).getNextStartedActivity();
        assertEquals(StationLegendActivity.class.getName(), legend.getComponent().getClassName());
        assertEquals(4, legend.getIntExtra("param", -1));
        StationLegendActivity legendScreen = Robolectric.buildActivity(StationLegendActivity.class, legend).setup().get();
        // The CO legend uses mg/m³, the unit CO is stored in.
        assertEquals("mg/m³", text(legendScreen, R.id.legend_param_unit));
    }

    @Test
    public void legendShowsTheCategoriesAndTheThresholdsOfTheChosenParameter() throws Exception {
        openStation(activity, 400);
        // The toolbar item opens the legend without a chosen parameter; its first state shows
        // µg/m³ and the street of station 400.
        shadowOf(activity).clickMenuItem(R.id.action_legend);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        StationLegendActivity legend = Robolectric.buildActivity(StationLegendActivity.class, intent).setup().get();

        View category = legend.findViewById(R.id.legend_1);
        assertEquals("Dobry", ((TextView) category.findViewById(R.id.legend_category)).getText().toString());
        assertEquals("21 - 60", ((TextView) category.findViewById(R.id.legend_threshold)).getText().toString());
        assertEquals("µg/m³", text(legend, R.id.legend_param_unit));
        assertEquals("al. Krasińskiego", text(legend, R.id.station_street));

        SegmentedControlView control = legend.findViewById(R.id.segmented_control);
        // Choosing CO swaps the thresholds. runFrames lets the change be drawn before the new
        // texts are read.
        control.findViewById(R.id.segmented_co).performClick();
        runFrames(legend);
        assertEquals("3 - 6", ((TextView) category.findViewById(R.id.legend_threshold)).getText().toString());
        // The highest category is open-ended and written as ">21".
        assertEquals(">21", ((TextView) legend.findViewById(R.id.legend_5).findViewById(R.id.legend_threshold)).getText().toString());
        assertEquals("mg/m³", text(legend, R.id.legend_param_unit));

        legend.findViewById(R.id.more_info_button).performClick();
        // More info carries the parameter picked in the control, 4 for CO.
        assertEquals(4, shadowOf(legend).getNextStartedActivity().getIntExtra(StationInfoParamActivity.PARAM_ID, -1));
    }
}
