/*
 * Static helpers that store stations, legend entries and thresholds through ActiveAndroid. Each
 * multi-row write runs in one transaction, so an exception before setTransactionSuccessful rolls
 * back the whole write. saveAllStations syncs the stored stations with a freshly fetched list.
 * saveStationDetails replaces one station's index and sensors, and the legend and threshold savers
 * replace their whole tables.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.Sensor;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorDataValue;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;

public class DataManager {

	/**
	 * Stored rows found in the list are updated in place, stored rows missing from it are deleted,
	 * and list entries not yet stored are inserted. For example, stored {1,2} and list {2,3}
	 * update 2, delete 1 and insert 3. For a duplicate stationId in the list, the last entry wins.
	 */
	public static void saveAllStations(List<Station> stationList) {
		Map<Long, Station> stationMap = new HashMap<Long, Station>(stationList.size());

		// Prepare map
		for (Station station : stationList) {
			// Copies the nested city's name into the station's own cityName field before saving.
			station.cityName = (station.city != null) ? station.city.name : null;
			stationMap.put(station.stationId, station);
		}

		ActiveAndroid.beginTransaction();
		try {
			// Modify records on the list
			List<Station> result = new Select().from(Station.class).execute();
			for (Station station : result) {
				Station newStation = stationMap.get(station.stationId);
				if (newStation != null) {
					station.stationName = newStation.stationName;
					station.gegrLat = newStation.gegrLat;
					station.gegrLon = newStation.gegrLon;
					station.cityName = newStation.cityName;

					station.save();
					// Removing matched ids leaves only new stations in the map for the insert loop
					// below.
					stationMap.remove(station.stationId);
				} else {
					station.delete();
				}
			}

			for (Map.Entry<Long, Station> entry : stationMap.entrySet()) {
				Station station = entry.getValue();
				station.save();
			}

			ActiveAndroid.setTransactionSuccessful();
		} finally {
			// endTransaction in finally commits if the transaction was marked successful and
			// otherwise rolls back.
			ActiveAndroid.endTransaction();
		}
	}

	public static List<Station> getAllStations() {
		return new Select().from(Station.class).execute();
	}

	public static Station getStation(long stationId) {
		Station result = new Select().from(Station.class).where("station_id = ?", stationId).executeSingle();
		if (result != null) {
			// Loads the station's sensors into its sensors field so callers receive them already
			// filled in.
			result.sensors = result.getSensors();
		}

		return result;
	}

	/**
	 * If stationId is not stored, the transaction is never marked successful and nothing is
	 * written.
	 */
	public static void saveStationDetails(Station station) {
		ActiveAndroid.beginTransaction();
		try {

			Station result = new Select().from(Station.class).where("station_id = ?", station.stationId).executeSingle();
			if (result != null) {
				if (result.stationIndex != null) {
					// The old index and its levels are deleted before the new index is attached.
					result.stationIndex.deleteIndexLevels();
					result.stationIndex.delete();
				}

				result.stationIndex = station.stationIndex;

				// Levels are saved before the index, and the index before the station, so each row
				// another row refers to already has an id. The new station.stationIndex must be
				// non-null, since it is dereferenced here.
				if (result.stationIndex.stIndexLevel != null) {
					result.stationIndex.stIndexLevel.save();
				}
				if (result.stationIndex.so2IndexLevel != null) {
					result.stationIndex.so2IndexLevel.save();
				}
				if (result.stationIndex.no2IndexLevel != null) {
					result.stationIndex.no2IndexLevel.save();
				}
				if (result.stationIndex.coIndexLevel != null) {
					result.stationIndex.coIndexLevel.save();
				}
				if (result.stationIndex.pm10IndexLevel != null) {
					result.stationIndex.pm10IndexLevel.save();
				}
				if (result.stationIndex.pm25IndexLevel != null) {
					result.stationIndex.pm25IndexLevel.save();
				}
				if (result.stationIndex.o3IndexLevel != null) {
					result.stationIndex.o3IndexLevel.save();
				}
				if (result.stationIndex.c6h6IndexLevel != null) {
					result.stationIndex.c6h6IndexLevel.save();
				}

				result.stationIndex.save();

				result.save();

				Delete delete = new Delete();
				// Old sensors are removed by their station reference before the new list is saved
				// under the same station.
				delete.from(Sensor.class).where("station = ?", result.getId()).execute();

				result.sensors = station.sensors;
				for (Sensor sensor : result.sensors) {
					sensor.station = result;
					sensor.paramCode = sensor.param.paramCode;

					// The sensor is saved before its data values, so each value refers to a stored
					// sensor.
					sensor.save();

					for (SensorDataValue sensorDataValue : sensor.sensorDataValues) {
						sensorDataValue.sensor = sensor;
						sensorDataValue.save();
					}
				}

				ActiveAndroid.setTransactionSuccessful();
			}
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	public static void saveLegend(List<Legend> legendList) {
		ActiveAndroid.beginTransaction();
		try {
			// Deleting all rows before inserting leaves the table holding exactly the given list.
			new Delete().from(Legend.class).execute();
			for (Legend legend : legendList) {
				legend.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	public static Map<Long, Legend> getLegend() {
		List<Legend> result = new Select().from(Legend.class).execute();
		Map<Long, Legend> legendMap = new HashMap<Long, Legend>(result.size());

		for (Legend legend : result) {
			// For a duplicate legendId, the last row read wins.
			legendMap.put(legend.legendId, legend);
		}

		return legendMap;
	}

	public static void saveThreshold(List<Threshold> thresholdList) {
		ActiveAndroid.beginTransaction();
		try {
			new Delete().from(Threshold.class).execute();
			for (Threshold threshold : thresholdList) {
				threshold.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}


	public static  List<Threshold> getThreshold() {
		return new Select().from(Threshold.class).execute();
	}
}
