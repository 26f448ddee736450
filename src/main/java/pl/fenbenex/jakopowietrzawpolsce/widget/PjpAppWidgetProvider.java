/*
 * Fills each home-screen widget with one station's air readings. The station id for a widget is
 * read from private shared preferences under widget_station_<widgetId>, and any data already held
 * for that station is shown at once. A periodic update also restarts the shared SpiceManager and
 * requests fresh legend and station details, redrawing when they arrive, while an options change
 * only redraws from data DataManager already holds. Colours come from Legend entries looked up by
 * index level, so the legend map must be loaded before any tile is drawn.
 */
package pl.fenbenex.jakopowietrzawpolsce.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;

import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.code.DataManager;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClient;
import pl.fenbenex.jakopowietrzawpolsce.code.RestClientListener;
import pl.fenbenex.jakopowietrzawpolsce.code.StatHelper;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndexLevel;
import pl.fenbenex.jakopowietrzawpolsce.net.JsonSpiceService;

public class PjpAppWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "PjpAppWidgetProvider";
    /**
     * Eight image slots, filled in order with the available stats; slots past the stat count are
     * hidden.
     */
    private static final int[] LAYOUT_IDS = new int[] {R.id.tile_0,R.id.tile_1,R.id.tile_2,
            R.id.tile_3,R.id.tile_4,R.id.tile_5,R.id.tile_6,R.id.tile_7};
    /**
     * Intent extra key that carries the station id to MainActivity when the widget is tapped.
     */
    public static final String WIDGET_STATION_ID = "widget_station_id";

    /**
     * AppWidgetProvider is a BroadcastReceiver and may be a new instance per broadcast, so these
     * fields are not a lasting cache. The manager is shared by all instances, so that the next
     * update can stop it.
     */
    private static SpiceManager spiceManager;
    private StatHelper statHelper;
    private Map<Long, Legend> legendMap;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(TAG, "Widget onUpdate");
        prepareUpdate(context, appWidgetManager, appWidgetIds, true);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A resize or options change redraws from held data without starting any download.
        prepareUpdate(context, appWidgetManager, new int[] { appWidgetId }, false);
    }

    private void prepareUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds, boolean downloadData) {
        if (statHelper == null)
            statHelper = new StatHelper(context);

        // The previous update's manager is asked to stop before a new one is started with this
        // context.
        if (downloadData) {
            if (spiceManager != null) {
                spiceManager.shouldStop();
            }
            spiceManager = new SpiceManager(JsonSpiceService.class);
            spiceManager.start(context);
        }

        legendMap = DataManager.getLegend();
        // With an empty legend and no download allowed, nothing is drawn.
        if (legendMap.size() > 0) {
            onUpdateWithLegend(context, appWidgetManager, appWidgetIds, downloadData);
        } else if (downloadData) {
            RestClient client = new RestClient(spiceManager, new RestClientListener.Helper() {
                @Override
                public void loadedLegend(Map<Long, Legend> legend) {
                    // A null legend result leaves the widgets unchanged.
                    if (legend != null) {
                        legendMap = legend;
                        onUpdateWithLegend(context, appWidgetManager, appWidgetIds, true);
                    }
                }
            });
            client.legendRequest();
        }
    }

    private void onUpdateWithLegend(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds, boolean updateWithService) {
        SharedPreferences sharedPref = context.getSharedPreferences("widget_shared_preferences", Context.MODE_PRIVATE);

        for (final int appWidgetId: appWidgetIds) {
            Bundle widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);

            int minHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            // A widget with no saved station falls back to id 0.
            long stationId = sharedPref.getLong(String.format("widget_station_%d", appWidgetId), 0);
            Station station = DataManager.getStation(stationId);

            // Held data is drawn first, so the widget shows something while fresh details are
            // requested.
            if (station != null && station.stationIndex != null) {
                RemoteViews views = getRemoteViews(context, station, getCellsForSize(minHeight));
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }

            if (updateWithService) {
                RestClient client = new RestClient(spiceManager, new RestClientListener.Helper() {
                    @Override
                    public void loadedStationDetails(Station station) {
                        if (station != null) {
                            // The height is read again in the callback because the widget may have
                            // been resized while the request was pending.
                            int minHeight = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                            RemoteViews views = getRemoteViews(context, station, getCellsForSize(minHeight));
                            appWidgetManager.updateAppWidget(appWidgetId, views);
                        }
                    }
                });
                client.stationDetailsRequest(stationId);
            }
        }
    }

    /**
     * Counts how many 70-unit cells fit in the given height after 30 units of padding: it grows
     * nCells while nCells*70-30 is below size and then returns one less. Example: 110 gives 1,
     * because 2*70-30 is not below 110. 200 gives 3, because 110 and 180 are below it and 250 is
     * not.
     */
    private int getCellsForSize(int size) {
        final int padding = 30;
        int nCells = 2;
        while (nCells*70 - padding < size) {
            nCells++;
        }
        return  nCells-1;
    }

    private RemoteViews getRemoteViews(Context context, Station station, int nCells) {
        // setStation must come first, since the stat ids, levels and values read below all come
        // from the helper's current station.
        statHelper.setStation(station);
        List<Integer> availableStats = statHelper.getAvailableStatIds();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);

        // With a city name, the city becomes the title and the street line is shown only if a
        // street exists. Without a city name, the street goes into the street line and the title
        // stays as the layout has it.
        if (station.cityName != null) {
            views.setTextViewText(R.id.station_title, station.cityName);

            if (station.addressStreet != null) {
                views.setTextViewText(R.id.station_street, station.addressStreet);
                views.setViewVisibility(R.id.station_street, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.station_street, View.GONE);
            }
        } else {
            views.setTextViewText(R.id.station_street, station.addressStreet);
        }

        drawAirStat(context, views);

        for (int i=0; i<availableStats.size(); i++) {
            drawTile(context, views, i, availableStats.get(i));
            views.setViewVisibility(LAYOUT_IDS[i], View.VISIBLE);
        }

        // When some stats exist, unused slots are invisible and keep their space so the grid holds
        // its shape; with no stats they collapse.
        int emptyState = availableStats.size() > 0 ? View.INVISIBLE : View.GONE;
        for (int i=availableStats.size(); i<LAYOUT_IDS.length; i++) {
            views.setViewVisibility(LAYOUT_IDS[i], emptyState);
        }

        // The second row is needed only when more than four tiles are shown.
        views.setViewVisibility(R.id.second_line, availableStats.size() > 4 ? View.VISIBLE : View.GONE);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(WIDGET_STATION_ID, station.stationId);
        // Using the station id as the request code gives each station its own PendingIntent. With
        // FLAG_UPDATE_CURRENT and a shared code, one widget's extra would replace another's, since
        // extras do not make PendingIntents distinct.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)station.stationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);


        return views;
    }

    /**
     * Renders one stat tile: the stat's code, last measurement and unit, in the legend's text
     * colour over the legend's background colour for the stat's index level, drawn at 256×256 px
     * into the slot at index.
     */
    private void drawTile(Context context, RemoteViews views, int index, int statCode) {
        final int SIZE = 256;
        LayoutInflater inflater = LayoutInflater.from(context);
        View tile = inflater.inflate(R.layout.widget_tile, null);

        TextView textView = (TextView) tile.findViewById(R.id.title);
        TextView valueView = (TextView) tile.findViewById(R.id.value);
        TextView unitView = (TextView) tile.findViewById(R.id.units);
        GradientDrawable bgShape = (GradientDrawable) tile.getBackground();
        StationIndexLevel level = statHelper.getStationIndexLevel(statCode);
        Legend legend = legendMap.get(level.indexId);
        // OR-ing in 0xFF000000 forces full alpha on the legend colours.
        bgShape.setColor(legend.getBackgroundColorInt() | 0xFF000000);
        int textColor = legend.getTextColorInt() | 0xFF000000;

        textView.setText(statHelper.getStatCode(statCode));
        textView.setTextColor(textColor);

        valueView.setText(statHelper.getLastMeasurement(statCode));
        valueView.setTextColor(textColor);

        unitView.setText(statHelper.getStatUnit(statCode));
        unitView.setTextColor(textColor);

        // Measure and layout give the detached view a size before it is drawn into the bitmap.
        tile.measure(SIZE, SIZE);
        tile.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        tile.draw(canvas);

        views.setImageViewBitmap(LAYOUT_IDS[index], bitmap);
    }

    /**
     * Draws the overall index banner as a 300×90 bitmap. With no level for stat 7 it shows a white
     * background and the empty placeholder; otherwise it shows the legend's name in the legend's
     * colours.
     */
    private void drawAirStat(Context context, RemoteViews views) {
        final int WIDTH = 300;
        final int HEIGHT = 90;
        LayoutInflater inflater = LayoutInflater.from(context);
        View tile = inflater.inflate(R.layout.widget_air_tile, null);

        TextView valueView = (TextView) tile.findViewById(R.id.value);
        GradientDrawable bgShape = (GradientDrawable) tile.getBackground();
        StationIndexLevel level = statHelper.getStationIndexLevel(7);
        if (level == null) {
            bgShape.setColor(Color.WHITE);
            valueView.setText(context.getString(R.string.empty_placeholder));
        } else {
            Legend legend = legendMap.get(level.indexId);
            bgShape.setColor(legend.getBackgroundColorInt() | 0xFF000000);
            int textColor = legend.getTextColorInt() | 0xFF000000;

            valueView.setText(legend.legendName);
            valueView.setTextColor(textColor);
        }
        tile.measure(WIDTH, HEIGHT);
        tile.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        tile.draw(canvas);

        views.setImageViewBitmap(R.id.air_index_value, bitmap);
    }

}
