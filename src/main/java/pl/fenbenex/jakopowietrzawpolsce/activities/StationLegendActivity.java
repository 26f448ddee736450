/*
 * Shows a legend of six air-quality categories for a station, built in onCreate from three bundles
 * in the launching intent: category names and colours, per-parameter threshold texts, and station
 * details. Threshold texts are looked up by the pair (parameter string code, category index). When
 * the segmented control picks another parameter, each threshold label, and the unit label if the
 * unit changes, dims to half alpha and back. The end of each dimming calls updateThresholds, and
 * the needsUpdate flag lets only the first such call per change rewrite the labels. The more-info
 * button opens StationInfoParamActivity for the selected parameter.
 */
package pl.fenbenex.jakopowietrzawpolsce.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.views.SegmentedControlView;

public class StationLegendActivity extends BaseActivity implements SegmentedControlView.SegmentedControlListener, Animator.AnimatorListener, View.OnClickListener {

	public static final String LEGEND = "legend";
	public static final String PARAM = "param";
	public static final String THRESHOLDS = "thresholds";
	public static final String STATION = "station";

	private TextView moreInfoButton;
	private TextView stationSingleLabel;
	private TextView stationDistanceLabel;
	private TextView stationDateLabel;
	private SegmentedControlView segmentedControl;


	/**
	 * Selected parameter.
	 */
	private Station.StationParamCode selectedParam = Station.StationParamCode.PM10;

	/**
	 * Maps each (parameter string code, category index 0..5) pair to the text shown in that
	 * category's threshold label.
	 */
	private HashMap<Pair<String, Integer>, String> thresholdMap;
	/**
	 * Holds the six threshold labels in category order. It is created only when the legend bundle
	 * carries all three lists.
	 */
	private List<TextView> thresholdLabels;

	private TextView paramUnitLabel;
	/**
	 * True while the labels still show an older parameter. It starts true so the updateThresholds
	 * call in onCreate fills the labels the first time.
	 */
	private boolean needsUpdate = true;
	/**
	 * Default unit, used when a parameter index falls outside param_units.
	 */
	private String paramUnit = "µg/m³";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.activity_station_legend;

		super.onCreate(savedInstanceState);

		final TextView stationCityLabel = (TextView) findViewById(R.id.station_city);
		final TextView stationStreetLabel = (TextView) findViewById(R.id.station_street);
		stationSingleLabel = (TextView)findViewById(R.id.station_single);
		stationDistanceLabel = (TextView)findViewById(R.id.station_distance);
		stationDateLabel = (TextView)findViewById(R.id.station_date);

		moreInfoButton = (TextView)findViewById(R.id.more_info_button);

		paramUnitLabel = (TextView) findViewById(R.id.legend_param_unit);

		moreInfoButton.setOnClickListener(this);

		final Intent intent = getIntent();
		final int paramId = intent.getIntExtra(PARAM, 0);
		selectedParam = Station.StationParamCode.getParamCode(paramId);
		final String[] units = getResources().getStringArray(R.array.param_units);
		// paramId indexes param_units; an index at or past its length keeps the default unit.
		if (paramId < units.length) {
			paramUnit = units[paramId];
		}

		segmentedControl = (SegmentedControlView) findViewById(R.id.segmented_control);
		segmentedControl.setSelection(paramId);
		segmentedControl.setOnValueChangedListener(this);

		Bundle bundle = intent.getBundleExtra(LEGEND);
		if (bundle != null) {
			ArrayList<String> names = bundle.getStringArrayList(Legend.LEGEND_NAME);
			ArrayList<String> backgroundColors = bundle.getStringArrayList(Legend.LEGEND_BACKGROUND);
			ArrayList<String> textColors = bundle.getStringArrayList(Legend.LEGEND_TEXT);

			if (names != null && backgroundColors != null && textColors != null) {
				// Six category rows, so the names and both colour lists must each hold at least
				// six entries, or get(i) throws IndexOutOfBoundsException.
				int[] categories = {R.id.legend_0, R.id.legend_1, R.id.legend_2, R.id.legend_3, R.id.legend_4, R.id.legend_5 };

				thresholdLabels = new ArrayList<TextView>(categories.length);
				for (int i = 0; i < categories.length; i++) {
					LinearLayout legendItem = (LinearLayout) findViewById(categories[i]);

					TextView categoryLabel = (TextView) legendItem.findViewById(R.id.legend_category);
					TextView thresholdLabel = (TextView) legendItem.findViewById(R.id.legend_threshold);

					thresholdLabels.add(thresholdLabel);

					categoryLabel.setText(names.get(i));
					int textColor = Legend.getColorInt(textColors.get(i));
					// Sets the alpha byte to 0xff whatever getColorInt puts there, so 0x33aa55
					// becomes the opaque 0xff33aa55.
					categoryLabel.setTextColor(0xff000000 | textColor);
					int bgColor = Legend.getColorInt(backgroundColors.get(i));
					Drawable background = categoryLabel.getBackground();
					// MULTIPLY tints the row's existing background drawable with the category
					// colour instead of replacing it.
					background.setColorFilter(0xff000000 | bgColor, PorterDuff.Mode.MULTIPLY);
				}
			}
		}

