/*
 * Drives MainActivity's navigation drawer under Robolectric and checks what each menu position
 * opens. It also checks which browser links fire, and what the first entry shows depending on
 * location, the favourite station and the location permission. Each test starts the activity with
 * the inherited startMain helper and clicks rows by position with clickMenu. It then inspects the
 * fragment that content returns or the intents recorded on the activity's shadow. The positions
 * used run from 0 to 6: 0 is the station entry, 5 starts a browser, and the others replace the
 * content fragment.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.fragments.AboutFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.MapFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.NewsFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.SearchMainFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.WarningsFragment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTest {
    @Test
    public void drawerEntriesOpenTheirScreensAndBackReopensTheDrawer() throws Exception {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Before any entry is chosen, the drawer is locked open, so the user has to pick a screen
        // before it can be dismissed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer.getDrawerLockMode(Gravity.START));

        // The array is indexed by position minus one. The null slot is the website entry at
        // position 5, which starts a browser instead of replacing the content, so its fragment
        // check is skipped.
        Class<?>[] screens = { MapFragment.class, SearchMainFragment.class, WarningsFragment.class,
                NewsFragment.class, null, AboutFragment.class };
        // Positions are clicked in ascending order, so the About screen is the content left
        // showing when the loop ends.
        for (int position = 1; position <= 6; position++) {
            clickMenu(activity, position);
            if (screens[position - 1] != null) {
                assertEquals(screens[position - 1], content(activity).getClass());
            }
        }
        // Once a screen has been opened, the drawer is unlocked. After the pending frames run, it
        // is closed.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        runFrames(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Back from a content screen reopens the drawer instead of leaving the activity. The
        // frames are run again so the opening can finish before the check.
        activity.onBackPressed();
        runFrames(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void websiteEntryAndAboutLinksOpenTheBrowser() throws Exception {
        MainActivity activity = startMain();
        clickMenu(activity, 5);
        // The website entry records an ACTION_VIEW intent whose data is the portal link string.
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(activity.getString(R.string.link_portal), website.getDataString());

        clickMenu(activity, 6);
        // The two About links each record their own ACTION_VIEW intent, read here in click order:
        // first the mobile portal, then the GIOS link from the logo.
        activity.findViewById(R.id.about_portal_button).performClick();
        assertEquals(activity.getString(R.string.link_portal_mobile), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.about_logo).performClick();
        assertEquals(activity.getString(R.string.link_gios), shadowOf(activity).getNextStartedActivity().getDataString());
        // Six seconds of main-looper time are enough for the dobry_wzor view to reach alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0f, activity.findViewById(R.id.dobry_wzor).getAlpha(), 0f);
    }

    @Test
    public void firstEntryOpensTheNearestStationWhenTheLocationIsKnown() throws Exception {
        MainActivity activity = startMain();
        // The location is fed straight into the activity's listener. With this position, station
        // 400 from the sample data is the one opened as nearest, under the plain station title.
        activity.onLocationChanged(location(50.06, 19.94));
        clickMenu(activity, 0);
        StationFragment station = (StationFragment) content(activity);
        assertEquals(400, station.getArguments().getLong(StationFragment.STATION_ID));
        assertEquals(activity.getString(R.string.nav_menu_station), activity.getToolbar().getTitle().toString());
    }

    @Test
    public void firstEntryOpensTheFavouriteStationWithoutALocation() throws Exception {
        // With a favourite stored and no location, the first row's label changes to the favourite
        // text. The start screen already shows station 530, under the "other station" title rather
        // than the plain one.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("favourite_station", 530).commit();
        MainActivity activity = startMain();
        ListView menu = activity.findViewById(R.id.nav_list_menu);
        TextView first = menu.getChildAt(0).findViewById(R.id.nav_item_title);
        assertEquals(activity.getString(R.string.nav_menu_station_favourite), first.getText().toString());

        StationFragment station = (StationFragment) content(activity);
        assertEquals(530, station.getArguments().getLong(StationFragment.STATION_ID));
        assertEquals(activity.getString(R.string.nav_menu_station_other), activity.getToolbar().getTitle().toString());
    }

    @Test
    public void firstEntrySaysWhyThereIsNoStation() throws Exception {
        MainActivity activity = startMain();
        // Without the location permission, the snackbar gives the no-GPS message at start.
        assertEquals(activity.getString(R.string.snackbar_no_gps), message(activity));

        // Granting fine location without supplying any fix changes the message to the no-location
        // text once the first entry is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        clickMenu(activity, 0);
        assertEquals(activity.getString(R.string.snackbar_no_location), message(activity));
    }
}
