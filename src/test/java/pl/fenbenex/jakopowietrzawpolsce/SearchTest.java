/*
 * Checks the station search screen. Typing filters stations by address, the favourite marker shows
 * only on the favourite's row, and tapping a row opens that station. Filtering finishes after the
 * text changes, so each change is followed by waitFor on the adapter. A frame is then drawn before
 * row views are read.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {
    @Test
    public void typingFiltersStationsByAddressAndATapOpensOne() throws Exception {
        // Station 530 is stored as the favourite so its row can show the marker.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("favourite_station", 530).commit();
        MainActivity activity = startMain();
        clickMenu(activity, 1);
        // Position 2 holds the search screen, whose toolbar title is checked next.
        clickMenu(activity, 2);
        assertEquals("Wyszukaj stację", activity.getToolbar().getTitle().toString());
        final ListView list = activity.findViewById(R.id.search_list);
        EditText field = activity.findViewById(R.id.search_field);

        // Upper-case input with Polish letters still matches "Łódź", so the match ignores case.
        field.setText("ŁÓDŹ");
        waitFor(() -> list.getAdapter().getCount() == 1);
        drawFrame(activity);
        View row = list.getChildAt(0);
        assertEquals("Łódź", ((TextView) row.findViewById(R.id.search_station_single)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.favourite_station).getVisibility());

        // A partial address written without diacritics still matches. Station 400 is not the
        // favourite, so its marker is invisible rather than gone, and the row keeps its layout.
        field.setText("krasin");
        waitFor(() -> list.getAdapter().getItemId(0) == 400);
        drawFrame(activity);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.favourite_station).getVisibility());

        // Empty text lists all three stations again. The click passes row 2's adapter id, and
        // station 114 opens.
        field.setText("");
        waitFor(() -> list.getAdapter().getCount() == 3);

        list.performItemClick(null, 2, list.getAdapter().getItemId(2));
        assertEquals(114, ((StationFragment) content(activity)).getArguments().getLong(StationFragment.STATION_ID));
    }
}
