package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.serve("stubs/gios-server/sample.json");
        AppTestSupport.installApp();
    }

    @Test
    public void startLoadsStationsLegendAndThresholds() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        AppTestSupport.waitFor(() -> activity.thresholds != null);

        assertEquals(3, activity.allStations.size());
        assertEquals("krakow, al. krasinskiego", activity.allStations.get(0).getNormalizedStationAddress());
        assertEquals(6, activity.legend.size());
        assertEquals(42, activity.thresholds.size());
        assertEquals(3, DataManager.getAllStations().size());
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        assertEquals(true, drawer.isDrawerOpen(Gravity.START));
        ListView menu = activity.findViewById(R.id.nav_list_menu);
        assertEquals(7, menu.getAdapter().getCount());
    }
}
