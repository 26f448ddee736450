/*
 * Shows a static air-quality information screen; it only supplies its layout id to the base
 * activity.
 */
package pl.fenbenex.jakopowietrzawpolsce.activities;

import android.os.Bundle;

import pl.fenbenex.jakopowietrzawpolsce.R;

public class StationInfoAirActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        layoutResId = R.layout.activity_station_info_air;

        super.onCreate(savedInstanceState);
    }
}
