/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 * Turns chart values (x index, y value) into pixels of the content area.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepare(float xRange, float yMin, float yMax) {
        this.xRange = Math.max(xRange, 1f);
        this.yMin = yMin;
        this.yRange = yMax - yMin;
    }

    /** pts holds x,y pairs, changed in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF content = viewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + pts[i] / xRange * content.width();
            pts[i + 1] = content.bottom - (pts[i + 1] - yMin) / yRange * content.height();
        }
    }
}
