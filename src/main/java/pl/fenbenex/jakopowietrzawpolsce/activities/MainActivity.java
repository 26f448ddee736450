/*
 * Main screen that hosts every drawer-menu fragment and holds the shared station, legend and
 * threshold data that those fragments read. Data loads as a chain: onStart issues the first
 * missing request, and each RestClient success callback stores its result and requests the next
 * piece, in the order stations, legend, thresholds. Offline or failed loads fall back to
 * DataManager. Once thresholds arrive, a notification or widget intent is honoured; otherwise the
 * nearest or favourite station is shown. Fused location updates keep lastLocation current for the
 * nearest-station choice, and they run only while the activity is resumed and the Google API
 * client is connected.
 */
package pl.fenbenex.jakopowietrzawpolsce.activities;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.octo.android.robospice.SpiceManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;
import pl.fenbenex.jakopowietrzawpolsce.code.MainMenuAdapter;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClient;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClientListener;
import pl.fenbenex.jakopowietrzawpolsce.fragments.AboutFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.MapFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.NewsFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.SearchMainFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationSummaryFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.WarningsFragment;
import pl.fenbenex.jakopowietrzawpolsce.gcm.RegistrationIntentService;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.News;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.models.Warning;
import pl.fenbenex.jakopowietrzawpolsce.net.JsonSpiceService;
import pl.fenbenex.jakopowietrzawpolsce.onboarding.OnboardingActivity;
import pl.fenbenex.jakopowietrzawpolsce.widget.PjpAppWidgetProvider;

/**
 * Implements RestClientListener for the load chain, the Play services callbacks for location, and
 * the item listener for the drawer list.
 */
