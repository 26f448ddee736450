/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 * The value axis: its bounds, and the label entries laid out between them when the chart draws.
 */
package com.github.mikephil.charting.components;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    /** The label values, from the axis minimum up to its maximum. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private int labelCount = 6;
    private boolean startAtZero = true;
    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;
    private final DecimalFormat format = new DecimalFormat("#.#");

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** force is kept for the caller's sake: labels always run from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(count, 2);
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** The set minimum, or NaN while the data decides it. */
    public float getAxisMinValue() {
        return axisMinValue;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return true;
    }

    public String getFormattedLabel(int index) {
        return index >= 0 && index < mEntryCount ? format.format(mEntries[index]) : "";
    }

    /** Lays out the label entries and returns the axis range {min, max}. */
    public float[] computeAxis(float dataMin, float dataMax) {
        float min = !Float.isNaN(axisMinValue) ? axisMinValue : startAtZero ? Math.min(0f, dataMin) : dataMin;
        float max = !Float.isNaN(axisMaxValue) ? axisMaxValue : dataMax;
        if (max <= min) {
            max = min + 1f;
        }
        mEntryCount = labelCount;
        mEntries = new float[labelCount];
        for (int i = 0; i < labelCount; i++) {
            mEntries[i] = min + i * (max - min) / (labelCount - 1);
        }
        return new float[] { min, max };
    }
}
