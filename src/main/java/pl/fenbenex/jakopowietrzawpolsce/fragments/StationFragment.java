/*
 * Hosts a station screen of four swipeable pages (summary, graph, table, map) and holds the state
 * they share: the loaded station, the selected parameter and the one-day flag, which pages read
 * through the getters and the public field. After the view is created it requests the station's
 * details over the network. With no connection it calls loadedStationDetails with null at once,
 * which falls back to DataManager and warns. A loaded station is sorted, its first parameter with
 * measurements is selected, and it is pushed to each page whose view already exists. Pager scroll
 * callbacks track which pages are on screen and call viewWillAppear on pages that become visible.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClient;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClientListener;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.News;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.models.Warning;

public class StationFragment extends ContentFragment implements RestClientListener, ViewPager.OnPageChangeListener {
    /**
     * Argument keys: the id of the station to load, and whether it is the nearest station, which
     * only picks the title.
     */
    public static final String STATION_ID = "station_id";
    public static final String NEAREST_STATION = "nearest_station";

    private static final int FRAGMENTS_COUNT = 4;

    /**
     * One flag per page, indexed like getFragment; it must have FRAGMENTS_COUNT entries.
     */
    private boolean[] fragmentVisible = {false, false, false, false};
    
    private RestClient restClient;
    
    private StationSummaryFragment summaryFragment;
    private StationGraphFragment graphFragment;
    private StationTableFragment tableFragment;
    private StationMapFragment mapFragment;

    private FragmentStatePagerAdapter fragmentPagerAdapter;
    private ViewPager viewPager;

    /**
     * -1 means no station was passed; then nothing is loaded and currentStation stays null.
     */
    private long stationId = -1;

    private Station currentStation;
    /**
     * Kept when no code up to O3 has measurements in the loaded station.
     */
    private Station.StationParamCode selectedParam = Station.StationParamCode.PM10;
    public boolean onlyOneDay = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_station, container, false);

        // getItem returns the four page fields, which are assigned below; before that it returns
        // null.
        fragmentPagerAdapter = new StationPageAdapter(this);
        viewPager = (ViewPager) view.findViewById(R.id.station_view_pager);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(this);

        CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager);

        // Each page gets this fragment as its parent so it can read and change the shared station,
        // parameter and flag.
        summaryFragment = new StationSummaryFragment();
        summaryFragment.setParent(this);
        graphFragment = new StationGraphFragment();
        graphFragment.setParent(this);
        tableFragment = new StationTableFragment();
        tableFragment.setParent(this);
        mapFragment = new StationMapFragment();
        mapFragment.setParent(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            stationId = arguments.getLong(STATION_ID, -1);

            int titleRes = arguments.getBoolean(NEAREST_STATION, false) ? R.string.nav_menu_station :
                    R.string.nav_menu_station_other;

            mainActivity.setTitle(mainActivity.getString(titleRes));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter adds the pages to the activity's fragment manager, not to this fragment's
        // child manager, so they are removed here or they would outlive this screen.
        // commitAllowingStateLoss lets the removal go through even after the activity's state was
        // saved.
        if (mainActivity.isAlive) {
            FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();

            transaction.remove(summaryFragment);
            transaction.remove(graphFragment);
            transaction.remove(tableFragment);
            transaction.remove(mapFragment);

            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (stationId != -1) {
            if (mainActivity.isInternetAvailable()) {
                // The response arrives through loadedStationDetails on this listener, which also
                // dismisses the progress dialog.
                restClient = new RestClient(mainActivity.spiceManager, this);

                showProgressDialog(null, null);
                restClient.stationDetailsRequest(stationId);

            } else {
                // Offline, the same callback runs at once with null, so the stored station and the
                // no-connection dialog are used.
                loadedStationDetails(null);
            }
        }
    }

    @Override
    public void loadedAllStations(List<Station> allStations) {

    }

    @Override
    public void loadedStationDetails(Station station) {
        // A chain that ends after the user left this screen finds the fragment detached, with its
        // pages removed, and changes nothing.
        if (!isAdded()) {
            return;
        }

        // A non-null station replaces the current one; a null one with a station id loads
        // DataManager's copy and shows the no-connection dialog.
        if (station != null) {
            currentStation = station;
        } else {
            if (stationId != -1) {
                currentStation = DataManager.getStation(stationId);

                new MaterialDialog.Builder(mainActivity)
                        .title(R.string.no_connection_dialog_title)
                        .content(R.string.no_connection_dialog_content)
                        .positiveText("OK")
                        .positiveColor(getResources().getColor(R.color.primary))
                        .show();
            }
        }

        dismissProgressDialog();

        if (currentStation != null) {
            currentStation.sortSensorData();

            // Picks the first code in declaration order, up to and including O3, that has
            // measurements, the same range the segmented control checks; if none has any,
            // selectedParam keeps its previous value.
            for (Station.StationParamCode code : Station.StationParamCode.values()) {
                if (!currentStation.getAllMeasurements(code).isEmpty()) {
                    selectedParam = code;

                    break;
                }
                if (code == Station.StationParamCode.O3) {
                    break;
                }
            }

            // Pages without a view yet are skipped; the graph page, for one, reads
            // getCurrentStation when its view is created.
            if (summaryFragment.viewCreated) {
                summaryFragment.setStation(currentStation);
            }
            if (graphFragment.viewCreated) {
                graphFragment.setStation(currentStation);
            }
            if (tableFragment.viewCreated) {
                tableFragment.setStation(currentStation);
            }
            if (mapFragment.viewCreated) {
                mapFragment.setStation(currentStation);
            }
        }
    }

    @Override
    public void loadedLegend(Map<Long, Legend> legends) {

    }

    @Override
    public void loadedThreshold(List<Threshold> thresholds) {

    }

    @Override
    public void loadedWarning(List<Warning> warnings) {

    }

    @Override
    public void loadedNews(List<News> allNews) {

    }

    @Override
    public void loadedNewsDetails(News details) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // At rest only the page at position is visible. While dragging, that page and the next one
        // are both partly shown, e.g. moving between pages 1 and 2 marks both visible. On the last
        // page position+1 is 4, which no index matches.
        if (positionOffsetPixels == 0) {
            for (int i=0; i< FRAGMENTS_COUNT; i++) {
                setFragmentVisible(i, i == position);
            }
        } else {
            for (int i=0; i< FRAGMENTS_COUNT; i++) {
                setFragmentVisible(i, i == position || i == position+1);
            }
        }

        tableFragment.invalidate();
    }

    private void setFragmentVisible(int position, boolean visible) {
        // viewWillAppear fires only when a page goes from hidden to visible, not on every scroll
        // callback.
        if (visible && !fragmentVisible[position]) {
            StationContentFragment fragment = getFragment(position);
            fragment.viewWillAppear();
        }

        fragmentVisible[position] = visible;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Same order as StationPageAdapter.getItem. Any other index gives null, so callers pass only 0
     * to 3.
     */
    private StationContentFragment getFragment(int index) {
        StationContentFragment fragment = null;
        switch (index) {
            case 0:
                fragment = summaryFragment;
                break;
            case 1:
                fragment = graphFragment;
                break;
            case 2:
                fragment = tableFragment;
                break;
            case 3:
                fragment = mapFragment;
                break;
        }
        return fragment;
    }

    public Station getCurrentStation() {
        return currentStation;
    }

    public Station.StationParamCode getSelectedParam() {
        return selectedParam;
    }

    /**
     * Pages call this from their segmented control and then rebuild from it.
     */
    public void setSelectedParam(Station.StationParamCode code) {
        selectedParam = code;
    }

    /**
     * Static, so it holds the parent through a field; it hands back the parent's four page
     * instances rather than creating new ones.
     */
    public static class StationPageAdapter extends FragmentStatePagerAdapter {
        private StationFragment parent;

        public StationPageAdapter(StationFragment parent) {
            // Uses the activity's support fragment manager, which is why onDestroyView removes the
            // pages itself. parent.getActivity() must be non-null here, so the adapter is built
            // only once the fragment is attached.
            super(parent.getActivity().getSupportFragmentManager());
            this.parent = parent;
        }

        @Override
        public Fragment getItem(int position) {
            StationContentFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = parent.summaryFragment;
                    break;
                case 1:
                    fragment = parent.graphFragment;
                    break;
                case 2:
                    fragment = parent.tableFragment;
                    break;
                case 3:
                    fragment = parent.mapFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return FRAGMENTS_COUNT;
        }
    }
}
