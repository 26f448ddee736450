/*
 * Shows the formula, name and description of one measured parameter, chosen by an integer index
 * passed in the launching intent. The legend button returns that index to the caller and closes
 * the screen. The index reads two string arrays and a local list of description ids, so all three
 * must keep the same order.
 */
package pl.fenbenex.jakopowietrzawpolsce.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.fragments.StationSummaryFragment;

public class StationInfoParamActivity extends BaseActivity implements View.OnClickListener {
	public static final String PARAM_ID = "param_id";


	private TextView legendButton;
	private int paramId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.activity_station_info_param;

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The index defaults to 0 when the extra is absent. Valid values are 0 to 6, matching the
		// seven description ids below.
		paramId = intent.getIntExtra(PARAM_ID, 0);

		final String[] paramCodes = getResources().getStringArray(R.array.param_codes);
		final String[] paramNames = getResources().getStringArray(R.array.param_names);
		// Entry 5 is the benzene slot, matching info_c6h6 at the same position. It becomes HTML
		// subscript markup, so Html.fromHtml on the title draws the digits lowered and smaller.
		paramCodes[5] = "C<sub><small><small>6</small></small></sub>H<sub><small><small>6</small></small></sub>";

		TextView title = (TextView)findViewById(R.id.title);
		TextView paramName = (TextView)findViewById(R.id.param_name);
		TextView paramDesc = (TextView)findViewById(R.id.param_description);

		title.setText(Html.fromHtml(paramCodes[paramId]));
		paramName.setText(paramNames[paramId]);

		int[] paramDescStringIds = {
			R.string.info_pm10,
			R.string.info_pm25,
			R.string.info_so2,
			R.string.info_no2,
			R.string.info_co,
			R.string.info_c6h6,
			R.string.info_o3
		};
		paramDesc.setText(getString(paramDescStringIds[paramId]));

		legendButton = (TextView)findViewById(R.id.legend_info_button);
		legendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		final Intent returnIntent = new Intent();
		// Sends back the same paramId under StationSummaryFragment.PARAM_RESULT, which reaches a
		// caller only if this screen was started for a result.
		returnIntent.putExtra(StationSummaryFragment.PARAM_RESULT, paramId);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
