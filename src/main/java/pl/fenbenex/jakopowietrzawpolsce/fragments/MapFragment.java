/*
 * Shows the map screen for all stations: it inflates its own layout, hands the view to the
 * inherited map setup, and sets the screen title to the map menu entry's text.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;

/**
 * The map of all stations: the station page's map without a parent station.
 */
public class MapFragment extends StationMapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // mainActivity is the inherited field, filled here from the host; the cast throws
        // ClassCastException under any other activity.
        mainActivity = (MainActivity) getActivity();
        initMap(view);
        mainActivity.setTitle(mainActivity.getString(R.string.nav_menu_map));
        return view;
    }
}
