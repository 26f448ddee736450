/*
 * Lists air-quality warnings with each station's address, and can narrow them to stations within
 * 50 km of a given location. The constructor builds a station-id-to-address map and, only when a
 * location is supplied, the set of nearby station ids. filter then swaps warningList between the
 * full list and a freshly built nearby subset, and getView renders whichever list is current.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Warning;

public class WarningsAdapter extends BaseAdapter {

    /**
     * In metres, the unit Location.distanceTo returns, so 50000 is 50 km.
     */
    private static final double NEAR_STATION_RADIUS = 50000;

    private Context context;
    private List<Warning> warningList;
    /**
     * Starts as the same list object as warningList; it is what filter(true) restores and what
     * nearbyWarnings scans.
     */
    private List<Warning> originalWarningList;
    private HashMap<Long, String> stationAddresses;
    /**
     * Stays null when no location was given, which turns filter into a no-op.
     */
    private HashSet<Long> nearbyStationIds;

    private LayoutInflater inflater;

    public WarningsAdapter(Context context, List<Warning> warningList, List<Station> allStations, Location location) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.warningList = warningList;
        this.originalWarningList = warningList;

        stationAddresses = new HashMap<Long, String>(allStations.size());
        for (Station station: allStations) {
            stationAddresses.put(station.stationId, station.getStationAddress());
        }

        if (location != null) {
            nearbyStationIds = new HashSet<Long>();
            for (Station station: allStations) {
                Location stationLocation = station.getStationLocation();
                if (stationLocation.distanceTo(location) < NEAR_STATION_RADIUS) {
                    nearbyStationIds.add(station.stationId);
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_warnings, viewGroup, false);
        }
        final Warning warning = (Warning)getItem(position);
        TextView addressLabel = (TextView)convertView.findViewById(R.id.warnings_address);
        TextView paramLabel = (TextView)convertView.findViewById(R.id.warnings_param);
        TextView valueLabel = (TextView)convertView.findViewById(R.id.warnings_value);
        TextView dateLabel = (TextView)convertView.findViewById(R.id.warnings_date);

        String address = stationAddresses.get(warning.sensor.stationId);

        String unit;
        // Only the CO parameter is labelled with the milli unit string; every other parameter gets
        // the micro one.
        if (warning.sensor.param.paramCode.equals(Station.StationParamCode.CO.getStringCode())) {
            unit = context.getString(R.string.param_unit_mili);
        } else {
            unit = context.getString(R.string.param_unit_micro);
        }

        // Warnings whose station is not in the address map show an empty address.
        if (address == null) {
            address = "";
        }
        addressLabel.setText(address);
        // One decimal in the default locale, e.g. 123.456 gives "123.5" plus the unit; a missing
        // concentration leaves the label empty.
        valueLabel.setText((warning.maxConcentration != null) ? String.format("%.1f %s",
                warning.maxConcentration, unit) : "");
        paramLabel.setText(warning.sensor.param.paramName);
        // PM10 warnings show the date only; other parameters also show hour and minute.
        dateLabel.setText((warning.sensor.param.paramCode.equalsIgnoreCase("PM10")) ?
                warning.getDataString("dd-MM-yyyy") : warning.getDataString("dd-MM-yyyy HH:mm"));

        return convertView;
    }

    @Override
    public int getCount() {
        return warningList.size();
    }

    @Override
    public Object getItem(int position) {
        return warningList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * true shows all warnings and false only those from nearby stations; without a location
     * nothing changes and no refresh is sent.
     */
    public void filter(boolean global) {
        if (nearbyStationIds != null) {
            if (global) {
                warningList = originalWarningList;
            } else {
                warningList = nearbyWarnings();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the original order, matching each warning's sensor station id against the nearby set.
     */
    private List<Warning> nearbyWarnings() {
        List<Warning> nearbyWarnings = new ArrayList<Warning>();
        for (Warning warning: originalWarningList) {
            if (nearbyStationIds.contains(warning.sensor.stationId)) {
                nearbyWarnings.add(warning);
            }
        }
        return nearbyWarnings;
    }
}
