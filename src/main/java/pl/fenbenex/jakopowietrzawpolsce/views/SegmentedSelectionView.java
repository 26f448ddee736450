/*
 * Paints the white rounded rectangle that serves as the sliding pill in SegmentedControlView,
 * whose layout sets the pill's bounds, corner radius and x position.
 */
package pl.fenbenex.jakopowietrzawpolsce.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedSelectionView extends View {

    private float cornerRadius = 0;

    public SegmentedSelectionView(Context context) {
        super(context);
    }

    public SegmentedSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports a fixed 10×10 size, because SegmentedControlView sets the real bounds directly
        // in its onLayout.
        setMeasuredDimension(10,10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        RectF rect = new RectF(getLeft(), getTop(), getRight(), getBottom());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    /**
     * Takes effect on the next draw; the parent passes half its height.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }
}
