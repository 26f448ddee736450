/*
 * Replaces the chart library's y-axis label drawing so that each label sits on a rounded colour
 * badge. The badge fill and the text colour come from a StatColorHelper for that label's value.
 * setColorHelper must be called before the axis is drawn, because drawYLabels asks the helper for
 * every label.
 */
package pl.fenbenex.jakopowietrzawpolsce.views;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import pl.fenbenex.jakopowietrzawpolsce.code.StatColorHelper;

public class LegendYAxisRenderer extends YAxisRenderer{

    private StatColorHelper colorHelper;

    public LegendYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < mYAxis.mEntryCount; i++) {

            String text = mYAxis.getFormattedLabel(i);

            if (!mYAxis.isDrawTopYLabelEntryEnabled() && i >= mYAxis.mEntryCount - 1)
                break;

            // Each label is colored by its own entry; an index beyond mEntries is colored as value 0.
            float val = i < mYAxis.mEntries.length ? mYAxis.mEntries[i] : 0;

            int bgColor = colorHelper.getBackgroundColor(val);
            int txtColor = colorHelper.getTextColor(val);
            this.mAxisLabelPaint.setColor(bgColor);
            Rect bounds = new Rect();
            this.mAxisLabelPaint.getTextBounds(text, 0, text.length(), bounds);
            float radius = Utils.convertDpToPixel(5);
            // positions holds x,y pairs from the transformer, so the label's y is at index i*2+1.
            // The same paint draws the badge and then, after a colour swap, the text.
            c.drawRoundRect(getBackgroundRect(bounds, fixedPosition, positions[i * 2 + 1]), radius, radius, this.mAxisLabelPaint);
            this.mAxisLabelPaint.setColor(txtColor);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset,
                    this.mAxisLabelPaint);
        }
    }

    private RectF getBackgroundRect(Rect bounds, float fixedPosition, float yOffset) {
        float padding = Utils.convertDpToPixel(3);
        int width = bounds.width();
        int height = bounds.height();
        // The badge extends left from fixedPosition by the text width, which fits text whose right
        // edge is at fixedPosition, and is centred on yOffset with 3dp of padding. height/2 is
        // integer division, so a 15px-high text gives 7.
        return new RectF(fixedPosition-width-padding, yOffset - height/2 - padding,
                fixedPosition+padding, yOffset + height/2 + padding);
    }

    public void setColorHelper(StatColorHelper colorHelper) {
        this.colorHelper = colorHelper;
    }
}
