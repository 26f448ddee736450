/*
 * Lets the user choose a station for a newly placed home-screen widget. onCreate reads the widget
 * id from the launching intent and shows a station search; when a station comes back through
 * onStationSelected, its id is saved under a key built from the widget id, the widget provider is
 * asked to update that one widget, and the widget id is returned with RESULT_OK.
 */
package pl.fenbenex.jakopowietrzawpolsce.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pl.fenbenex.jakopowietrzawpolsce.fragments.SearchWidgetFragment;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;

/**
 * Opens when a widget is placed: the picked station is stored for that widget, which is then
 * updated.
 */
public class PjpAppWidgetConfigureActivity extends AppCompatActivity implements SearchWidgetFragment.SearchFragmentListener
{
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Leaving without a pick cancels the widget.
        setResult(RESULT_CANCELED);
        // Without a valid id there is no widget to configure, so the activity closes with the
        // cancelled result already set.
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            finish();
            return;
        }

        SearchWidgetFragment fragment = new SearchWidgetFragment();
        fragment.setListener(this);
        // The search fills android.R.id.content, so the activity needs no layout of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onStationSelected(Station station)
    {
        // A null pick leaves the activity open and the result still cancelled.
        if (station == null)
        {
            return;
        }

        // For widget id 7 the key is widget_station_7; apply updates the in-memory preferences at
        // once, before the update broadcast is sent.
        getSharedPreferences("widget_shared_preferences", Context.MODE_PRIVATE).edit()
                .putLong(String.format("widget_station_%d", appWidgetId), station.stationId).apply();

        Intent updateIntent = new Intent(this, PjpAppWidgetProvider.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
        sendBroadcast(updateIntent);

        // The widget host expects the widget id back in the result to keep the widget.
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }
}
