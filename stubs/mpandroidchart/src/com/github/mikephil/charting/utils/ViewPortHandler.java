/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 * The chart's content area: the view less room for the axis labels.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF content = new RectF();

    public void setChartDimens(float width, float height) {
        content.set(Utils.convertDpToPixel(48), Utils.convertDpToPixel(8),
                width - Utils.convertDpToPixel(8), height - Utils.convertDpToPixel(16));
    }

    public RectF getContentRect() {
        return content;
    }

    public float offsetLeft() {
        return content.left;
    }
}
