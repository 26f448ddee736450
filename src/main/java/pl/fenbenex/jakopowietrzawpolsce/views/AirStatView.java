package pl.fenbenex.jakopowietrzawpolsce.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Background card of one parameter tile on the summary page.
 */
public class AirStatView extends AirIndexView {

    public AirStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
