/*
 * Draws a white rounded card with a soft blurred shadow below and to the right of it, both sized
 * from the view's measured size, and changeColor swaps the card's fill and redraws.
 */
package pl.fenbenex.jakopowietrzawpolsce.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AirIndexView extends View {

    protected Paint backgroundPaint;
    protected Paint shadowPaint;

    public static final float cornerRadius = 16;
    public static final float shadowOffset = 8;

    public AirIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);

        shadowPaint = new Paint(0);
        shadowPaint.setColor(0x60101010);
        shadowPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
        // BlurMaskFilter needs a software layer, because a hardware-accelerated layer would draw
        // the shadow without its blur.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Resources r = getResources();

        float cornerRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, r.getDisplayMetrics());
        float shadowOffsetPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shadowOffset, r.getDisplayMetrics());
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        // Example at density 2 on a 200×100 view: the 8dp offset is 16px, so the shadow spans
        // (8,8)-(192,92) and the card spans (0,0)-(184,84), leaving 8px of shadow visible to the
        // right and below.
        canvas.drawRoundRect(new RectF(shadowOffsetPx / 2, shadowOffsetPx / 2, width - shadowOffsetPx / 2, height - shadowOffsetPx / 2), cornerRadiusPx, cornerRadiusPx, shadowPaint);
        canvas.drawRoundRect(new RectF(0, 0, width - shadowOffsetPx, height - shadowOffsetPx), cornerRadiusPx, cornerRadiusPx, backgroundPaint);
    }

    public void changeColor(int color) {
        // Forces full alpha so that a colour given without an alpha byte, such as 0x336699, still
        // paints opaque.
        color |= 0xFF000000;
        backgroundPaint.setColor(color);
        invalidate();
    }
}
