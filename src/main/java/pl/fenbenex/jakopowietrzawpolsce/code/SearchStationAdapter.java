/*
 * Backs a searchable station list. Each row shows the city and street on two lines, or on one line
 * when either is missing, and shows an icon on the station saved as favourite in the default
 * SharedPreferences. StationFilter narrows the list by normalised substring match and swaps the
 * list that the count, item and view methods read from. The favourite id is read once, in the
 * constructor.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationSummaryFragment;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;

public class SearchStationAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<Station> allStations;
    /**
     * Starts as the same list object as allStations. Each filter pass replaces it with either a
     * new list of matches or allStations again.
     */
    private List<Station> filteredStations;

    /**
     * Defaults to -1 when no favourite is stored. Because it is read only at construction, a later
     * change needs a new adapter to show up.
     */
    private long favouriteStationId;

    private StationFilter stationFilter;

    public SearchStationAdapter(Context context, List<Station> stations) {
        inflater = LayoutInflater.from(context);
        allStations = stations;
        filteredStations = stations;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        favouriteStationId = prefs.getLong(StationSummaryFragment.FAVOURITE_STATION, -1);
    }

    @Override
    public int getCount() {
        return filteredStations.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredStations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning stationId lets click handlers receive the station id directly as the row id.
        return filteredStations.get(position).stationId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so the code below must set both text and visibility on every
        // call to clear state left by a previous station.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_search_station, parent, false);
        }

        Station station = (Station) getItem(position);
        TextView stationCity = (TextView) convertView.findViewById(R.id.search_station_city);
        TextView stationAddress = (TextView) convertView.findViewById(R.id.search_station_street);
        TextView stationSingle = (TextView) convertView.findViewById(R.id.search_station_single);
        ImageView favouriteStation = (ImageView) convertView.findViewById(R.id.favourite_station);

        // With both fields present they go on two lines. Otherwise the single view shows whichever
        // one is non-null. INVISIBLE keeps the hidden views' layout space.
        if(station.cityName != null && station.addressStreet != null) {
            stationCity.setText(station.cityName);
            stationAddress.setText(station.addressStreet);
            stationCity.setVisibility(View.VISIBLE);
            stationAddress.setVisibility(View.VISIBLE);
            stationSingle.setVisibility(View.INVISIBLE);
        } else {
            stationSingle.setText(station.cityName != null ? station.cityName : station.addressStreet);
            stationCity.setVisibility(View.INVISIBLE);
            stationAddress.setVisibility(View.INVISIBLE);
            stationSingle.setVisibility(View.VISIBLE);
        }

        favouriteStation.setVisibility(station.stationId == favouriteStationId ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    /**
     * Created lazily on first use and then reused for every later call.
     */
    public Filter getFilter() {
        if(stationFilter == null) {
            stationFilter = new StationFilter();
        }
        return stationFilter;
    }

    private class StationFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query restores the full list.
            if(constraint != null && constraint.length() > 0){
                ArrayList<Station> tempList = new ArrayList<>();
                // Lower-cases the query, strips accents, then replaces ł separately because
                // stripAccents leaves it in place. For example, "Łódź" becomes "łódź", then
                // "łodz", then "lodz".
                String filterString = StringUtils.stripAccents(constraint.toString().toLowerCase()).replace('ł', 'l');
                // The query is matched as a substring of each station's
                // getNormalizedStationAddress().
                for (Station station : allStations) {
                    if(station.getNormalizedStationAddress().contains(filterString)) {
                        tempList.add(station);
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                filterResults.count = allStations.size();
                filterResults.values = allStations;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results to this method on the UI thread, which is where the
            // adapter's list may be swapped and notified.
            filteredStations = (ArrayList<Station>) results.values;
            notifyDataSetChanged();
        }
    }
}
