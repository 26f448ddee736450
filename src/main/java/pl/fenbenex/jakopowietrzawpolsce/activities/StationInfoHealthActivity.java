/*
 * Shows the health meaning of each air-quality index level. The legend arrives as a Bundle extra
 * holding parallel name, background-color and text-color lists, and each index pairs with one of
 * six fixed layout rows and one of six fixed description strings. The Bundle is kept so the
 * air-info button can forward it unchanged to StationInfoAirActivity.
 */
package pl.fenbenex.jakopowietrzawpolsce.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;

public class StationInfoHealthActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Kept so onClick can pass the same Bundle on to the air-info screen.
     */
    private Bundle legend;

    private TextView airButton;

    public static final String LEGEND = "legend";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        layoutResId = R.layout.activity_station_info_health;

        super.onCreate(savedInstanceState);

        airButton = (TextView) findViewById(R.id.air_info_button);
        airButton.setOnClickListener(this);

        legend = getIntent().getBundleExtra(LEGEND);

        ArrayList<String> names = legend.getStringArrayList(Legend.LEGEND_NAME);
        ArrayList<String> backgrounds = legend.getStringArrayList(Legend.LEGEND_BACKGROUND);
        ArrayList<String> textColors = legend.getStringArrayList(Legend.LEGEND_TEXT);

        // If any list is missing, the rows keep their layout defaults; the button listener is
        // already attached, so the screen still works.
        if (names == null || backgrounds == null || textColors == null)
        {
            return;
        }

        int[] healthLayouts = {
                R.id.health_0, R.id.health_1, R.id.health_2, R.id.health_3, R.id.health_4, R.id.health_5
        };

        int[] healthDescriptions = {
                R.string.info_health0, R.string.info_health1, R.string.info_health2, R.string.info_health3, R.string.info_health4, R.string.info_health5
        };

        // The three lists must hold at least six entries, because index i of each list feeds row
        // health_i.
        for (int i = 0; i < healthLayouts.length; ++i)
        {
            RelativeLayout healthItem = (RelativeLayout) findViewById(healthLayouts[i]);

            TextView healthCategory = (TextView) healthItem.findViewById(R.id.health_category);
            TextView healthDescription = (TextView) healthItem.findViewById(R.id.health_description);

            healthCategory.setText(names.get(i));
            int colorInt = Legend.getColorInt(textColors.get(i));
            // OR-ing with 0xFF000000 forces the alpha byte to full opacity. For example, a value
            // of 0x00FF00 becomes 0xFF00FF00, opaque green.
            healthCategory.setTextColor(0xFF000000 | colorInt);
            colorInt = Legend.getColorInt(backgrounds.get(i));
            Drawable unwrappedDrawable = healthCategory.getBackground();
            // MULTIPLY tints the category's existing background drawable with the legend color
            // rather than replacing the drawable.
            unwrappedDrawable.setColorFilter(0xFF000000 | colorInt, PorterDuff.Mode.MULTIPLY);
            healthDescription.setText(getString(healthDescriptions[i]));
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent airInfoIntent = new Intent(this, StationInfoAirActivity.class);
        // The legend Bundle is forwarded under the same key, although the air-info screen shown
        // here does not read it.
        airInfoIntent.putExtra(LEGEND, legend);
        startActivity(airInfoIntent);
    }
}
