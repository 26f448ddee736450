/*
 * Turns a measured value of the currently selected pollutant into a legend text colour or
 * background colour. The constructor groups thresholds by parameter code for seven pollutants and
 * sorts each group by ascending min. A lookup finds the position of the highest threshold whose
 * min does not exceed the value and uses that position as the key into the legend map.
 * setSelectedParamCode switches the group used for later lookups. PM10 is selected until it is
 * changed.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.Station.StationParamCode;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;

public class StatColorHelper {

    private Map<StationParamCode, List<Threshold>> thresholdMap;

    private Map<Long, Legend> legendMap;

    private StationParamCode selectedParamCode;

    public StatColorHelper(Map<Long, Legend> legendMap, List<Threshold> thresholds){
        this.legendMap = legendMap;

        // Only these seven codes get a list. Thresholds whose code maps to anything else are
        // dropped by the null check below.
        StationParamCode[] paramsCode = new StationParamCode[] { StationParamCode.PM10, StationParamCode.PM25,
                StationParamCode.SO2, StationParamCode.NO2, StationParamCode.CO,
                StationParamCode.C6H6, StationParamCode.O3 };
        thresholdMap = new HashMap<>(paramsCode.length);

        for (StationParamCode paramCode : paramsCode) {
            // The 6 only sets the starting capacity and does not limit the list.
            thresholdMap.put(paramCode, new ArrayList<Threshold>(6));
        }

        for (Threshold threshold : thresholds) {
            StationParamCode paramCode = StationParamCode.getParamCode(threshold.paramCode);
            List<Threshold> thresholdList = thresholdMap.get(paramCode);
            if(thresholdList != null){
                thresholdList.add(threshold);
            }
        }

        for (List<Threshold> thresholdList : thresholdMap.values()) {

            Collections.sort(thresholdList, new Comparator<Threshold>() {
                @Override
                public int compare(Threshold lhs, Threshold rhs) {
                    // Ascending order by min is what getThresholdIndex relies on when it scans
                    // from the top down.
                    return lhs.min.compareTo(rhs.min);
                }
            });
        }

        selectedParamCode = StationParamCode.PM10;
    }

    public void setSelectedParamCode(StationParamCode selectedParamCode) {
        this.selectedParamCode = selectedParamCode;
    }

    /**
     * Scans from the highest min downward and stops at the first min that is less than or equal to
     * the value. With mins 0, 20 and 50, a value of 30 gives index 1. A value below every min
     * falls through to index 0, and an empty list returns -1.
     */
    private long getThresholdIndex(float value) {
        List<Threshold> thresholdList = thresholdMap.get(selectedParamCode);
        int index;
        for(index = thresholdList.size() - 1; index > 0; index--) {
            Threshold threshold = thresholdList.get(index);
            if(threshold.min <= value) {
                break;
            }
        }
        return index;
    }

    public int getTextColor(float value) {
        long thresholdIndex = getThresholdIndex(value);
        // The threshold position itself is used as the legend id, so legend ids must line up with
        // the sorted threshold order.
        Legend legend = legendMap.get(thresholdIndex);
        return legend.getTextColorInt() | 0xff000000; // always alpha == 0xff
    }

    public int getBackgroundColor(float value) {
        long thresholdIndex = getThresholdIndex(value);
        Legend legend = legendMap.get(thresholdIndex);
        return legend.getBackgroundColorInt() | 0xff000000; // always alpha == 0xff
    }
}
