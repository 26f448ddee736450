/*
 * Base for station pages that show one measured parameter over time. It keeps the shown parameter,
 * the one-day flag and the measurement list for this page, and validateData rebuilds them only
 * when the parent StationFragment's selection or flag differs from what is shown. The segmented
 * control, the options-menu toggle and viewWillAppear each update or read the parent's state and
 * then call validateData, so every page with the same parent follows the same choice. Subclasses
 * must assign segmentedControlView before setStation runs, and they override reloadData to draw
 * values.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.Date;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorDataValue;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.views.SegmentedControlView;

public class StationDataFragment extends StationContentFragment implements SegmentedControlView.SegmentedControlListener {

    protected SegmentedControlView segmentedControlView;
    
    protected Station.StationParamCode displayedParam;
    protected boolean displayOneDay;
    protected List<SensorDataValue> values;
    

    protected boolean reverseValue = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resetting to None makes the next validateData differ from the parent's selection and
        // rebuild, unless that selection is itself None.
        displayedParam = Station.StationParamCode.None;
        displayOneDay = parent.onlyOneDay;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items already placed in the menu, so only this page's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_station_data, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.action_one_day);
        if (item != null) {
            item.setIcon(parent.onlyOneDay ? R.drawable.ic_menu_calendar_3 : R.drawable.ic_menu_calendar_1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == R.id.action_one_day) {
            // The flag lives on the parent, so the toggle applies to every data page; validateData
            // then finds it differs from displayOneDay and rebuilds.
            parent.onlyOneDay = !parent.onlyOneDay;

            validateData(parent.getCurrentStation());

            // Invalidating makes onPrepareOptionsMenu run again, so the icon matches the new
            // state.
            mainActivity.invalidateOptionsMenu();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void viewWillAppear() {
        Station station = parent.getCurrentStation();
        validateData(station);
    }

    @Override
    public void setStation(Station station) {
        super.setStation(station);
        validateSegmentedControl(station);
        validateData(station);
    }

    protected void validateSegmentedControl(Station station) {
        if (station != null) {
            segmentedControlView.setAllEnabled(true);

            // Segments are indexed by getIntValue. Only codes up to and including O3, in
            // declaration order, are checked, so later codes stay enabled.
            for (Station.StationParamCode code : Station.StationParamCode.values()) {
                if (station.getAllMeasurements(code).isEmpty()) {
                    segmentedControlView.setEnabled(code.getIntValue(), false);
                }
                if (code == Station.StationParamCode.O3) {
                    break;
                }
            }
        } else {
            segmentedControlView.setAllEnabled(false);
        }
    }

    @Override
    public void onValueChanged(Station.StationParamCode code) {
        parent.setSelectedParam(code);

        validateData(parent.getCurrentStation());
    }

    public void validateData(Station station) {
        if (station != null && (displayedParam != parent.getSelectedParam() || displayOneDay != parent.onlyOneDay )) {
            displayedParam = parent.getSelectedParam();
            displayOneDay = parent.onlyOneDay;

            Date date = new Date();

            // The list is read from the parent's current station; the argument only decides, by
            // being non-null, whether a rebuild happens.
            values = parent.getCurrentStation().getAllMeasurementsToDate(displayedParam, date);

            if (displayOneDay) {
                filterLastDay();
            }

            segmentedControlView.setSelection(displayedParam.getIntValue());

            reloadData();
        }
    }

    protected void filterLastDay() {
        int count = values.size();
        // Keeps the last 24 entries in list order, e.g. 30 values leave indices 6 to 29; with 24
        // or fewer the list is unchanged.
        if (count > 24) {
            values = values.subList(count - 24, count);
        }
    }

    /**
     * Does nothing here; subclasses redraw from values and displayedParam.
     */
    protected void reloadData() {

    }

}
