/*
 * Shows the current station's overall air index, a fixed grid of seven per-parameter tiles, and a
 * favourite toggle. setStation fills all three: it colours the index panel from the legend entry
 * for the level StatHelper returns, hands the station to StationAirStatsAdapter and redraws the
 * grid, and sets the favourite icon from shared preferences. Tapping a tile opens the parameter
 * info screen with request code 0; its OK result carries a parameter index, which onActivityResult
 * passes to openLegend, the same method behind the legend menu action. Tapping the index panel
 * opens the health info screen with the legend bundle.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.activities.StationInfoHealthActivity;
import pl.fenbenex.jakopowietrzawpolsce.activities.StationInfoParamActivity;
import pl.fenbenex.jakopowietrzawpolsce.activities.StationLegendActivity;
import pl.fenbenex.jakopowietrzawpolsce.code.StatHelper;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndex;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndexLevel;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.views.AirIndexView;
import pl.fenbenex.jakopowietrzawpolsce.views.AirStatView;
import pl.fenbenex.jakopowietrzawpolsce.views.ExpandableGridView;

public class StationSummaryFragment extends StationContentFragment
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Preference key holding the favourite station's id as a long; -1 means no favourite.
	 */
	public static final String FAVOURITE_STATION = "favourite_station";
	/**
	 * Extra key under which the parameter info screen returns the parameter index to open in the
	 * legend.
	 */
	public static final String PARAM_RESULT = "param_result";
	private StationAirStatsAdapter stationAirStatsAdapter;
	private TextView airIndexNameLabel, airIndexValueLabel;
	private AirIndexView airStatBackground;
	private ExpandableGridView gridView;
	private ImageButton favouriteStationButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_station_summary,
				container, false);
		initLabels(view);

		// inicjalizacja labelek
		airIndexValueLabel = (TextView) view.findViewById(R.id.air_index_value);
		airIndexNameLabel = (TextView) view.findViewById(R.id.air_index_name);
		airStatBackground = (AirIndexView) view
				.findViewById(R.id.air_stat_background);
		airStatBackground.setOnClickListener(this);

		favouriteStationButton = (ImageButton) view
				.findViewById(R.id.favourite_station);
		favouriteStationButton.setOnClickListener(this);
		// Stays disabled until setStation receives a non-null station.
		favouriteStationButton.setEnabled(false);

		// inicjalizacja listy z indeksami
		stationAirStatsAdapter = new StationAirStatsAdapter(mainActivity);
		gridView = (ExpandableGridView) view
				.findViewById(R.id.station_grid_view);
		gridView.setAdapter(stationAirStatsAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setFocusable(false);

		Station station = parent.getCurrentStation();
		if (station != null) {
			setStation(station);
		}
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is cleared before inflating, so only this fragment's items are shown.
		menu.clear();
		inflater.inflate(R.menu.menu_station_summary, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.action_legend) {
			// The menu action opens the legend at parameter 0.
			openLegend(0);
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mainActivity, StationInfoParamActivity.class);
		// The tile position, 0 to 6, is sent as the parameter id; request code 0 ties the result
		// to onActivityResult.
		intent.putExtra(StationInfoParamActivity.PARAM_ID, position);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == airStatBackground) {
			Intent intent = new Intent(mainActivity,
					StationInfoHealthActivity.class);
			intent.putExtra(StationInfoHealthActivity.LEGEND,
					Legend.getBundle(mainActivity.legend));
			startActivity(intent);
		} else if (v == favouriteStationButton) {
			Station station = parent.getCurrentStation();
			if (station != null) {
				SharedPreferences preference = PreferenceManager
						.getDefaultSharedPreferences(mainActivity);
				SharedPreferences.Editor editor = preference.edit();
				// If this station is the stored favourite, the key is reset to -1 and the add icon
				// is shown; otherwise this station's id replaces any earlier favourite, so at most
				// one station is stored.
				if (station.stationId == preference.getLong(FAVOURITE_STATION,
						-1)) {
					favouriteStationButton
							.setImageResource(R.drawable.ic_favourite_add);
					editor.putLong(FAVOURITE_STATION, -1);
				} else {
					favouriteStationButton
							.setImageResource(R.drawable.ic_favourite);
					editor.putLong(FAVOURITE_STATION, station.stationId);
				}
				// apply writes the change asynchronously.
				editor.apply();
			}
		}
	}

	public void setStation(Station station) {
		super.setStation(station);

		// ustawienie indeksu powietrza
		StatHelper statHelper = new StatHelper(mainActivity);
		statHelper.setStation(station);
		if (station != null && station.stationIndex != null) {
			if (station.stationIndex.stIndexLevel != null) {
				// Index 7 lies outside the positions 0 to 6 that the grid shows; if no level is
				// found, the labels keep their previous text and colours.
				StationIndexLevel level = statHelper.getStationIndexLevel(7);
				if (level != null) {
					// The legend entry is looked up by the level's indexId in the activity's
					// legend map.
					Legend legend = mainActivity.legend.get(level.indexId);
					airIndexValueLabel.setText(legend.legendName);
					airStatBackground.changeColor(legend.getBackgroundColorInt());
					// OR-ing with 0xff000000 forces full opacity, e.g. 0x336699 becomes
					// 0xff336699.
					int textColor = 0xff000000 | legend.getTextColorInt();
					airIndexValueLabel.setTextColor(textColor);
					airIndexNameLabel.setTextColor(textColor);
				}
			}
		}

		// ustawienie tabeli z pomiarami
		stationAirStatsAdapter.setStation(station);
		// invalidateViews redraws the existing tiles so that getView reads the new station.
		gridView.invalidateViews();

		// A null station disables the favourite button; otherwise the icon shows whether this
		// station's id matches the stored favourite.
		if (station != null) {
			favouriteStationButton.setEnabled(true);
			SharedPreferences preference = PreferenceManager
					.getDefaultSharedPreferences(mainActivity);
			if (station.stationId == preference.getLong(FAVOURITE_STATION, -1)) {
				favouriteStationButton
						.setImageResource(R.drawable.ic_favourite);
			} else {
				favouriteStationButton
						.setImageResource(R.drawable.ic_favourite_add);
			}
		} else {
			favouriteStationButton.setEnabled(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 from onItemClick is handled; a missing PARAM_RESULT extra falls back
		// to parameter 0.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				int paramResult = data.getIntExtra(PARAM_RESULT, 0);
				openLegend(paramResult);
			}
		}
	}

	/**
	 * Opens the legend screen at the given parameter index with the legend and thresholds bundles.
	 * The station bundle, built with the distance label's text, is added only when a current
	 * station exists.
	 */
	public void openLegend(int param) {
		Intent intent = new Intent(mainActivity, StationLegendActivity.class);
		intent.putExtra(StationLegendActivity.PARAM, param);
		intent.putExtra(StationLegendActivity.LEGEND,
				Legend.getBundle(mainActivity.legend));
		intent.putExtra(StationLegendActivity.THRESHOLDS,
				Threshold.getBundle(mainActivity.thresholds));
		Station station = parent.getCurrentStation();
		if (station != null) {
			Bundle bundle = station.getBundle(stationDistanceLabel.getText()
					.toString());
			intent.putExtra(StationLegendActivity.STATION, bundle);
		}
		startActivity(intent);
	}

	/**
	 * Adapter for a fixed grid of seven tiles, one per parameter position. It has no item objects,
	 * so getItem returns null and every id is 0; tiles are filled from StatHelper by position.
	 */
	public static class StationAirStatsAdapter extends BaseAdapter {
		private MainActivity context;
		private LayoutInflater inflater;
		private Station station;
		private StatHelper statHelper;

		public StationAirStatsAdapter(MainActivity context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			statHelper = new StatHelper(context);
		}

		@Override
		public int getCount() {
			// The count is always seven: positions 0 to 6.
			return 7;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when given; a new tile is inflated only when it is null.
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.air_stat_item, parent, false);
				view.setTag(R.id.air_stat_background,
						view.findViewById(R.id.air_stat_background));
			}

			TextView codeView = (TextView) view
					.findViewById(R.id.air_stat_code);
			// Code, unit and name text depend only on the position and are set on every call, even
			// with no station.
			codeView.setText(statHelper.getStatCode(position));

			TextView unitView = (TextView) view
					.findViewById(R.id.air_stat_unit);
			unitView.setText(statHelper.getStatUnit(position));

			TextView nameView = (TextView) view
					.findViewById(R.id.air_stat_name);
			nameView.setText(statHelper.getStatName(position));

			if (station != null) {
				// StatHelper is rebound to the station on each call, because setStation only
				// stores it.
				statHelper.setStation(station);
				StationIndex stationIndex = station.stationIndex;
				if (stationIndex != null) {
					StationIndexLevel level = statHelper
							.getStationIndexLevel(position);
					String lastMeasurement = statHelper
							.getLastMeasurement(position);
					if (level != null) {
						Legend legend = context.legend.get(level.indexId);
						TextView valueView = ((TextView) view
								.findViewById(R.id.air_stat_value));
						// The value text is written only when a last measurement exists, and
						// colours only when a level exists; otherwise the tile keeps what it
						// already showed.
						if (lastMeasurement != null) {
							valueView.setText(lastMeasurement);
						}
						AirStatView background = ((AirStatView) view
								.findViewById(R.id.air_stat_background));
						background.changeColor(
								legend.getBackgroundColorInt());
						int textColor = 0xff000000 | legend.getTextColorInt();
						codeView.setTextColor(textColor);
						nameView.setTextColor(textColor);
						unitView.setTextColor(textColor);
						valueView.setTextColor(textColor);
					}
				}
			}
			return view;
		}

		/**
		 * Only stores the station; the caller must redraw the grid, as the fragment's setStation
		 * does with invalidateViews.
		 */
		public void setStation(Station station){
			this.station = station;
		}
	}
}
