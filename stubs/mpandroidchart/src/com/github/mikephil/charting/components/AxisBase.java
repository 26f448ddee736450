/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 * An axis with its grid and axis line colours.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private int gridColor = 0xFF808080;
    private int axisLineColor = 0xFF808080;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }
}
