/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 * The x labels and the lines over them.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The lowest (min true) or highest value of all entries. */
    public float getYBound(boolean min) {
        float bound = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (Entry entry : set.getYVals()) {
                bound = min ? Math.min(bound, entry.getVal()) : Math.max(bound, entry.getVal());
            }
        }
        return bound;
    }
}
