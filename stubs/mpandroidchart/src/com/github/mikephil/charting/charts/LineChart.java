/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 * A View that keeps the lines, axes and settings it is given; it draws the lines with their
 * circles, and hands the left axis's labels to its left-axis renderer.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * In onDraw, the view's size goes to the view-port handler and the left axis range comes from the
 * data's bounds; that range prepares the shared left transformer, which maps each set's entries to
 * pixels.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer leftTransformer = new Transformer(viewPortHandler);
    private YAxisRenderer rendererLeftYAxis = new YAxisRenderer(viewPortHandler, axisLeft, leftTransformer);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private String noDataText = "";
    private boolean dragEnabled;
    private boolean scaleEnabled;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        // The argument is ignored and the left transformer always comes back, unlike
        // MPAndroidChart, which gives the right axis's transformer for RIGHT.
        return leftTransformer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        rendererLeftYAxis = renderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return rendererLeftYAxis;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Nothing is zoomed here, so this only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /** Draws at once: the stand-in does not animate. */
    public void animateX(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(Utils.convertDpToPixel(12));
        if (data == null) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(noDataText, getWidth() / 4f, getHeight() / 2f, paint);
            return;
        }
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] range = axisLeft.computeAxis(data.getYBound(true), data.getYBound(false));
        leftTransformer.prepare(data.getXVals().size() - 1, range[0], range[1]);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            float[] points = new float[entries.size() * 2];
            for (int i = 0; i < entries.size(); i++) {
                points[i * 2] = entries.get(i).getXIndex();
                points[i * 2 + 1] = entries.get(i).getVal();
            }
            leftTransformer.pointValuesToPixel(points);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            for (int i = 2; i < points.length; i += 2) {
                canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
            }
            for (int i = 0; i < points.length; i += 2) {
                paint.setColor(set.getCircleColor(i / 2));
                canvas.drawCircle(points[i], points[i + 1], Utils.convertDpToPixel(set.getCircleSize()), paint);
            }
        }
        // Only the left axis labels are drawn; the description, legend, x axis, right axis and
        // grid background, which MPAndroidChart draws, are kept but never drawn here.
        if (axisLeft.isEnabled()) {
            rendererLeftYAxis.renderAxisLabels(canvas);
        }
    }
}
