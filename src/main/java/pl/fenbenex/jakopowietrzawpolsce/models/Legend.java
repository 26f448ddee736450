/*
 * Maps one legend entry between JSON, the local database and an Android Bundle. The colour fields
 * hold hex strings that getColorInt turns into ints. getBundle flattens a whole id-keyed map of
 * entries into three index-aligned string lists ordered by legend id.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import android.os.Bundle;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

@Table(name = "Legend")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Legend extends Model {
    /**
     * Bundle keys under which getBundle stores the name, background and text colour lists;
     * anything reading the Bundle must use the same keys.
     */
    public static final String LEGEND_NAME = "legend_name";
    public static final String LEGEND_BACKGROUND = "legend_background";
    public static final String LEGEND_TEXT = "legend_text";

    /**
     * Sort key for getBundle, so a position in its lists follows ascending id.
     */
    @Column(name = "legend_id")
    @JsonProperty("id")
    public long legendId;

    @Column(name = "legend_name")
    @JsonProperty("name")
    public String legendName;

    @Column(name = "background_color")
    public String backgroundColor;

    @Column(name = "text_color")
    public String textColor;

    public int getBackgroundColorInt() {
        return getColorInt(backgroundColor);
    }

    public int getTextColorInt() {
        return getColorInt(textColor);
    }

    /**
     * Drops one leading '#' and parses the rest as base 16; null gives 0. For example "#00FF00"
     * becomes "00FF00" and then 65280. A six-digit value has no alpha byte, and an eight-digit
     * value whose first digit is 8 or higher exceeds Integer.MAX_VALUE and makes parseInt throw
     * NumberFormatException.
     */
    public static int getColorInt(final String colorHex) {
        int colorInt = 0;
        if (colorHex != null) {
            String hexString = colorHex;
            if (colorHex.getBytes()[0] == '#') {
                hexString = colorHex.substring(1);
            }
            colorInt = Integer.parseInt(hexString, 16);
        }
        return colorInt;
    }

    /**
     * A null map gives an empty Bundle. Otherwise the entries are sorted by legendId, so index i
     * of all three lists describes the same entry and the map's own iteration order does not
     * matter.
     */
    public static Bundle getBundle(final Map<Long, Legend> legend) {
        Bundle bundle = new Bundle();
        if (legend != null) {
            ArrayList<String> legendName = new ArrayList<>(legend.size());
            ArrayList<String> legendBackground = new ArrayList<>(legend.size());
            ArrayList<String> legendText = new ArrayList<>(legend.size());
            ArrayList<Legend> list = new ArrayList<>(legend.values());
            Collections.sort(list, new Comparator<Legend>() {
                @Override
                public int compare(final Legend t1, final Legend t2) {
                    return Long.valueOf(t1.legendId).compareTo(t2.legendId);
                }
            });
            for (Legend entry : list) {
                legendName.add(entry.legendName);
                legendBackground.add(entry.backgroundColor);
                legendText.add(entry.textColor);
            }
            bundle.putStringArrayList(LEGEND_NAME, legendName);
            bundle.putStringArrayList(LEGEND_BACKGROUND, legendBackground);
            bundle.putStringArrayList(LEGEND_TEXT, legendText);
        }
        return bundle;
    }
}
