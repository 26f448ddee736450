package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;

@RunWith(RobolectricTestRunner.class)
public class StationTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.serve("stubs/gios-server/sample.json");
    }

    @Test
    public void stationDetailsAreStoredAndShown() throws Exception {
        MainActivity activity = AppTestSupport.startMain();
        StationFragment fragment = AppTestSupport.openStation(activity, 400);

        Station stored = DataManager.getStation(400);
        assertNotNull(stored.stationIndex);
        assertEquals(3, stored.stationIndex.stIndexLevel.indexId);
        assertEquals(2, stored.sensors.size());
        TextView indexValue = activity.findViewById(R.id.air_index_value);
        assertEquals("Dostateczny", indexValue.getText().toString());
    }
}
