/*
 * Draws the selected parameter's measurements as an MPAndroidChart line chart, below the segmented
 * control inherited from StationDataFragment. onCreateView styles the chart once and, if the
 * parent already has a station, calls setStation, which leads through validateData to reloadData.
 * reloadData sorts the values by date, fits the Y axis to them, splits them into separate lines at
 * missing values and sets the unit label. When the activity has both a legend and thresholds, a
 * StatColorHelper colors each data point by its value and is passed to the Y axis renderer.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.code.StatColorHelper;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorDataValue;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.views.LegendYAxisRenderer;
import pl.fenbenex.jakopowietrzawpolsce.views.SegmentedControlView;

public class StationGraphFragment extends StationDataFragment {

    /**
     * ARGB values: opaque white, white with alpha 0x55, and fully transparent.
     */
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    public static final int COLOR_WHITE_30 = 0x55FFFFFF;
    public static final int COLOR_TRANSPARENT = 0x00000000;
    /**
     * Null when the activity lacks a legend or thresholds; every use checks for that.
     */
    private StatColorHelper colorHelper;

    private LineChart graphView;

    private TextView paramUnitLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_graph, container, false);

        initLabels(view);

        // The control, chart and label must be assigned before setStation below, because it calls
        // validateSegmentedControl and reloadData, which use them.
        segmentedControlView = (SegmentedControlView) view.findViewById(R.id.segmented_control);
        segmentedControlView.setOnValueChangedListener(this);

        graphView = (LineChart) view.findViewById(R.id.graph);

        paramUnitLabel = (TextView) view.findViewById(R.id.param_unit);

        if (mainActivity.legend != null && mainActivity.thresholds != null) {
            colorHelper = new StatColorHelper(mainActivity.legend, mainActivity.thresholds);
            colorHelper.setSelectedParamCode(parent.getSelectedParam());
        }

        graphView.setDescription("");
        graphView.setBackgroundColor(COLOR_TRANSPARENT);
        graphView.setNoDataText(mainActivity.getString(R.string.station_graph_no_data));

        graphView.setDragEnabled(true);
        graphView.setScaleEnabled(true);
        graphView.setPinchZoom(true);

        graphView.setDrawGridBackground(false);
        XAxis xAxis = graphView.getXAxis();
        xAxis.setGridColor(COLOR_WHITE_30);
        xAxis.setAxisLineColor(COLOR_WHITE);
        xAxis.setTextColor(COLOR_WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);

        YAxis axisRight = graphView.getAxisRight();
        axisRight.setEnabled(false);
        YAxis axisLeft = graphView.getAxisLeft();

        axisLeft.setGridColor(COLOR_WHITE_30);
        axisLeft.setAxisLineColor(COLOR_WHITE);
        axisLeft.setTextColor(COLOR_WHITE);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Five labels, not forced to cover the range evenly.
        axisLeft.setLabelCount(5, false);
        // The axis need not start at zero; setData sets its bounds from the data.
        axisLeft.setStartAtZero(false);
        if (colorHelper != null) {
            LegendYAxisRenderer axisRenderer = new LegendYAxisRenderer(graphView.getViewPortHandler(), axisLeft,
                    graphView.getTransformer(YAxis.AxisDependency.LEFT));
            axisRenderer.setColorHelper(colorHelper);
            graphView.setRendererLeftYAxis(axisRenderer);
        }

        Legend legend = graphView.getLegend();
        legend.setEnabled(false);

        Station station = parent.getCurrentStation();
        // loadedStationDetails skips pages whose view did not exist yet, so a station that arrived
        // earlier is applied here.
        if (station != null) {
            setStation(station);
        }

        return view;
    }

    @Override
    protected void reloadData() {
        // The helper follows the shared selection, so colors match the parameter now shown.
        if (colorHelper != null) {
            colorHelper.setSelectedParamCode(parent.getSelectedParam());
        }

        setData();

        graphView.invalidate();

        String[] units = mainActivity.getResources().getStringArray(R.array.param_units);
        String unit;
        int index = displayedParam.getIntValue();
        // Units are looked up by the parameter's index; an index past the end of the array falls
        // back to µg/m³.
        if (index < units.length) {
            unit = units[index];
        } else {
            unit = "µg/m³";
        }
        paramUnitLabel.setText(unit);
    }

    private void setData() {

        // With no values the chart is left untouched.
        if (values.size() > 0) {

            int i = 0;

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            ArrayList<String> xVals = new ArrayList<String>();

            // Sorts by timestamp in ascending order; the labels and x indexes below follow this
            // order.
            Collections.sort(values, new Comparator<SensorDataValue>() {
                @Override
                public int compare(SensorDataValue lhs, SensorDataValue rhs) {
                    return Long.valueOf(lhs.date).compareTo(rhs.date);
                }
            });

            float minimumValue = Float.MAX_VALUE;
            // The lowest float, so that zero and negative values still set the range. Only when
            // every value is null does it stay there, and the range below is skipped.
            float maximumValue = -Float.MAX_VALUE;

            for (SensorDataValue value : values) {
                // A label is added for every value, null ones too, so label positions line up with
                // the x index j used for entries.
                xVals.add(value.getDataString("dd-MM HH:mm"));

                if (value.value != null) {
                    minimumValue = Math.min(minimumValue, value.value.floatValue());
                    maximumValue = Math.max(maximumValue, value.value.floatValue());
                }
            }

            if (minimumValue != Float.MAX_VALUE && maximumValue != -Float.MAX_VALUE) {
                // The axis runs from 10% of the range below the minimum, never below zero, to 15%
                // above the maximum, e.g. 20 to 60 gives 16 to 66, and 2 to 40 gives 0 to 45.7.
                float rangeOfValues = maximumValue - minimumValue;
                float minusPoint = rangeOfValues * 0.10f;
                YAxis axisLeft = graphView.getAxisLeft();
                axisLeft.setAxisMinValue(Math.max(minimumValue - minusPoint, 0.0f));
                axisLeft.setAxisMaxValue(maximumValue + (rangeOfValues * 0.15f));
            }

            // Each run of non-null values becomes a separate line, so gaps in the data are not bridged
            while (i < values.size()) {
                ArrayList<Entry> yVals = new ArrayList<Entry>();

                ArrayList<Integer> colors = new ArrayList<Integer>();

                boolean finished = true;
                // The scan from i stops at the first null and leaves i just past it; reaching the
                // end leaves finished true, which ends the outer loop. E.g. 5, null, 7, 8 gives a
                // line [5] at x 0 and a line [7, 8] at x 2 and 3; two nulls in a row make an empty
                // run that is skipped.
                for (int j = i; j < values.size(); j++) {
                    SensorDataValue sensorDataValue = values.get(j);

                    if (sensorDataValue.value == null) {
                        i = j + 1;
                        finished = false;

                        break;
                    }

                    // x is the index in values, not in the run, so each line sits under its own
                    // dates.
                    yVals.add(new Entry(sensorDataValue.value.floatValue(), j));

                    if (colorHelper != null) {
                        // Colors are added in step with the entries, one per point.
                        colors.add(colorHelper.getBackgroundColor(sensorDataValue.value.floatValue()));
                    }
                }
                if (finished) {
                    i = values.size();
                }

                if (yVals.size() > 0) {
                    LineDataSet line = new LineDataSet(yVals, null);
                    line.setDrawCubic(true);
                    line.setCubicIntensity(0.2f);
                    line.setColor(COLOR_WHITE);
                    line.setLineWidth(1f);
                    line.setCircleSize(3f);
                    line.setDrawCircleHole(false);
                    // Transparent value text hides the numbers drawn over the points.
                    line.setValueTextColor(COLOR_TRANSPARENT);
                    if (colorHelper != null) {
                        line.setCircleColors(colors);
                    } else {
                        line.setCircleColor(COLOR_WHITE);
                    }
                    dataSets.add(line);
                }
            }

            LineData lineData = new LineData(xVals, dataSets);

            graphView.setData(lineData);

            // Resets any zoom or drag before the 1500 ms animation along x.
            graphView.fitScreen();
            graphView.animateX(1500, Easing.EasingOption.EaseInOutQuart);
        }
    }



}
