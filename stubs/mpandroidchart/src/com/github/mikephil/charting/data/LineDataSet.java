/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 * One line: its entries and how it is drawn.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    /**
     * This list starts empty, so getCircleColor fails until a colour is set; MPAndroidChart starts
     * it with one default colour.
     */
    private List<Integer> circleColors = new ArrayList<>();
    private int color = 0xFF000000;
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private boolean drawCubic;
    private float cubicIntensity = 0.2f;
    private boolean drawCircleHole = true;
    private int valueTextColor = 0xFF000000;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    /**
     * Stored as given; MPAndroidChart clamps it to between 0.05 and 1.
     */
    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Kept as given; MPAndroidChart converts it from dp to pixels.
     */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** One colour per entry, repeated when there are fewer colours than entries. */
    public void setCircleColors(List<Integer> colors) {
        circleColors = colors;
    }

    public List<Integer> getCircleColors() {
        return circleColors;
    }

    public void setCircleColor(int color) {
        circleColors = new ArrayList<>();
        circleColors.add(color);
    }

    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }
}
