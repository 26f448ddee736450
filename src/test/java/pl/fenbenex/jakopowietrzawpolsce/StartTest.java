/*
 * Checks how MainActivity starts. It loads stations, legend and thresholds from the server, keeps
 * them in DataManager, and falls back to stored data when loading fails or there is no network. It
 * also checks that onboarding opens only once. The fallback test starts once to store the sample
 * data, then builds fresh activities against a server without thresholds and with no active
 * network. The onboarding test sets the open_onboarding flag, walks the pager, and checks that
 * finishing clears the flag so a second start launches no onboarding.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;
import pl.fenbenex.jakopowietrzawpolsce.onboarding.OnboardingActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void startLoadsStoresAndSortsTheDataThenShowsTheFirstEntry() throws Exception {
        MainActivity activity = startMain();

        // Stations are sorted by their normalized address, lower case with Polish letters folded,
        // so "krakow…" comes before "lodz".
        assertEquals(3, activity.allStations.size());
        assertEquals("krakow, al. krasinskiego", activity.allStations.get(0).getNormalizedStationAddress());
        assertEquals("lodz", activity.allStations.get(1).getNormalizedStationAddress());
        assertEquals(6, activity.legend.size());
        assertEquals("#E58100", activity.legend.get(3L).backgroundColor);
        // The same counts are read from the activity fields and from DataManager to show that the
        // loaded data was also stored.
        assertEquals(42, activity.thresholds.size());
        assertEquals(3, DataManager.getAllStations().size());
        assertEquals(6, DataManager.getLegend().size());
        assertEquals("PM10", DataManager.getThreshold().get(0).paramCode);
        assertTrue(content(activity) instanceof StationFragment);
    }

    @Test
    public void offlineOrAfterAFailedRequestTheStoredDataIsShown() throws Exception {
        // This first start stores the 42 sample thresholds that the later activities fall back on.
        startMain();

        // A server that has no thresholds answers 404 for them.
        serveJson("{'stations': [], 'legend': []}");
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The load finishes later, so the test waits for thresholds to be set. Stations come back
        // empty from the new server, while the thresholds request fails and the stored 42 are
        // used.
        waitFor(() -> failed.thresholds != null);
        assertEquals(0, failed.allStations.size());
        assertEquals(42, failed.thresholds.size());
        assertEquals(failed.getString(R.string.snackbar_no_internet), message(failed));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline. This activity is checked
        // right after setup, without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, offline.allStations.size());
        assertEquals(0, offline.legend.size());
        assertEquals(42, offline.thresholds.size());
        assertEquals(offline.getString(R.string.snackbar_no_internet), message(offline));
    }

    @Test
    public void onboardingOpensOnTheFirstStartOnly() throws Exception {
        // The flag is set after installApp so the next MainActivity sees a first start and records
        // an onboarding launch.
        installApp();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("open_onboarding", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent onboardingIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboardingIntent.getComponent().getClassName());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, onboardingIntent).setup().get();
        View skip = onboarding.findViewById(R.id.intro_skip);
        View finish = onboarding.findViewById(R.id.intro_finish);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The first page shows skip and hides finish. Page 2, the last one used here, swaps them.
        assertEquals(View.GONE, finish.getVisibility());
        ((ViewPager) onboarding.findViewById(R.id.container)).setCurrentItem(2);
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());

        finish.performClick();
        assertTrue(onboarding.isFinishing());
        // Finishing writes false, so the default of true passed to getBoolean is not what comes
        // back.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(onboarding).getBoolean("open_onboarding", true));
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop drains every recorded start. Each one must lack a component, so onboarding is
        // never launched again, and only implicit intents may appear.
        for (Intent next; (next = shadowOf(second).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getComponent());
        }

        OnboardingActivity again = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // Back also closes onboarding, even when it was started without an intent of its own.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
