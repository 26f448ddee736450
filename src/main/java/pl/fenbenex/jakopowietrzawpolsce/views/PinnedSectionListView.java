package pl.fenbenex.jakopowietrzawpolsce.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A list whose section headers stay pinned at its top while it scrolls. Behind its rows it shows
 * the part of the activity's background that lies behind it, from the toolbar's height down.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    public interface PinnedSectionListAdapter extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }

    private Bitmap background;
    private int toolbarHeight;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackground(Bitmap background) {
        this.background = background;
        invalidate();
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, 0, -toolbarHeight, null);
        }
        super.dispatchDraw(canvas);
    }
}
