/*
 * Builds a searchable station list for a subclass that supplies the host activity and the
 * stations. The adapter made in onCreateView is kept in a field because afterTextChanged, fired on
 * each edit of the search field, runs the adapter's filter with the current text. Row taps go to
 * onItemClick, which this abstract class leaves to the subclass.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.code.SearchStationAdapter;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;

/**
 * A search field over the list of stations. Typing filters the list by address; a tap reaches
 * onItemClick with the station id as the row id.
 */
public abstract class SearchFragment extends Fragment implements AdapterView.OnItemClickListener, TextWatcher {

    private SearchStationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // The stations are fetched only here, once each time the view is created.
        adapter = new SearchStationAdapter(getParentActivity(), getAllStations());
        ListView listView = (ListView) view.findViewById(R.id.search_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        EditText searchField = (EditText) view.findViewById(R.id.search_field);
        searchField.addTextChangedListener(this);

        getParentActivity().setTitle(R.string.nav_menu_search);
        return view;
    }

    /**
     * Only the finished text is needed for filtering, so this callback and the next do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filter.filter runs asynchronously, so the list changes after this call returns, not
        // during it.
        adapter.getFilter().filter(s);
    }

    protected abstract Activity getParentActivity();

    protected abstract List<Station> getAllStations();
}
