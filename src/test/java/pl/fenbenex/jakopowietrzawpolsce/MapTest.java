/*
 * Drives the ArcGIS map on a station's map page and on the all-stations map screen. setUp starts
 * the app through startMain; each test checks the map's layers and location display, then taps a
 * station feature and checks that the station screen opened for that id. tapFeature adds a feature
 * carrying ID_STATION to the feature layers, sends a touch down and up near it, and runs the main
 * looper so the resulting fragment change has finished.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.fragments.MapFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startMain();
    }

    /** A feature of the current feature layer, as the map server would give it, and a tap on it. */
    private void tapFeature(MapView map, int stationId) {
        // Every feature layer gets the graphic, since which one is current depends on the chosen
        // sublayer.
        for (Layer layer : map.getLayers()) {
            if (layer instanceof ArcGISFeatureLayer) {
                ((ArcGISFeatureLayer) layer).addGraphic(new Graphic(new Point(100, 200), null, Collections.<String, Object>singletonMap("ID_STATION", stationId)));
            }
        }
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and position, so they form a single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 105, 195, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 105, 195, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stationMapPageShowsTheChosenSublayerAndTheStationsMarker() throws Exception {
        // Fine location is granted so the page starts the location display, checked below; the map
        // screen test grants nothing and expects it stopped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openStation(activity, 114);
        ViewPager pager = activity.findViewById(R.id.station_view_pager);
        // Page 3 of the station pager is the map page.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = activity.findViewById(R.id.map_view);
        View page = (View) map.getParent();

        List<Layer> layers = map.getLayers();
        // Layer 0 is a hidden dynamic service layer with sublayer 0 selected, layer 1 is sublayer
        // 0 of a feature service, and layer 2 holds graphics whose second one is the station's
        // marker near (1908141.3, 6641826.6).
        assertFalse(layers.get(0).isVisible());
        assertEquals(0, ((ArcGISDynamicMapServiceLayer) layers.get(0)).getVisibleLayers()[0]);
        assertTrue(layers.get(1).getUrl().endsWith("/MapServer/0"));
        Point marker = (Point) ((GraphicsLayer) layers.get(2)).getGraphic(1).getGeometry();
        assertEquals(1908141.3, marker.getX(), 0.1);
        assertEquals(6641826.6, marker.getY(), 0.1);
        LocationDisplayManager location = map.getLocationDisplayManager();
        assertTrue(location.isStarted());
        assertEquals(LocationDisplayManager.AutoPanMode.OFF, location.getAutoPanMode());

        // Choosing PM10 swaps the third layer for sublayer 2 while the layer count stays 3.
        page.findViewById(R.id.segmented_pm10).performClick();
        assertEquals(3, map.getLayers().size());
        assertTrue(map.getLayers().get(2).getUrl().endsWith("/MapServer/2"));

        // Station 400's screen must open, with the id passed as the fragment's STATION_ID
        // argument.
        tapFeature(map, 400);
        assertEquals(400, ((StationFragment) content(activity)).getArguments().getLong(StationFragment.STATION_ID));
    }

    @Test
    public void mapScreenShowsAllStationsAndATapOpensOne() throws Exception {
        // Entry 1 of the navigation drawer opens the map screen.
        clickMenu(activity, 1);
        assertTrue(content(activity) instanceof MapFragment);
        assertEquals(activity.getString(R.string.nav_menu_map), activity.getToolbar().getTitle().toString());
        MapView map = activity.findViewById(R.id.map_view);
        assertEquals(3, map.getLayers().size());
        assertFalse(map.getLocationDisplayManager().isStarted());

        tapFeature(map, 530);
        assertEquals(530, ((StationFragment) content(activity)).getArguments().getLong(StationFragment.STATION_ID));
    }
}
