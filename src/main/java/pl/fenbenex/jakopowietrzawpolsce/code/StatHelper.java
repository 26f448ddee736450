/*
 * Supplies labels and readings for parameters identified by a stat id. Ids 0 to 6 are PM10, PM2.5,
 * SO2, NO2, CO, C6H6 and O3, and id 7 is the overall station index level. Codes, names and units
 * come from three resource arrays indexed by that id. Index levels and last measurements are read
 * from the station passed to setStation, which must be set before those methods are called. Index
 * levels count only when the station's data is less than 3 whole hours old.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Station.StationParamCode;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndex;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndexLevel;

public class StatHelper {

    /**
     * These are parallel arrays indexed by stat id, so the resource arrays must keep the same
     * order.
     */
    private String paramCodes[];
    private String paramNames[];
    private String paramUnits[];

    private Station station;

    public StatHelper(Context context){
        Resources res = context.getResources();
        paramCodes = res.getStringArray(R.array.param_codes);
        paramNames = res.getStringArray(R.array.param_names);
        paramUnits = res.getStringArray(R.array.param_units);
        // Overrides entry 5 (C6H6) with HTML that draws the 6s as small subscripts. getStatCode
        // renders it through Html.fromHtml.
        paramCodes[5] = "C<sub><small><small>6</small></small></sub>H<sub><small><small>6</small></small></sub>";
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public Station getStation() {
        return station;
    }

    public CharSequence getStatCode(int id) {
        return Html.fromHtml(paramCodes[id]);
    }

    public String getStatUnit(int id) {
        return paramUnits[id];
    }

    public String getStatName(int id) {
        return paramNames[id];
    }

    /**
     * Returns null when the station has no index, when the data is stale, or when the id is
     * outside 0 to 7.
     */
    public StationIndexLevel getStationIndexLevel(int id) {
        StationIndexLevel stationIndexLevel = null;

        StationIndex stationIndex = station.stationIndex;
        if(stationIndex != null) {
            switch(id) {
                case 0:
                    // Every case tests freshness against the station-wide stSourceDataDate, not
                    // the parameter's own source date.
                    if(isDateActual(stationIndex.stSourceDataDate)) {
                        stationIndexLevel = stationIndex.pm10IndexLevel;
                    }
                    break;
                case 1:
                    if(isDateActual(stationIndex.stSourceDataDate)) {
                        stationIndexLevel = stationIndex.pm25IndexLevel;
                    }
                    break;
                case 2:
                    if(isDateActual(stationIndex.stSourceDataDate)) {
                        stationIndexLevel = stationIndex.so2IndexLevel;
                    }
                    break;
                case 3:
                    if(isDateActual(stationIndex.stSourceDataDate)) {
                        stationIndexLevel = stationIndex.no2IndexLevel;
                    }
                    break;
                case 4:
                    if(isDateActual(stationIndex.stSourceDataDate)) {
                        stationIndexLevel = stationIndex.coIndexLevel;
                    }
                    break;
                case 5:
                    if(isDateActual(stationIndex.stSourceDataDate)) {
                        stationIndexLevel = stationIndex.c6h6IndexLevel;
                    }
                    break;
                case 6:
                    if(isDateActual(stationIndex.stSourceDataDate)) {
                        stationIndexLevel = stationIndex.o3IndexLevel;
                    }
                    break;
                case 7:
                    if(isDateActual(stationIndex.stSourceDataDate)) {
                        stationIndexLevel = stationIndex.stIndexLevel;
                    }
                    break;
            }
        }
        return stationIndexLevel;
    }

    /**
     * Looks up the station's measurement at each parameter's own source date, with no freshness
     * check. Id 7, or any id outside 0 to 6, returns null.
     */
    public String getLastMeasurement(int id) {
        String measurement = null;
        StationIndex stationIndex = station.stationIndex;
        if(stationIndex != null) {
            switch(id) {
                case 0:
                    measurement = station.getMeasurementAt(StationParamCode.PM10, stationIndex.pm10SourceDataDate);
                    break;
                case 1:
                    measurement = station.getMeasurementAt(StationParamCode.PM25, stationIndex.pm25SourceDataDate);
                    break;
                case 2:
                    measurement = station.getMeasurementAt(StationParamCode.SO2, stationIndex.so2SourceDataDate);
                    break;
                case 3:
                    measurement = station.getMeasurementAt(StationParamCode.NO2, stationIndex.no2SourceDataDate);
                    break;
                case 4:
                    measurement = station.getMeasurementAt(StationParamCode.CO, stationIndex.coSourceDataDate);
                    break;
                case 5:
                    measurement = station.getMeasurementAt(StationParamCode.C6H6, stationIndex.c6h6SourceDataDate);
                    break;
                case 6:
                    measurement = station.getMeasurementAt(StationParamCode.O3, stationIndex.o3SourceDataDate);
                    break;
            }
        }
        return measurement;
    }

    /**
     * Checks ids 0 to 6 only, so the overall index (7) is never listed. Ids are added in ascending
     * order wherever a fresh level exists.
     */
    public List<Integer> getAvailableStatIds() {
        List<Integer> statIds = new ArrayList<>();
        for(int id = 0; id < 7; id++) {
            StationIndexLevel stationIndexLevel = getStationIndexLevel(id);
            if(stationIndexLevel != null) {
                statIds.add(id);
            }
        }
        return statIds;
    }

    /**
     * Takes a millisecond timestamp. Integer division floors to whole hours, so 2h59m counts as 2
     * hours and is current, while 3h00m is not. A future date gives a negative difference and also
     * counts as current.
     */
    private boolean isDateActual(long date) {
        long currTimeMillis = System.currentTimeMillis();
        long timeDiff = (currTimeMillis - date);
        long timeHours = timeDiff / (1000 * 60 * 60);
        return timeHours < 3;
    }
}
