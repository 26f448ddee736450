/*
 * Feeds a pinned-section list with one sensor's readings, grouped by day under sticky date
 * headers. setData copies the readings, sorts them newest first and picks the unit text.
 * prepareSections then flattens them into parallel row lists: itemTypes holds each row's view
 * type, and itemIds holds either a reading index or a section-name index. getCount, getItem,
 * getItemViewType and getView all read those lists, so until setData has run with a non-null list
 * the adapter reports zero rows.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorDataValue;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.views.PinnedSectionListView;

public class StationTableAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private final static int TYPE_SECTION_HEADER = 1;
	private final static int TYPE_ITEM = 0;
	private final static int TYPE_TABLE_HEADER = 2;

	private final static int TYPE_COUNT = 3;

	private List<Integer> sectionLengths;
	private List<String> sectionNames;
	/**
	 * One entry per row, parallel to itemIds: the first row is always the table header, followed
	 * by section headers and readings in display order.
	 */
	private List<Integer> itemTypes;
	/**
	 * For a reading row, the index into values; for a section header, the index into sectionNames;
	 * -1 for the table header.
	 */
	private List<Integer> itemIds;

	private List<SensorDataValue> values;

	private LayoutInflater inflater;
	private Context context;

	private String paramUnit;
	/**
	 * Shows at most one decimal, and HALF_UP is set in the constructor: 7.25 shows as 7.3 and 12.0
	 * as 12.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.#");

	public StationTableAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The table header row is inflated but gets no data bound to it below.
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
				case TYPE_ITEM:
					convertView = inflater.inflate(R.layout.list_data_table, parent, false);
					break;
				case TYPE_SECTION_HEADER:
					convertView = inflater.inflate(R.layout.list_data_table_section, parent, false);
					break;
				case TYPE_TABLE_HEADER:
					convertView = inflater.inflate(R.layout.list_data_table_header, parent, false);
					break;
			}
		}

		switch (type) {
			case TYPE_ITEM: {
				TextView dateLabel = (TextView) convertView.findViewById(R.id.station_table_item_date);
				TextView valueLabel = (TextView) convertView.findViewById(R.id.station_table_item_value);

				SensorDataValue sensorDataValue = (SensorDataValue) getItem(position);
				dateLabel.setText(sensorDataValue.getDataString("HH:mm"));
				if (sensorDataValue.value != null) {
					valueLabel.setText(decimalFormat.format(sensorDataValue.value));
				} else {
					valueLabel.setText(context.getString(R.string.empty_placeholder));
				}
				break;
			}
			case TYPE_SECTION_HEADER: {
				TextView dateLabel = (TextView) convertView.findViewById(R.id.section_date);
				TextView valueLabel = (TextView) convertView.findViewById(R.id.section_unit);
				dateLabel.setText(sectionNames.get(itemIds.get(position)));
				valueLabel.setText(paramUnit);
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return (itemTypes != null) ? itemTypes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Header rows give null. A reading row maps through itemIds, e.g. row 2 with itemIds [-1,
		// 0, 0, ...] returns values[0].
		return itemTypes.get(position) == TYPE_ITEM ? values.get(itemIds.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return itemTypes.get(position);
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_SECTION_HEADER;
	}

	public void setData(List<SensorDataValue> values, Station.StationParamCode displayedParam) {
		// A null list leaves the previous rows, unit and readings as they were.
		if (values != null) {
			String[] units = context.getResources().getStringArray(R.array.param_units);
			// The unit array is indexed by the parameter's integer code; codes past its end fall
			// back to micrograms per cubic metre.
			if (displayedParam.getIntValue() < units.length) {
				paramUnit = units[displayedParam.getIntValue()];
			} else {
				paramUnit = "\u00b5g/m\u00b3";
			}
			// Copied so that sorting does not reorder the caller's list.
			this.values = new ArrayList<SensorDataValue>(values);
			Collections.sort(this.values, new Comparator<SensorDataValue>() {
				@Override
				public int compare(SensorDataValue lhs, SensorDataValue rhs) {
					// The arguments are swapped to sort by date descending, newest first, which
					// the day splitting in prepareSections depends on.
					return Long.valueOf(rhs.date)
							.compareTo(Long.valueOf(lhs.date));
				}
			});
			prepareSections();
		}
	}

	private void prepareSections() {
		sectionLengths = new ArrayList<Integer>();
		sectionNames = new ArrayList<String>();
		itemTypes = new ArrayList<Integer>();
		itemIds = new ArrayList<Integer>();

		itemTypes.add(TYPE_TABLE_HEADER);
		itemIds.add(-1);

		int currentSectionLength = 0;
		for (int i = 0; i < values.size(); i++) {
			SensorDataValue sensorDataValue = values.get(i);
			// Hours are read in the device's default time zone, so day boundaries follow local
			// time.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(sensorDataValue.date);
			// values are sorted newest first, so hour 23 (or the first value) opens a new day section
			if (calendar.get(Calendar.HOUR_OF_DAY) != 23 && i != 0) {
				currentSectionLength++;
			} else {
				addSectionHeader(sensorDataValue);
				if (currentSectionLength != 0) {
					// The finished day's length is written back into its header's slot, the one
					// before the header just added. A full day of hourly readings, 23:00 down to
					// 00:00, gives 24.
					sectionLengths.set(sectionLengths.size() - 2, currentSectionLength);
				}
				currentSectionLength = 1;
			}
			itemTypes.add(TYPE_ITEM);
			itemIds.add(i);
		}

		// Writes the length of the last, still open day. E.g. readings at 01:00 and 00:00 of one
		// day followed by 23:00 and 22:00 of the day before give lengths [2, 2], and rows: table
		// header, header, 2 readings, header, 2 readings.
		if (currentSectionLength != 0) {
			sectionLengths.set(sectionLengths.size() - 1, currentSectionLength);
		}
	}

	private void addSectionHeader(SensorDataValue sensorDataValue) {
		itemTypes.add(TYPE_SECTION_HEADER);
		// The header's id is the index its name is about to take in sectionNames.
		itemIds.add(sectionNames.size());
		sectionNames.add(sensorDataValue.getDataString("dd-MM-yyyy"));
		sectionLengths.add(0);
	}
}
