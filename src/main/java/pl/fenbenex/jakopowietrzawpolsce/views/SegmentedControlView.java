/*
 * Builds a row of equal-width text segments, one per pollutant code, with a sliding pill that
 * marks the selected one. init inflates the layout, and three parallel arrays keyed by segment
 * index (enabled flags, view ids and param codes) map each label, tagged with its index, to the
 * code reported to the listener. Layout puts the pill at width/n times the selected index and
 * shrinks all labels to one common font size, while clicks and setSelection move the pill and
 * recolour the labels through validateColors.
 */
package pl.fenbenex.jakopowietrzawpolsce.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;

public class SegmentedControlView extends RelativeLayout implements View.OnClickListener {

    public interface SegmentedControlListener {
        void onValueChanged(Station.StationParamCode value);
    }

    /**
     * Default seven-segment setup. Its length sets the segment count everywhere, so layoutIds and
     * paramCodes must stay the same length.
     */
    private boolean[] enabledItems = new boolean[] {true,true,true,true,true,true,true};
    private int[] layoutIds = new int[] {
            R.id.segmented_pm10,
            R.id.segmented_pm25,
            R.id.segmented_so2,
            R.id.segmented_no2,
            R.id.segmented_co,
            R.id.segmented_c6h6,
            R.id.segmented_o3};
    private Station.StationParamCode[] paramCodes = new Station.StationParamCode[] {
            Station.StationParamCode.PM10,
            Station.StationParamCode.PM25,
            Station.StationParamCode.SO2,
            Station.StationParamCode.NO2,
            Station.StationParamCode.CO,
            Station.StationParamCode.C6H6,
            Station.StationParamCode.O3,
    };
    private ArrayList<TextView> labels;
    private SegmentedSelectionView selectionView;
    private SegmentedControlListener listener;
    private int selectedIndex = 0;
    private int normalColor;
    private int highlightedColor;

    public SegmentedControlView(Context context) {
        super(context);
        init(false);
    }

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context,attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SegmentedControlView,
                0, 0);

        boolean extended = false;
        try {
            // Index 0 is the first attribute in the SegmentedControlView styleable; when true, the
            // eight-segment layout with Air in front is used.
            extended = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
        init(extended);
    }

    private void init(boolean extended) {
        if (extended) {
            inflate(getContext(), R.layout.segmented_control_extended, this);
            // Extended mode replaces all three arrays together, shifting every pollutant one index
            // to the right behind Air at index 0.
            enabledItems = new boolean[] { true, true, true, true, true, true, true, true };

            layoutIds = new int[] {
                    R.id.segmented_ijp,
                    R.id.segmented_pm10,
                    R.id.segmented_pm25,
                    R.id.segmented_so2,
                    R.id.segmented_no2,
                    R.id.segmented_co,
                    R.id.segmented_c6h6,
                    R.id.segmented_o3};

            paramCodes = new Station.StationParamCode[] {
                    Station.StationParamCode.Air,
                    Station.StationParamCode.PM10,
                    Station.StationParamCode.PM25,
                    Station.StationParamCode.SO2,
                    Station.StationParamCode.NO2,
                    Station.StationParamCode.CO,
                    Station.StationParamCode.C6H6,
                    Station.StationParamCode.O3};
        } else {
            inflate(getContext(), R.layout.segmented_control, this);
        }

        Resources res = getResources();
        normalColor = res.getColor(R.color.white);
        highlightedColor = res.getColor(R.color.blue);

        labels = new ArrayList<>(enabledItems.length);
        for (int i=0; i<enabledItems.length; i++) {
            TextView tv = (TextView) findViewById(layoutIds[i]);
            tv.setOnClickListener(this);
            // The tag is the segment index that onClick reads back to pick the param code.
            tv.setTag(i);

            labels.add(tv);
        }

        selectionView = (SegmentedSelectionView) findViewById(R.id.segmented_selection);

        validateColors();
    }

    /**
     * Steps the text size down 1px at a time from the current size until the text measures
     * narrower than the width minus padding, stopping at 2px. Example: 40px text measuring 130px
     * in an effective width of 100px is tried at 39, 38 and so on until a measurement drops below
     * 100. It relies on the label width set by layout.
     */
    private float maxFontSize(TextView tv) {
        float size = tv.getTextSize();
        int width = tv.getWidth();
        int effectiveWidth = width - tv.getPaddingLeft() - tv.getPaddingRight();

        final float minSize = 2;

        // A copy of the label's paint keeps the trial sizes from changing the label itself.
        Paint paint = new Paint();
        paint.set(tv.getPaint());
        for (; size > minSize; size -= 1) {
            paint.setTextSize(size);
            float textWidth =  paint.measureText(tv.getText().toString());
            if (textWidth < effectiveWidth)
                break;
        }

        return size;
    }

    private void validateFont() {
        float maxFont = Float.MAX_VALUE;
        // Every label gets the smallest fitting size, so all segments show their text at one size.
        for (TextView tv: labels) {
            maxFont = Math.min(maxFont, maxFontSize(tv));
        }

        for (TextView tv: labels) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxFont);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        selectionView.setLeft(0);
        // Example: a 700px control with 7 segments gives a 100px pill, and selectedIndex 3 puts it
        // at x=300. Integer division drops any remainder.
        selectionView.setRight(width / enabledItems.length);
        selectionView.setTop(0);
        selectionView.setBottom(height);

        // Half the height rounds the pill's ends fully.
        selectionView.setCornerRadius(height / 2);

        selectionView.setX((width / enabledItems.length) * selectedIndex);

        validateFont();
    }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        // Clicks on the current segment or on a disabled one are ignored.
        if (tag != selectedIndex && enabledItems[tag]) {
            int width = getMeasuredWidth()/enabledItems.length;
            selectedIndex = tag;
            // Only the click path animates the pill and notifies the listener; setSelection moves
            // it without either.
            selectionView.animate().x(width * selectedIndex).setDuration(300).setInterpolator(new OvershootInterpolator());
            validateColors();
            if (listener != null)
                listener.onValueChanged(paramCodes[selectedIndex]);
        }
    }

    public void setAllEnabled(boolean enabled) {
        for (int i=0; i<enabledItems.length; i++) {
            enabledItems[i] = enabled;
        }
        validateColors();
    }

    /**
     * Disabling the selected segment leaves it selected, since only clicks and setSelection check
     * the flag.
     */
    public void setEnabled(int item, boolean enabled) {
        enabledItems[item] = enabled;
        validateColors();
    }

    public void setSelection(int index) {
        if (index != selectedIndex && enabledItems[index]) {
            int width = getMeasuredWidth()/enabledItems.length;
            selectedIndex = index;
            selectionView.setX(width * selectedIndex);
            validateColors();
        }
    }

    private void validateColors() {
        for (int i=0; i<enabledItems.length; i++) {
            TextView tv = labels.get(i);
            tv.setTextColor(selectedIndex == i ? highlightedColor : normalColor);
            // Disabled segments are half transparent, and the selected one takes the highlight
            // colour whether or not it is enabled.
            tv.setAlpha(enabledItems[i] ? 1 : 0.5f);
        }
    }

    public void setOnValueChangedListener(SegmentedControlListener listener) {
        this.listener = listener;
    }
}