public class MainActivity extends BaseActivity implements RestClientListener, LocationListener, GoogleApiClient.ConnectionCallbacks,
                                                          GoogleApiClient.OnConnectionFailedListener, AdapterView.OnItemClickListener
{
    private static final String DEBUG_TAG = "MainActivity";
    public static final boolean WEB_SERVICE_ENABLED = true;

    // The system property pjp.endpoint points the app at another server.
    public static final String endpointHost = System.getProperty("pjp.endpoint", "http://powietrze.gios.gov.pl/pjp");
    /**
     * Derived by plain concatenation, so a host value of X gives X + "/rest/" here and X +
     * "/content/article_picture/" below.
     */
    public static final String endpointRest = endpointHost + "/rest/";
    public static final String endpointArticleImages = endpointHost + "/content/article_picture/";

    /**
     * One request code serves both the Play services error dialog and the connection-failure
     * resolution.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Matched in onRequestPermissionsResult to recognise the fine-location permission reply.
     */
    private final static int PERMISSION_LOCATION_REQUEST = 1;

    /**
     * Stays true for the activity's whole life and is set false only in onDestroy.
     */
    public boolean isAlive = true;

    /**
     * A null value means the data has not been loaded yet, and onStart uses this to decide which
     * request to resume. These fields are public so the hosted fragments can read them.
     */
    public List<Station> allStations;
    public Map<Long, Legend> legend;
    public List<Threshold> thresholds;

    private LocationRequest locationRequest;
    /**
     * Stays null until the first fused-location fix arrives in onLocationChanged. While it is
     * null, no nearest station can be chosen and the drawer's nearest-station entry is not
     * enabled.
     */
    public Location lastLocation;
    private GoogleApiClient googleApiClient;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigation;
    private ListView navigationList;
    private MainMenuAdapter navigationAdapter;
    /**
     * Declared before restClient so that it is already non-null when the RestClient initializer
     * below receives it.
     */
    public SpiceManager spiceManager = new SpiceManager(JsonSpiceService.class);
    private RestClient restClient = new RestClient(spiceManager, this);

    @Override
    protected void onStart()
    {
        super.onStart();

        // Started before any request in this method, because RestClient sends its requests through
        // this manager; onStop pairs this with shouldStop.
        spiceManager.start(this);

        // Only the first missing piece is requested, and its callback chains the rest. For
        // example, if stations are loaded but legend is null, only legendRequest runs, and
        // loadedLegend then requests thresholds.
        if (allStations == null)
        {
            if (isInternetAvailable())
            {
                showProgressDialog(null, null);
                restClient.allStationsRequest();
            }
            else
            {
                // Offline path. loadedAllStations(null) already fills all three fields from
                // DataManager. The next two calls reload legend and thresholds, and
                // loadedThreshold finishes by showing the no-internet message and opening the
                // first screen.
                loadedAllStations(null);
                loadedLegend(null);
                loadedThreshold(null);
            }
        }
        else if (legend == null)
        {
            if (isInternetAvailable())
            {
                showProgressDialog(null, null);
                restClient.legendRequest();
            }
            else
            {
                loadedLegend(null);
                loadedThreshold(null);
            }
        }
        else if (thresholds == null)
        {
            if (isInternetAvailable())
            {
                showProgressDialog(null, null);
                restClient.thresholdRequest();
            }
            else
            {
                loadedThreshold(null);
            }
        }
    }

    @Override
    protected void onStop()
    {
        spiceManager.shouldStop();

        // Refreshes every home-screen widget each time the activity leaves the foreground.
        updateWidget();

        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        isAlive = false;

        // The client exists only if initGoogleApi ran, which needs the location permission and
        // working Play services.
        if (googleApiClient != null)
        {
            googleApiClient.disconnect();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Continue location monitoring after pause
        if (googleApiClient != null && googleApiClient.isConnected())
        {
            // Restarts the updates stopped in onPause. The isConnected check also guarantees that
            // locationRequest has already been built by onConnected.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stop location monitoring while in background
        if (googleApiClient != null && googleApiClient.isConnected())
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so the layout id is in place when the base class runs;
        // the toolbar used later in this class is inherited from that base.
        layoutResId = R.layout.activity_main;

        super.onCreate(savedInstanceState);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Both description strings reuse app_name. The override refreshes the menu when the drawer
        // starts settling while still closed, that is, as it opens, so the nearest and favourite
        // entries reflect the current location and preferences.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name)
        {
            @Override
            public void onDrawerStateChanged(int newState)
            {
                super.onDrawerStateChanged(newState);

                if (newState == DrawerLayout.STATE_SETTLING && !drawerLayout.isDrawerOpen(Gravity.START))
                {
                    updateNavigationAdapter();
                }
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // The drawer stays locked open until a screen is chosen; replaceFragment and goToStation
        // close and unlock it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        drawerLayout.openDrawer(Gravity.START);
        navigation = (NavigationView) findViewById(R.id.navigation);
        navigationList = (ListView) findViewById(R.id.nav_list_menu);
        navigationAdapter = new MainMenuAdapter(this);
        navigationList.setAdapter(navigationAdapter);
        navigationList.setOnItemClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StationFragment stationFragment = new StationFragment();
        // Placeholder StationFragment with no arguments, shown while data loads; replaced once
        // loadedThreshold or an intent picks a screen.
        fragmentTransaction.replace(R.id.fragment_container, stationFragment).commit();

        // Without the permission, Google API setup is deferred to onRequestPermissionsResult, so
        // location tracking starts only after the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSION_LOCATION_REQUEST);
        }
        else
        {
            if (checkPlayServices())
            {
                initGoogleApi();
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The flag defaults to true, so onboarding opens on every launch until some code stores
        // false under this key.
        if (preferences.getBoolean(OnboardingActivity.OPEN_ONBOARDING, true))
        {
            Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
            startActivity(onboardingIntent);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Drawer list positions map one-to-one onto the cases in replaceFragment.
        replaceFragment(position);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Handles notification or widget intents that arrive while this activity already exists.
        checkIntent(intent);
    }

    @Override
    public void loadedAllStations(List<Station> allStations)
    {
        // On success the list is stored and the legend request is chained. On null, all three data
        // sets come from DataManager and the chain ends here, so no further requests are made.
        if (allStations != null)
        {
            this.allStations = allStations;
            restClient.legendRequest();
        }
        else
        {
            this.allStations = DataManager.getAllStations();
            this.legend = DataManager.getLegend();
            this.thresholds = DataManager.getThreshold();

            dismissProgressDialog();
        }

        //Sort all station before displaying
        if (this.allStations != null)
        {
            // Sorted by normalized address in both branches, which gives the drawer screens a
            // stable alphabetical order and makes nearestStation prefer the earlier address on
            // exact distance ties.
            Collections.sort(this.allStations, new Comparator<Station>()
            {
                @Override
                public int compare(Station a, Station b)
                {
                    return a.getNormalizedStationAddress().compareTo(b.getNormalizedStationAddress());
                }
            });
        }
    }

    @Override
    public void loadedStationDetails(Station station)
    {

    }

    @Override
    public void loadedLegend(Map<Long, Legend> legend)
    {
        // Second link of the chain: success requests thresholds, and null falls back to cached
        // legend and thresholds and closes the progress dialog.
        if (legend != null)
        {
            this.legend = legend;
            restClient.thresholdRequest();
        }
        else
        {
            this.legend = DataManager.getLegend();
            this.thresholds = DataManager.getThreshold();

            dismissProgressDialog();
        }
    }

    @Override
    public void loadedThreshold(List<Threshold> thresholds)
    {
        // Last link of the chain, and it always runs: onStart's offline paths call it directly,
        // and it also follows a successful legend load. A null argument means cached thresholds
        // plus a no-internet snackbar.
        if (thresholds != null)
        {
            this.thresholds = thresholds;
        }
        else
        {
            this.thresholds = DataManager.getThreshold();

            showMessage(getString(R.string.snackbar_no_internet));
        }

        dismissProgressDialog();

        // A notification or widget intent takes precedence; otherwise the menu is refreshed and
        // position 0 (nearest or favourite station) is opened.
        if (!checkIntent(getIntent()))
        {
            updateNavigationAdapter();
            replaceFragment(0);
        }
    }

    @Override
    public void loadedWarning(List<Warning> warning)
    {

    }

    @Override
    public void loadedNews(List<News> newsList)
    {

    }

    @Override
    public void loadedNewsDetails(News news)
    {

    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Asks for high-accuracy fixes about every 10 s, but accepts them as often as every 5 s if
        // another app triggers them.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000); // Update location every 10 seconds

        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        Log.e(DEBUG_TAG, "Location services suspended. Please reconnect.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // A resolvable failure launches the Play services resolution UI; anything else is only
        // logged, and location stays unavailable.
        if (connectionResult.hasResolution())
        {
            try
            {
                connectionResult.startResolutionForResult(this, PLAY_SERVICES_RESOLUTION_REQUEST);
            }
            catch (IntentSender.SendIntentException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.e(DEBUG_TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        lastLocation = location;
    }

    @Override
    public void onBackPressed()
    {
        // The first Back press with the drawer closed reopens it; only a press with the drawer
        // open performs the default Back action.
        if (drawerLayout.isDrawerOpen(Gravity.START))
        {
            super.onBackPressed();
        }
        else
        {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_LOCATION_REQUEST: {
                // grantResults can be empty when the request is interrupted, so the length check
                // must come before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (checkPlayServices())
                    {
                        initGoogleApi();
                    }
                }
                else
                {
                    showMessage(getString(R.string.snackbar_no_gps));
                }
            }
        }
    }

    /**
     * Method switch between one fragment to other
     */
    private void replaceFragment(int position)
    {
        Fragment fragment = null;

        switch (position)
        {
            case 0:
                // Position 0 resolves to one of the following. If the menu shows the favourite
                // entry, it goes to the saved favourite, and does nothing if none is stored.
                // Otherwise, with a location fix, it opens the nearest station flagged as nearest.
                // Otherwise it shows a message: no fix yet if a provider is enabled, or no GPS
                // when providers are off or the permission is missing.
                if (allStations.size() > 0)
                {
                    if (navigationAdapter.isDisplayingFavouriteStation())
                    {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                        long favouriteId = preferences.getLong(StationSummaryFragment.FAVOURITE_STATION, -1);

                        if (favouriteId != -1)
                        {
                            // goToStation performs its own transaction and unlocks the drawer, so
                            // fragment stays null and the common block below is skipped.
                            goToStation(favouriteId);
                        }
                    }
                    else if (lastLocation != null)
                    {
                        Station nearestStation = nearestStation();
                        if (nearestStation != null)
                        {
                            fragment = new StationFragment();
                            Bundle args = new Bundle();
                            args.putLong(StationFragment.STATION_ID, nearestStation.stationId);
                            args.putBoolean(StationFragment.NEAREST_STATION, true);
                            fragment.setArguments(args);
                        }
                    }
                    else
                    {
                        if (checkLocationServices())
                        {
                            showMessage(getString(R.string.snackbar_no_location));
                        }
                        else
                        {
                            showMessage(getString(R.string.snackbar_no_gps));
                        }
                    }
                }
                break;

            case 1:
                fragment = new MapFragment();
                break;

            case 2:
                fragment = new SearchMainFragment();
                break;

            case 3:
                fragment = new WarningsFragment();
                break;

            case 4:
                fragment = new NewsFragment();
                break;

            case 5:
                // Opens the portal in a browser instead of a fragment, so the drawer stays as it
                // is.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_portal)));
                startActivity(browserIntent);
                break;

            case 6:
                fragment = new AboutFragment();
                break;
        }

        // Runs only when a fragment was chosen. The message branches of position 0 and the browser
        // case leave the current screen and drawer untouched.
        if (fragment != null)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment).commit();

            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Returns true only if the intent caused navigation. "WARNING" maps to position 3 and
     * "ARTICLE" to position 4. An unknown notification type returns false without checking the
     * widget extra. Without a notification type, a widget station id other than -1 opens that
     * station.
     */
    private boolean checkIntent(Intent intent)
    {
        if (intent != null)
        {
            String notificationType = intent.getStringExtra("notification_type");

            if (notificationType != null)
            {
                int position = -1;

                switch (notificationType)
                {
                    case "WARNING":
                        position = 3;
                        break;

                    case "ARTICLE":
                        position = 4;
                        break;
                }

                if (position != -1)
                {
                    replaceFragment(position);
                    return true;
                }
            }
            else
            {
                long stationId = intent.getLongExtra(PjpAppWidgetProvider.WIDGET_STATION_ID, -1);

                if (stationId != -1)
                {
                    goToStation(stationId);
                    return true;
                }
            }
        }

        return false;
    }

    private boolean checkPlayServices()
    {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false. A user-fixable problem also shows the Play
        // services dialog, so setup can be retried after the user resolves it.
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (googleApiAvailability.isUserResolvableError(resultCode))
            {
                googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                Log.i(DEBUG_TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    private boolean checkLocationServices()
    {
        // Returns false without the fine-location permission; with it, returns true if either the
        // GPS or the network provider is enabled.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            return gpsEnabled || networkEnabled;
        }

        return false;
    }

    public void goToStation(long stationID)
    {
        Fragment fragment = new StationFragment();
        Bundle args = new Bundle();
        args.putLong(StationFragment.STATION_ID, stationID);
        fragment.setArguments(args);

        // Clears the toolbar menu before the station screen replaces the current fragment.
        toolbar.getMenu().clear();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment).commit();

        drawerLayout.closeDrawers();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Method returns the closest station. If location services is disabled return null.
     */
    public Station nearestStation()
    {
        // Linear scan over all stations. The strict less-than keeps the first station on equal
        // distances, and the result is null when stations or the location fix are missing.
        double smallestDistance = Double.MAX_VALUE;
        Station nearestStation = null;

        if (allStations != null && lastLocation != null)
        {
            for (Station station : allStations)
            {
                double currentDistance = station.getDistanceTo(lastLocation);

                if (currentDistance < smallestDistance)
                {
                    smallestDistance = currentDistance;
                    nearestStation = station;
                }
            }
        }

        return nearestStation;
    }

    public boolean isInternetAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // null when there is no active network
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    public Bitmap getBackground()
    {
        // Draws the drawer layout's background drawable into a new ARGB_8888 bitmap of its current
        // bounds. Bitmap.createBitmap throws if either dimension is zero, so the drawable must
        // already have been laid out with non-empty bounds.
        Drawable mainBackground = drawerLayout.getBackground();

        Rect bounds = mainBackground.getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainBackground.draw(canvas);

        return bitmap;
    }

    public int getToolbarHeight()
    {
        // Returns the toolbar's bottom edge in its parent's coordinates, which equals the
        // toolbar's height plus its top offset.
        return toolbar.getBottom();
    }

    public void setTitle(String title)
    {
        toolbar.setTitle(title);
    }

    public void showMessage(String message)
    {
        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG).show();
    }

    private void initGoogleApi()
    {
        // connect() is asynchronous; onConnected later builds locationRequest and starts updates.
        // The registration service is started alongside in the same setup.
        googleApiClient = new GoogleApiClient.Builder(this, this, this).addApi(LocationServices.API).build();
        googleApiClient.connect();

        Intent registrationIntent = new Intent(this, RegistrationIntentService.class);
        startService(registrationIntent);
    }

    private void updateWidget()
    {
        Intent widgetUpdateIntent = new Intent(this, PjpAppWidgetProvider.class);
        widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName appWidgetProvider = new ComponentName(this, PjpAppWidgetProvider.class);

        // Collects the ids of every placed widget of this provider so that one broadcast updates
        // all of them.
        int[] appWidgetIDs = appWidgetManager.getAppWidgetIds(appWidgetProvider);

        widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIDs);
        sendBroadcast(widgetUpdateIntent);
    }

    private void updateNavigationAdapter()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long favouriteStationID = preferences.getLong(StationSummaryFragment.FAVOURITE_STATION, -1);

        // The nearest-station entry is enabled only after a location fix, and the favourite entry
        // only when a favourite id other than -1 is stored.
        boolean canDisplayNearestStation = lastLocation != null;
        boolean canDisplayFavouriteStation = favouriteStationID != -1;

        navigationAdapter.updateStationInfo(canDisplayNearestStation, canDisplayFavouriteStation);
    }
}
