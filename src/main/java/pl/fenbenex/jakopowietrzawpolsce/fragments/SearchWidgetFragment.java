/*
 * Station search that reads its stations from DataManager and sorts them by normalized address. A
 * tapped station is handed to the listener set with setListener instead of navigating anywhere.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;

public class SearchWidgetFragment extends SearchFragment {

    private SearchFragmentListener listener;
    private Activity activity;
    private List<Station> stations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        stations = DataManager.getAllStations();
        if (stations != null) {
            // Sorts the list DataManager returned in place, alphabetically by normalized address;
            // a null list is left as it is.
            Collections.sort(stations, new Comparator<Station>() {
                @Override
                public int compare(Station lhs, Station rhs) {
                    return lhs.getNormalizedStationAddress().compareTo(rhs.getNormalizedStationAddress());
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected List<Station> getAllStations() {
        return stations;
    }

    @Override
    protected Activity getParentActivity() {
        return activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            Station station = null;
            // Linear search by station id using the row id; if no station matches, the listener
            // receives null.
            for (Station it: stations) {
                if (it.stationId == id) {
                    station = it;
                    break;
                }
            }
            listener.onStationSelected(station);
        }
    }
    
    public void setListener(SearchFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the station picked from the search list; the station may be null.
     */
    public interface SearchFragmentListener {
		public void onStationSelected(Station station);
	}
}
