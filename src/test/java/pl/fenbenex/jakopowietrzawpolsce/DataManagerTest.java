/*
 * Checks DataManager's storage against its database under Robolectric. Saving the full station
 * list deletes, updates and inserts by station id, keeping the row of a station that stays; saving
 * details replaces the index level and sensors of a known station and stores nothing for an
 * unknown one; legend and thresholds are replaced as whole lists. Two builders make minimal
 * stations: one with an id and city name, one with an index level and a single NO2 sensor carrying
 * the given readings.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.Sensor;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorDataValue;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorParam;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndex;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndexLevel;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * The assertions below expect the stored station's cityName to be read from city.name.
     */
    private static Station station(long id, String city) {
        Station station = new Station();
        station.stationId = id;
        station.city = new Station.StationCity();
        station.city.name = city;
        return station;
    }

    /**
     * The city name is left null; level becomes the index level id and each value one reading of
     * the single sensor, so details(5, 1, 10, 20) gives level 1 with readings 10 and 20.
     */
    private static Station details(long id, long level, double... values) {
        Station station = station(id, null);
        station.stationIndex = new StationIndex();
        station.stationIndex.stIndexLevel = new StationIndexLevel();
        station.stationIndex.stIndexLevel.indexId = level;
        Sensor sensor = new Sensor();
        sensor.param = new SensorParam();
        sensor.param.paramCode = "NO2";
        sensor.sensorDataValues = new ArrayList<>();
        for (double value : values) {
            SensorDataValue dataValue = new SensorDataValue();
            dataValue.value = value;
            sensor.sensorDataValues.add(dataValue);
        }
        station.sensors = Collections.singletonList(sensor);
        return station;
    }

    @Test
    public void allStationsAreUpdatedDeletedAndInserted() {
        DataManager.saveAllStations(Arrays.asList(station(1, "Gdańsk"), station(2, "Sopot")));
        // The database row id of station 2, kept to prove the second save updates that row instead
        // of inserting a new one.
        Long sopotRow = DataManager.getStation(2).getId();

        // Station 1 is missing from this list, station 2 changes city and station 3 is new, so one
        // save covers delete, update and insert.
        DataManager.saveAllStations(Arrays.asList(station(2, "Gdynia"), station(3, "Hel")));
        List<Station> stored = DataManager.getAllStations();
        assertEquals(2, stored.size());
        assertNull(DataManager.getStation(1));
        assertEquals("Gdynia", DataManager.getStation(2).cityName);
        assertEquals(sopotRow, DataManager.getStation(2).getId());
        assertEquals("Hel", DataManager.getStation(3).cityName);
    }

    @Test
    public void stationDetailsReplaceTheOldIndexLevelsAndSensors() {
        DataManager.saveAllStations(Collections.singletonList(station(5, "Toruń")));
        DataManager.saveStationDetails(details(5, 1, 10, 20));
        // This save has level 4 and a single reading of 30; the counts below prove the first
        // save's index, level and both readings were removed, not kept beside the new ones.
        DataManager.saveStationDetails(details(5, 4, 30));

        Station stored = DataManager.getStation(5);
        assertEquals(4, stored.stationIndex.stIndexLevel.indexId);
        assertEquals(1, stored.sensors.size());
        assertEquals(30, stored.sensors.get(0).sensorDataValues.get(0).value, 0);
        assertEquals(1, new Select().from(StationIndex.class).execute().size());
        assertEquals(1, new Select().from(StationIndexLevel.class).execute().size());
        assertEquals(1, new Select().from(SensorDataValue.class).execute().size());

        // An unknown station stores nothing.
        DataManager.saveStationDetails(details(6, 2, 50));
        // The count stays at the one sensor of station 5.
        assertEquals(1, new Select().from(Sensor.class).execute().size());
    }

    @Test
    public void legendAndThresholdsAreReplacedWhole() {
        Legend good = new Legend();
        good.legendId = 1;
        Legend bad = new Legend();
        bad.legendId = 4;
        // Ids 1 and 4 are saved, then only 4, so the key set must shrink to 4 alone; the keys are
        // Long, hence 4L.
        DataManager.saveLegend(Arrays.asList(good, bad));
        DataManager.saveLegend(Collections.singletonList(bad));
        assertEquals(Collections.singleton(4L), DataManager.getLegend().keySet());

        Threshold threshold = new Threshold();
        threshold.paramCode = "O3";
        threshold.min = 0.0;
        // The second threshold has no fields set; after saving only the O3 one a single entry is
        // left, and its max, never set, reads back null.
        DataManager.saveThreshold(Arrays.asList(threshold, new Threshold()));
        DataManager.saveThreshold(Collections.singletonList(threshold));
        assertEquals(1, DataManager.getThreshold().size());
        assertEquals("O3", DataManager.getThreshold().get(0).paramCode);
        assertNull(DataManager.getThreshold().get(0).max);
    }
}