		Bundle thresholdBundle = intent.getBundleExtra(THRESHOLDS);
		if (thresholdBundle != null) {
			ArrayList<Integer> ids = thresholdBundle.getIntegerArrayList(Threshold.THRESHOLD_ID);
			ArrayList<String> params = thresholdBundle.getStringArrayList(Threshold.THRESHOLD_PARAM);
			ArrayList<String> texts = thresholdBundle.getStringArrayList(Threshold.THRESHOLD_TEXT);

			thresholdMap = new HashMap<Pair<String, Integer>, String>(ids != null ? ids.size() : 0);

			if (ids != null && params != null && texts != null) {
				for (int index = 0; index < ids.size(); index++) {
					// The three lists are read as parallel, so entry i of each forms one
					// threshold. A params or texts list shorter than ids throws
					// IndexOutOfBoundsException.
					final Pair<String, Integer> key = new Pair<String, Integer>(params.get(index), ids.get(index));
					thresholdMap.put(key, texts.get(index));
				}
			}

			// Update thresholds.
			updateThresholds();
		}

		Bundle station = intent.getBundleExtra(STATION);
		if (station != null) {
			final String city = station.getString(Station.STATION_CITY);
			final String address = station.getString(Station.STATION_ADDRESS);
			final String distance = station.getString(Station.STATION_DISTANCE);
			final String date = station.getString(Station.STATION_DATE);

			// With both city and address, each gets its own label. Otherwise whichever one is
			// non-null goes into the single label, and that label is set to null text when both
			// are null.
			if (city != null && address != null) {
				stationCityLabel.setText(city);
				stationStreetLabel.setText(address);

				stationCityLabel.setVisibility(View.VISIBLE);
				stationStreetLabel.setVisibility(View.VISIBLE);
				stationSingleLabel.setVisibility(View.INVISIBLE);
			} else {
				stationSingleLabel.setText(city != null ? city : address);

				stationCityLabel.setVisibility(View.INVISIBLE);
				stationStreetLabel.setVisibility(View.INVISIBLE);
				stationSingleLabel.setVisibility(View.VISIBLE);
			}

			stationDistanceLabel.setText(distance);
			stationDateLabel.setText(date);
		}
	}

	@Override
	public void onValueChanged(Station.StationParamCode value) {
		selectedParam = value;
		// The labels are not rewritten here: the flag lets the first fade-out that ends apply the
		// new parameter while the labels are dimmed.
		needsUpdate = true;

		// Every label runs its own animation set, and each fade-out end calls updateThresholds.
		// After the first call clears needsUpdate, the remaining calls do nothing.
		for (int index = 0; index < thresholdLabels.size(); index++) {
			TextView label = thresholdLabels.get(index);
			animateFadeinFadeout(label);
		}
		
		
		final int paramCode = value.getIntValue();
		final String[] units = getResources().getStringArray(R.array.param_units);
		if (paramCode < units.length) {
			// The unit label dims only when the unit really changes. Its new text is written by
			// updateThresholds.
			if (!paramUnit.equals(units[paramCode])) {
				paramUnit = units[paramCode];
				animateFadeinFadeout(paramUnitLabel);
			}
		} else {
			// An out-of-range code resets to the default unit without dimming the unit label. The
			// text still changes when the threshold animations call updateThresholds.
			paramUnit = "µg/m³";
		}
	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		animator.removeAllListeners();
		updateThresholds();
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		// A cancelled fade-out refreshes the labels the same way as one that finishes. needsUpdate
		// makes repeated calls harmless.
		onAnimationEnd(animator);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this, StationInfoParamActivity.class);
		// getIntValue gives the same index StationInfoParamActivity uses for its arrays. The
		// screen is started with startActivity, so the result it sets is not delivered here.
		intent.putExtra(StationInfoParamActivity.PARAM_ID, selectedParam.getIntValue());
		startActivity(intent);
	}

	/**
	 * The "alpha" property is animated by name on the target, which in this class is always a
	 * TextView. It fades to 0.5 over 100 ms, then back to 1 over 100 ms. Only the fade-out reports
	 * to this listener, so the label text changes while it is dimmed.
	 */
	private void animateFadeinFadeout(Object target) {
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(target, "alpha", 0.5f);
		fadeOut.setDuration(100);
		fadeOut.addListener(this);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(target, "alpha", 1f);
		fadeIn.setDuration(100);

		AnimatorSet set = new AnimatorSet();
		set.play(fadeOut).before(fadeIn);
		set.start();
	}

	private void updateThresholds() {
		if (needsUpdate) {
			needsUpdate = false; // Prevents from unnecessary update.

			for (int index = 0; index < thresholdLabels.size(); index++) {
				TextView label = thresholdLabels.get(index);
				// A missing (code, index) key gives null, which clears that label's text.
				String text = thresholdMap.get(new Pair<String, Integer>(selectedParam.getStringCode(), index));

				label.setText(text);
			}

			paramUnitLabel.setText(paramUnit);
		}
	}
}
