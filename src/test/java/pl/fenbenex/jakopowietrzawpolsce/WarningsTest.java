/*
 * Robolectric tests of the warnings screen, reached as menu entry 3 of MainActivity. The list
 * loads asynchronously, so every check waits for an adapter first. The nearby toolbar item toggles
 * between all warnings and those near the location passed to onLocationChanged; it is disabled
 * without a location. Offline, opening the screen shows the no-internet snackbar.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WarningsTest extends AppTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startMain();
    }

    @Test
    public void warningsAreListedNewestFirstAndNearbyOnesOnRequest() throws Exception {
        // The location is set before the screen opens, so the nearby item can be enabled.
        activity.onLocationChanged(location(50.06, 19.94));
        clickMenu(activity, 3);
        final ListView list = activity.findViewById(R.id.warnings_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // Rows are built from the adapter directly rather than from laid-out children, which may
        // not exist yet.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Wrocław, ul. Bartnicza", text(newest, R.id.warnings_address));
        assertEquals("pył zawieszony PM10", text(newest, R.id.warnings_param));
        assertEquals("210.5 µg/m³", text(newest, R.id.warnings_value));
        // Dates differ in length by row, 10 characters here and 16 in the next, so rows are not
        // formatted alike.
        assertEquals(10, text(newest, R.id.warnings_date).length());
        View co = list.getAdapter().getView(1, null, list);
        assertEquals("12.5 mg/m³", text(co, R.id.warnings_value));
        assertEquals(16, text(co, R.id.warnings_date).length());

        // The first click filters to nearby warnings and retitles the toolbar; after the frames
        // the list is fully opaque again.
        shadowOf(activity).clickMenuItem(R.id.action_nearby);
        assertEquals(activity.getString(R.string.menu_warnings_nearby), activity.getToolbar().getTitle().toString());
        runFrames(activity);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1f, list.getAlpha(), 0f);

        // A second click turns the filter off and restores the full list of three.
        shadowOf(activity).clickMenuItem(R.id.action_nearby);
        runFrames(activity);
        assertEquals(activity.getString(R.string.nav_menu_warnings), activity.getToolbar().getTitle().toString());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void withoutALocationNearbyIsDisabledAndOfflineTheMessageShows() throws Exception {
        clickMenu(activity, 3);
        final ListView list = activity.findViewById(R.id.warnings_list);
        waitFor(() -> list.getAdapter() != null);
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_nearby).isEnabled());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening the screen again shows the snackbar.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickMenu(activity, 3);
        assertEquals(activity.getString(R.string.snackbar_no_internet), message(activity));

        // Offline with a location, nearby has no list to filter.
        activity.onLocationChanged(location(50.06, 19.94));
        // Even with no list to filter, the nearby item still switches the title.
        clickMenu(activity, 3);
        shadowOf(activity).clickMenuItem(R.id.action_nearby);
        runFrames(activity);
        assertEquals(activity.getString(R.string.menu_warnings_nearby), activity.getToolbar().getTitle().toString());
    }
}
