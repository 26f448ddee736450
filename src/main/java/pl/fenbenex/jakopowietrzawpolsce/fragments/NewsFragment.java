/*
 * Lists news items and opens a chosen item's details, with both loads reported through RestClient
 * callbacks. onCreateView starts the news list request when online, and loadedNews fills the list.
 * A tap requests that item's details, and loadedNewsDetails shows them in NewsDetailsActivity or,
 * for very long content, opens the item's link in a browser. Each request shows the shared
 * progress dialog, and each of these two callbacks dismisses it.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.activities.NewsDetailsActivity;
import pl.fenbenex.jakopowietrzawpolsce.code.NewsAdapter;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClient;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClientListener;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.News;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.models.Warning;

public class NewsFragment extends ContentFragment implements RestClientListener, AdapterView.OnItemClickListener {

    public RestClient restClient;
    private NewsAdapter listAdapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        listView = (ListView) rootView.findViewById(R.id.news_list);
        listView.setOnItemClickListener(this);

        // The client reports back to this fragment through the RestClientListener methods below.
        restClient = new RestClient(mainActivity.spiceManager, this);
        mainActivity.setTitle(mainActivity.getString(R.string.nav_menu_news));

        // Offline, no request is sent and no progress dialog is shown.
        if (mainActivity.isInternetAvailable()) {
            showProgressDialog(null, null);
            restClient.newsRequest();
        } else {
            mainActivity.showMessage(getString(R.string.snackbar_no_internet));
        }

        return rootView;
    }

    /**
     * The station, legend, threshold and warning callbacks have no work here; this fragment only
     * sends news requests.
     */
    @Override
    public void loadedAllStations(List<Station> stationList) {

    }

    @Override
    public void loadedStationDetails(Station station) {
    }

    @Override
    public void loadedLegend(Map<Long, Legend> legend) {

    }

    @Override
    public void loadedThreshold(List<Threshold> thresholdList) {

    }

    @Override
    public void loadedWarning(List<Warning> warningList) {

    }

    @Override
    public void loadedNews(List<News> newsList) {
        // A null list is treated as a failed load and shown as a no-internet message; the dialog
        // is dismissed in either case.
        if (newsList != null) {
            listAdapter = new NewsAdapter(this.mainActivity, this.mainActivity.spiceManager, newsList);
            listView.setAdapter(listAdapter);
        } else {
            mainActivity.showMessage(getString(R.string.snackbar_no_internet));
        }

        dismissProgressDialog();
    }

    @Override
    public void loadedNewsDetails(News news) {
        dismissProgressDialog();
        // Content of 100000 characters or more is not passed in Intent extras; the link is opened
        // in a browser instead.
        if (news.content.length() < 100000) {
            Intent intent = new Intent(mainActivity, NewsDetailsActivity.class);
            intent.putExtra(NewsDetailsActivity.NEWS_HEADER, news.newsHeader);
            intent.putExtra(NewsDetailsActivity.NEWS_DATE, news.getDataString("dd-MM-yyyy HH:mm"));
            intent.putExtra(NewsDetailsActivity.NEWS_CONTENT, news.content);
            intent.putExtra(NewsDetailsActivity.NEWS_LINK, news.link);
            startActivity(intent);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.link));
            startActivity(browserIntent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position indexes the adapter built in loadedNews, and that item's newsId keys
        // the details request.
        News news = (News) listAdapter.getItem(position);
        showProgressDialog(null, null);
        restClient.newsDetailsRequest(news.newsId);
    }
}
