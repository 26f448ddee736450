/*
 * Plain checks, under Robolectric, of the models and helpers that the screens rest on. They cover
 * threshold colours, the index age limit, hourly measurement slots, the day-sectioned table,
 * legend and threshold bundles, and the segmented parameter control. Small static builders set the
 * model fields directly, so each case fills only what it asserts on. Times come from at, which
 * fixes every sample to days of one month in the default time zone. That lets slot dates be
 * compared exactly.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.code.StatColorHelper;
import pl.fenbenex.jakopowietrzawpolsce.code.StatHelper;
import pl.fenbenex.jakopowietrzawpolsce.code.StationTableAdapter;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.Sensor;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorDataValue;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Station.StationParamCode;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndex;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndexLevel;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.views.SegmentedControlView;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The Robolectric application context lets views and helpers that need a Context be built
     * without an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Bounds are boxed Doubles, so a null max can mark an open-ended top band.
     */
    private static Threshold threshold(long id, String code, Double min, Double max) {
        Threshold threshold = new Threshold();
        threshold.thresholdId = id;
        threshold.paramCode = code;
        threshold.min = min;
        threshold.max = max;
        return threshold;
    }

    /**
     * Every legend is named "L" plus its id and gets black text, so bundle order can be read from
     * the names and text colours are known.
     */
    private static Legend legend(long id, String background) {
        Legend legend = new Legend();
        legend.legendId = id;
        legend.legendName = "L" + id;
        legend.backgroundColor = background;
        legend.textColor = "000000";
        return legend;
    }

    private static SensorDataValue value(long date, Double value) {
        SensorDataValue dataValue = new SensorDataValue();
        dataValue.date = date;
        dataValue.value = value;
        return dataValue;
    }

    /**
     * Builds a station with one sensor for the given code. The values are copied into a mutable
     * ArrayList, so the code under test may add to or reorder them.
     */
    private static Station stationWith(String code, SensorDataValue... values) {
        Sensor sensor = new Sensor();
        sensor.paramCode = code;
        sensor.sensorDataValues = new ArrayList<>(Arrays.asList(values));
        Station station = new Station();
        station.sensors = Collections.singletonList(sensor);
        return station;
    }

    /**
     * clear resets seconds and milliseconds, so equal arguments always give equal millis.
     */
    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void colourComesFromTheHighestThresholdReached() {
        Map<Long, Legend> legends = new HashMap<>();
        legends.put(0L, legend(0, "#000011"));
        legends.put(1L, legend(1, "#000022"));
        legends.put(2L, legend(2, "#000033"));
        // Thresholds are listed out of order, and NO2 has a band of its own. The helper has to
        // choose by parameter and bounds, not by list position. Before any code is selected, the
        // PM10 bands are used.
        List<Threshold> thresholds = Arrays.asList(threshold(2, "PM10", 61.0, null), threshold(0, "PM10", 0.0, 20.0),
                threshold(1, "PM10", 21.0, 60.0), threshold(0, "NO2", 0.0, 40.0));
        StatColorHelper helper = new StatColorHelper(legends, thresholds);

        // A value takes the band with the highest min it reaches. With mins 0, 21 and 61, the
        // value 20.9 has not reached 21 and stays in band 0, 21 reaches band 1, 1000 reaches band
        // 2, and -5 falls back to the lowest band. Colours gain full alpha, so "#000011" becomes
        // 0xFF000011.
        assertEquals(0xFF000011, helper.getBackgroundColor(-5));
        assertEquals(0xFF000011, helper.getBackgroundColor(20.9f));
        assertEquals(0xFF000022, helper.getBackgroundColor(21));
        assertEquals(0xFF000033, helper.getBackgroundColor(1000));
        assertEquals(0xFF000000, helper.getTextColor(30));
        // With NO2 selected, only its single band is left, so even 1000 maps to band 0.
        helper.setSelectedParamCode(StationParamCode.NO2);
        assertEquals(0xFF000011, helper.getBackgroundColor(1000));
    }

    @Test
    public void indexLevelsCountOnlyWhileUnderThreeHoursOld() {
        Station station = new Station();
        station.stationIndex = new StationIndex();
        station.stationIndex.stIndexLevel = new StationIndexLevel();
        station.stationIndex.no2IndexLevel = new StationIndexLevel();
        StatHelper helper = new StatHelper(context);
        helper.setStation(station);

        // 179 minutes old is still inside the limit, while exactly 3 × 3600000 ms old is outside
        // it. The three-hour limit is strict.
        station.stationIndex.stSourceDataDate = System.currentTimeMillis() - (3 * 60 - 1) * 60000L;
        assertNotNull(helper.getStationIndexLevel(7));
        assertEquals(Collections.singletonList(3), helper.getAvailableStatIds());
        station.stationIndex.stSourceDataDate = System.currentTimeMillis() - 3 * 3600000L;
        assertNull(helper.getStationIndexLevel(7));
        assertEquals(Collections.emptyList(), helper.getAvailableStatIds());
        assertNull(helper.getStationIndexLevel(8));
    }

    @Test
    public void measurementsFillHourlySlotsAndTheNearestReadingIsShown() {
        // The two readings on the 2nd are an hour apart, and the second one has a null value. On
        // the 3rd, a reading at 09:30 is followed by one on the hour.
        Station station = stationWith("PM10", value(at(2, 8, 0), 5.0), value(at(2, 9, 0), null),
                value(at(3, 9, 30), 12.25), value(at(3, 10, 0), 7.0));

        // The slot list starts at 01:00 on the 1st whatever the first reading is. A reading stored
        // with a null value leaves its slot empty, and a parameter with no sensor still gets
        // slots, the first of them empty.
        List<SensorDataValue> slots = station.getAllMeasurementsToDate(StationParamCode.PM10, new java.util.Date(at(3, 10, 30)));
        assertEquals(58, slots.size());
        assertEquals(at(1, 1, 0), slots.get(0).date);
        assertEquals(5.0, slots.get(31).value, 0);
        assertNull(slots.get(32).value);
        assertEquals(12.25, slots.get(33).value, 0);
        assertNull(slots.get(57).value);
        assertNull(station.getAllMeasurementsToDate(StationParamCode.CO, new java.util.Date()).get(0).value);

        // At 09:40, the 09:30 reading is 10 minutes away and the 10:00 one is 20, so 12.25 is
        // chosen and printed with one decimal as "12.3".
        assertEquals("12.3", station.getMeasurementAt(StationParamCode.PM10, at(3, 9, 40)));
        // A tie keeps the earlier reading; a missing reading is skipped.
        assertEquals("12.3", station.getMeasurementAt(StationParamCode.PM10, at(3, 9, 45)));
        // At 09:00 on the 2nd, the 08:00 reading wins, and 5.0 is printed as "5" with no trailing
        // decimal.
        assertEquals("5", station.getMeasurementAt(StationParamCode.PM10, at(2, 9, 0)));
        // A parameter without any sensor gives null, not an empty string.
        assertNull(station.getMeasurementAt(StationParamCode.O3, at(3, 9, 0)));
    }

    @Test
    public void tableOpensADaySectionAtEachDaysLastHour() {
        StationTableAdapter adapter = new StationTableAdapter(context);
        // The values are given unsorted and include a null reading, so the adapter has to order
        // them itself.
        adapter.setData(Arrays.asList(value(at(4, 22, 0), 1.0), value(at(5, 1, 0), 2.0), value(at(4, 23, 0), null)),
                StationParamCode.CO);

        // Three values over two days give six rows. First comes a single type-2 row. Then each day
        // has a type-1 section row followed by its type-0 value rows, newest day first. Row 2
        // holds 01:00 on the 5th, and the 4th's section lists 23:00 before 22:00.
        assertEquals(6, adapter.getCount());
        int[] types = { 2, 1, 0, 1, 0, 0 };
        for (int row = 0; row < types.length; row++) {
            assertEquals(types[row], adapter.getItemViewType(row));
        }
        assertEquals(at(5, 1, 0), ((SensorDataValue) adapter.getItem(2)).date);
        assertEquals(at(4, 22, 0), ((SensorDataValue) adapter.getItem(5)).date);
        android.view.View section = adapter.getView(3, null, null);
        // Section rows show the day as day-month-year and the unit of the chosen parameter,
        // milligrams per cubic metre for CO.
        assertEquals("04-03-2026", ((android.widget.TextView) section.findViewById(R.id.section_date)).getText().toString());
        assertEquals("mg/m³", ((android.widget.TextView) section.findViewById(R.id.section_unit)).getText().toString());
        android.view.View missing = adapter.getView(4, null, null);
        // A null reading is shown as an em dash.
        assertEquals("—", ((android.widget.TextView) missing.findViewById(R.id.station_table_item_value)).getText().toString());
    }

    @Test
    public void legendColoursAndBundles() {
        // The leading # is optional. Unlike StatColorHelper's colours, the result carries no alpha
        // byte, and null gives 0.
        assertEquals(0xFF0000, Legend.getColorInt("#FF0000"));
        assertEquals(0x00FF00, Legend.getColorInt("00FF00"));
        assertEquals(0, Legend.getColorInt(null));

        Map<Long, Legend> legends = new HashMap<>();
        legends.put(5L, legend(5, "#5"));
        legends.put(0L, legend(0, "#0"));
        // Bundles list legends by ascending id whatever the map's order, so 0 comes before 5.
        // Background strings such as "#5" are passed through as given.
        Bundle bundle = Legend.getBundle(legends);
        assertEquals(Arrays.asList("L0", "L5"), bundle.getStringArrayList(Legend.LEGEND_NAME));
        assertEquals(Arrays.asList("#0", "#5"), bundle.getStringArrayList(Legend.LEGEND_BACKGROUND));
        // A null map gives a bundle without the name key rather than an exception.
        assertFalse(Legend.getBundle(null).containsKey(Legend.LEGEND_NAME));
    }

    @Test
    public void thresholdTextsAreRoundedRanges() {
        // Each bound is rounded to a whole number, so 10.4 gives 10 and 25.6 gives 26. A null max
        // gives ">" followed by the min.
        Bundle bundle = Threshold.getBundle(Arrays.asList(threshold(1, "PM10", 10.4, 25.6), threshold(5, "PM10", 50.0, null)));
        assertEquals(Arrays.asList("10 - 26", ">50"), bundle.getStringArrayList(Threshold.THRESHOLD_TEXT));
        // Ids come back as an integer list in input order.
        assertEquals(Arrays.asList(1, 5), bundle.getIntegerArrayList(Threshold.THRESHOLD_ID));
        assertFalse(Threshold.getBundle(null).containsKey(Threshold.THRESHOLD_TEXT));
    }

    @Test
    public void segmentedControlIgnoresDisabledAndSelectedSegments() {
        SegmentedControlView control = new SegmentedControlView(context);
        final List<StationParamCode> chosen = new ArrayList<>();
        // The listener records every value change the control reports, in order.
        control.setOnValueChangedListener(chosen::add);

        // One segment is disabled and another starts selected. Of the next four clicks, only the
        // first PM2.5 click reaches the listener, and the repeat click on the now-selected segment
        // is ignored.
        control.setEnabled(2, false);
        control.findViewById(R.id.segmented_so2).performClick();
        control.findViewById(R.id.segmented_pm10).performClick();
        control.findViewById(R.id.segmented_pm25).performClick();
        control.findViewById(R.id.segmented_pm25).performClick();
        assertEquals(Collections.singletonList(StationParamCode.PM25), chosen);

        // After the selection is moved, a PM10 click is reported again. Once all segments are
        // disabled, clicks are dropped and the segments are drawn at half alpha.
        control.setSelection(2);
        control.findViewById(R.id.segmented_pm10).performClick();
        control.setAllEnabled(false);
        control.findViewById(R.id.segmented_o3).performClick();
        assertEquals(Arrays.asList(StationParamCode.PM25, StationParamCode.PM10), chosen);
        assertEquals(0.5f, control.findViewById(R.id.segmented_o3).getAlpha(), 0f);
    }
}
