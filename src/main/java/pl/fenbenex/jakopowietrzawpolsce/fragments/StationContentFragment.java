/*
 * Base for a station's content pages: it looks up the shared header labels and fills them with a
 * station's address, its distance from the last known location and its measurement date.
 * initLabels must run on the inflated root before setStation, because it both finds the labels and
 * sets mainActivity, which setStation reads.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;

public class StationContentFragment extends Fragment {

    protected MainActivity mainActivity;

    protected StationFragment parent;

	protected TextView stationCityLabel;
	protected TextView stationStreetLabel;
	protected TextView stationSingleLabel;
	protected TextView stationDistanceLabel;
	protected TextView stationDateLabel;
    /**
     * Set once onViewCreated has run and never reset here, so other code can tell that the view
     * has been built.
     */
    public boolean viewCreated;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment add items to the options menu.
		setHasOptionsMenu(true);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    protected void initLabels(View rootView) {
		stationCityLabel = (TextView)rootView.findViewById(R.id.station_city);
		stationStreetLabel = (TextView)rootView.findViewById(R.id.station_street);
		stationSingleLabel = (TextView)rootView.findViewById(R.id.station_single);
		stationDistanceLabel = (TextView)rootView.findViewById(R.id.station_distance);
		stationDateLabel = (TextView)rootView.findViewById(R.id.station_date);

        mainActivity = (MainActivity)getActivity();
	}

    public void setStation(Station station) {
		if (station != null) {
			// With both city and street, two labels are shown; otherwise the single label shows
			// the city, or the street when there is no city.
			if (station.cityName != null && station.addressStreet != null) {
				stationCityLabel.setText(station.cityName);
				stationStreetLabel.setText(station.addressStreet);
				stationCityLabel.setVisibility(View.VISIBLE);
				stationStreetLabel.setVisibility(View.VISIBLE);
				stationSingleLabel.setVisibility(View.INVISIBLE);
			} else {
				stationSingleLabel.setText( (station.cityName != null) ? station.cityName : station.addressStreet );
				stationCityLabel.setVisibility(View.INVISIBLE);
				stationStreetLabel.setVisibility(View.INVISIBLE);
				stationSingleLabel.setVisibility(View.VISIBLE);
			}

			// Without a known location the distance label is left unchanged.
			if (mainActivity.lastLocation != null) {
				float distance = station.getDistanceTo(mainActivity.lastLocation);
				stationDistanceLabel.setText( String.format(mainActivity.getString(R.string.station_distance_text), distance) );
			}

			stationDateLabel.setText(station.getMeasurementsDate());
		}
	}

    /**
     * Empty hook that subclasses may override.
     */
    public void viewWillAppear() {
    }

    public void setParent(StationFragment parent) {
        this.parent = parent;
    }
}
