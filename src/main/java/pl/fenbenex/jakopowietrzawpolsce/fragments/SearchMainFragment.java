/*
 * Plugs the main activity into the shared station search. It supplies the host activity and its
 * station list, and a tapped row sends the user to that station.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;

public class SearchMainFragment extends SearchFragment {

	private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigned before delegating to the base class's view creation, so the two getters below
		// return it from then on.
		mainActivity = (MainActivity) getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected Activity getParentActivity() {
		return mainActivity;
	}

	@Override
	protected List<Station> getAllStations() {
		return mainActivity.allStations;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mainActivity.goToStation(id);
	}
}
