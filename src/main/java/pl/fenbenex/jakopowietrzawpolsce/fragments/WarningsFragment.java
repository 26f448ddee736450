/*
 * Fetches warnings through the REST client and lists them, with a menu action that toggles between
 * all warnings and those near the last known location. onCreateView sends the request only when
 * the internet is available, showing a progress dialog while it runs. The result arrives in
 * loadedWarning, which builds the adapter from the warnings, the activity's stations and its last
 * location, dismisses the dialog and rebuilds the menu. Toggling flips warningsGlobal, runs a list
 * animation and applies the filter in onAnimationEnd.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.code.ListAnimationReloader;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClient;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClientListener;
import pl.fenbenex.jakopowietrzawpolsce.code.WarningsAdapter;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.News;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.models.Warning;

public class WarningsFragment extends ContentFragment implements RestClientListener, ListAnimationReloader.ListAnimationListener {
	public RestClient restClient;
	private ListView listView;
	private WarningsAdapter listAdapter;
	/**
	 * True shows all warnings and false shows nearby ones; it starts as true.
	 */
	private boolean warningsGlobal = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_warnings, container, false);
		listView = (ListView) view.findViewById(R.id.warnings_list);

		// The fragment is the client's listener, so responses arrive in the loaded callbacks
		// below.
		restClient = new RestClient(mainActivity.spiceManager, this);

		// pobiera ostrzezenia
		mainActivity.setTitle(mainActivity.getString(R.string.nav_menu_warnings));
		if (mainActivity.isInternetAvailable()) {

			showProgressDialog(null, null);
			restClient.warningRequest();
		} else {
			// When offline, no request is sent and the list gets no adapter.
			mainActivity.showMessage(getString(R.string.snackbar_no_internet));
		}

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(R.menu.menu_warning, menu);
		// With no last location the nearby action is disabled; loadedWarning calls
		// invalidateOptionsMenu, so this check runs again after loading.
		if (mainActivity.lastLocation == null) {
			MenuItem item = menu.findItem(R.id.action_nearby);
			if (item != null) {
				item.setEnabled(false);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.action_nearby) {
			warningsGlobal = !warningsGlobal;
			new ListAnimationReloader(listView, this);

			// The toolbar title follows the new mode.
			String title = mainActivity.getString(warningsGlobal ? R.string.nav_menu_warnings : R.string.menu_warnings_nearby);
			mainActivity.getToolbar().setTitle(title);
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onAnimationEnd(){
		// Offline no list was loaded, so there is nothing to filter.
		if (listAdapter != null) {
			listAdapter.filter(warningsGlobal);
		}
	}


	@Override
	public void loadedAllStations(List<Station> result) {

	}

	@Override
	public void loadedStationDetails(Station station) {

	}

	@Override
	public void loadedLegend(Map<Long, Legend> map) {

	}

	@Override
	public void loadedThreshold(List<Threshold> thresholds) {

	}

	@Override
	public void loadedWarning(List<Warning> warnings) {
		// A null list is reported as no internet; the progress dialog is dismissed in either case.
		if (warnings != null) {
			listAdapter = new WarningsAdapter(mainActivity, warnings, mainActivity.allStations, mainActivity.lastLocation);
			listView.setAdapter(listAdapter);
		} else {
			mainActivity.showMessage(getString(R.string.snackbar_no_internet));
		}
		dismissProgressDialog();
		mainActivity.invalidateOptionsMenu();
	}

	@Override
	public void loadedNews(List<News> news) {

	}

	@Override
	public void loadedNewsDetails(News news) {

	}
}
