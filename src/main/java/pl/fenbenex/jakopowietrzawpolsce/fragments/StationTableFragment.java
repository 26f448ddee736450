/*
 * Lists the current station's measurements in a pinned-section list, with a segmented control
 * choosing the parameter. Reloads go through reloadData, which starts a ListAnimationReloader on
 * the list with this fragment as its listener. When the animation ends, onAnimationEnd hands the
 * inherited values and displayedParam to the adapter and refreshes it.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.code.ListAnimationReloader;
import pl.fenbenex.jakopowietrzawpolsce.code.StationTableAdapter;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.views.PinnedSectionListView;
import pl.fenbenex.jakopowietrzawpolsce.views.SegmentedControlView;

public class StationTableFragment extends StationDataFragment implements ListAnimationReloader.ListAnimationListener {
    private PinnedSectionListView listView;
    private StationTableAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_table, container, false);
        initLabels(view);

        segmentedControlView = (SegmentedControlView) view.findViewById(R.id.segmented_control);
        segmentedControlView.setOnValueChangedListener(this);

        listAdapter = new StationTableAdapter(mainActivity);
        listView = (PinnedSectionListView) view.findViewById(R.id.station_data_table);
        listView.setAdapter(listAdapter);
        listView.setShadowVisible(false);
        // The list takes the activity's background and toolbar height.
        listView.setBackground(mainActivity.getBackground());
        listView.setToolbarHeight(mainActivity.getToolbarHeight());

        // reverseValue is set before setStation below, so the first load already uses it.
        reverseValue = true;

        Station station = super.parent.getCurrentStation();
        if (station != null) {
            this.setStation(station);
        }

        return view;
    }

    @Override
    protected void reloadData(){
        new ListAnimationReloader(listView, this);
    }

    @Override
    public void onAnimationEnd(){
        listAdapter.setData(values, displayedParam);
        // notifyDataSetChanged makes the list rebuild its rows from the new data.
        listAdapter.notifyDataSetChanged();
    }

    public void invalidate(){
        // Null until onCreateView has built the list, so earlier calls do nothing.
        if(listView != null) {
            listView.invalidate();
        }
    }
}
