/*
 * Holds one value band for a parameter, a lower bound and an optional upper bound, persisted in
 * the database. getBundle flattens a list of bands into three index-aligned lists: id, parameter
 * code and printable range.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import android.os.Bundle;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Threshold")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Threshold extends Model {
    /**
     * Bundle keys used by getBundle; anything reading the Bundle must use these exact strings.
     */
    public static final String THRESHOLD_ID = "threshold_id";
    public static final String THRESHOLD_PARAM = "threshold_param";
    public static final String THRESHOLD_TEXT = "threhsold_text";

    @Column(name = "threshold_id")
    public long thresholdId;

    /**
     * Not a column; only paramCode is persisted.
     */
    public SensorParam param;

    @Column(name = "param_code")
    public String paramCode;

    @Column(name = "min")
    public Double min;

    @Column(name = "max")
    public Double max;

    /**
     * A null list gives an empty Bundle, and list order is kept. Ids are cast to int, so an id
     * above Integer.MAX_VALUE wraps. Bounds print with no decimals in the default locale: min 50.0
     * with max 100.0 gives "50 - 100", min 200.0 with a null max gives ">200", and a null min
     * prints as "null".
     */
    public static Bundle getBundle(final List<Threshold> thresholds) {
        Bundle bundle = new Bundle();
        if (thresholds != null) {
            ArrayList<Integer> thresholdId = new ArrayList<>(thresholds.size());
            ArrayList<String> thresholdParam = new ArrayList<>(thresholds.size());
            ArrayList<String> thresholdText = new ArrayList<>(thresholds.size());
            for (Threshold entry : thresholds) {
                thresholdId.add((int) entry.thresholdId);
                thresholdParam.add(entry.paramCode);
                if (entry.max != null) {
                    thresholdText.add(String.format("%.0f - %.0f", entry.min, entry.max));
                } else {
                    thresholdText.add(String.format(">%.0f", entry.min));
                }
            }
            bundle.putIntegerArrayList(THRESHOLD_ID, thresholdId);
            bundle.putStringArrayList(THRESHOLD_PARAM, thresholdParam);
            bundle.putStringArrayList(THRESHOLD_TEXT, thresholdText);
        }
        return bundle;
    }
}
