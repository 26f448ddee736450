/*
 * Models a measuring station: its location, address, current index and sensors, persisted and read
 * from JSON. The sensors field must be assigned before any measurement lookup, because
 * getAllMeasurements, getMeasurementAt and getAllMeasurementsToDate all read it.
 * getAllMeasurementsToDate places one parameter's readings on a grid of hourly slots and needs
 * sortSensorData to have run first. StationParamCode converts between ints, enum constants and the
 * string codes stored on sensors.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import android.location.Location;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Table(name = "Station")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Station extends Model {
    public static final String STATION_ADDRESS = "station_address";
    public static final String STATION_CITY = "station_city";
    public static final String STATION_DATE = "station_date";
    public static final String STATION_DISTANCE = "station_distance";

    @Column(name = "station_id")
    @JsonProperty("id")
    public long stationId;

    @Column(name = "station_name")
    public String stationName;

    @Column(name = "gegr_lat")
    public double gegrLat;

    @Column(name = "gegr_lon")
    public double gegrLon;

    @Column(name = "city_name")
    public String cityName;

    /**
     * Not a column; Jackson fills it from a JSON field of the same name, while cityName is the
     * persisted value.
     */
    public StationCity city;

    @Column(name = "address_street")
    public String addressStreet;

    /**
     * Becomes null when the referenced StationIndex row is deleted; getMeasurementAt for Air
     * dereferences it without a check.
     */
    @Column(name = "station_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndex stationIndex;

    /**
     * Cache filled by the first getNormalizedStationAddress call and never cleared, so later edits
     * to cityName or addressStreet are not reflected.
     */
    private String normalizedAddress;

    /**
     * Not a column and not set by getSensors; a caller must assign it before any lookup, since
     * getAllMeasurements iterates it without a null check.
     */
    public List<Sensor> sensors;

    /**
     * Queries Sensor rows whose station column references this row and loads each one's readings.
     * It returns a fresh list and leaves the sensors field unchanged.
     */
    public List<Sensor> getSensors() {
        List<Sensor> sensors = getMany(Sensor.class, "station");
        for (Sensor sensor : sensors) {
            sensor.loadData();
        }
        return sensors;
    }

    /**
     * Sorts each sensor's readings by ascending date; getAllMeasurementsToDate pairs readings with
     * slots by position and needs this order.
     */
    public void sortSensorData() {
        if (sensors != null) {
            for (Sensor sensor : sensors) {
                sensor.sortData();
            }
        }
    }

    /**
     * For Air, returns the overall index level id as text, which needs stationIndex and its
     * stIndexLevel to be non-null. For other codes, picks the non-null reading nearest in time to
     * date; on a tie the earlier one in list order wins because the test is strict. Example: 23.46
     * at 10:00 and 25.0 at 11:00 with date 10:20 gives "23.5".
     */
    public String getMeasurementAt(final StationParamCode paramCode, final long date) {
        String value = null;
        if (paramCode == StationParamCode.Air) {
            value = Long.toString(stationIndex.stIndexLevel.indexId);
        } else {
            List<SensorDataValue> measurements = getAllMeasurements(paramCode);
            if (measurements != null) {
                long timeDiff = Long.MAX_VALUE;
                // -1.0 marks that nothing was found, so a stored reading of exactly -1.0 also
                // gives null.
                double valueDouble = -1.0;
                for (SensorDataValue measurement : measurements) {
                    if (measurement.value != null) {
                        long tempDiff = Math.abs(measurement.date - date);
                        if (tempDiff < timeDiff) {
                            valueDouble = measurement.value;
                            timeDiff = tempDiff;
                        }
                    }
                }
                if (valueDouble != -1.0) {
                    // One decimal place, rounded half up, trailing zero dropped (25.0 gives "25");
                    // the decimal separator follows the default locale.
                    DecimalFormat df = new DecimalFormat("#.#");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    value = df.format(valueDouble);
                }
            }
        }
        return value;
    }

    /**
     * Returns a copy of the readings of the first sensor whose paramCode equals the code's string
     * form, so callers can change the list freely. Air and None have no string code and get an
     * empty list, as does a code with no matching sensor. The matched sensor must have run
     * loadData.
     */
    public List<SensorDataValue> getAllMeasurements(final StationParamCode paramCode) {
        String stCode = paramCode.getStringCode();
        for (Sensor sensorEntry : sensors) {
            if (sensorEntry.paramCode.equals(stCode)) {
                return new ArrayList<>(sensorEntry.sensorDataValues);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Builds empty hourly slots starting at 01:00 two calendar days before date and ending
     * strictly before date. Example: for 14:30 on some day, slots run from 01:00 two days earlier
     * to 14:00 that day, 61 hours apart, so 62 slots.
     */
    private List<SensorDataValue> emptyMeasurementsToDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //subtract two days
        calendar.add(Calendar.DATE, -2);
        //set time to starting point
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<SensorDataValue> value = new ArrayList<>();
        while (calendar.getTimeInMillis() < date.getTime()) {
            SensorDataValue slot = new SensorDataValue();
            slot.date = calendar.getTimeInMillis();
            value.add(slot);
            calendar.add(Calendar.HOUR, 1);
        }
        return value;
    }

    /**
     * The first loop advances whichever list has the earlier date until a slot and a reading fall
     * within one minute of each other. The second loop then copies values one-for-one by position,
     * which is correct only if the readings are ascending and spaced exactly one hour apart. If no
     * pair matches, every slot stays null.
     */
    public List<SensorDataValue> getAllMeasurementsToDate(final StationParamCode paramCode,
                                                          final Date date) {
        //retrieve all hourly slots up to the given date
        List<SensorDataValue> value = emptyMeasurementsToDate(date);
        //retrieve all measurements
        List<SensorDataValue> allMeasurements = getAllMeasurements(paramCode);
        //set value for entries
        int v = 0;
        int m = 0;
        //shift if needed
        for (; v < value.size() && m < allMeasurements.size(); ) {
            long valDate = value.get(v).date;
            long measDate = allMeasurements.get(m).date;
            if (Math.abs(valDate - measDate) <= DateUtils.MINUTE_IN_MILLIS) {
                break;
            } else if (valDate < measDate) {
                v++;
            } else {
                m++;
            }
        }
        for (; v < value.size() && m < allMeasurements.size(); ++v, ++m) {
            value.get(v).value = allMeasurements.get(m).value;
        }
        return value;
    }

    /**
     * Describes the hour before the current hour on the device clock, not the time of any stored
     * reading. At 14:37 it gives the date followed by " 13:00-14:00". At 00:20 the start falls on
     * the previous day, and the date shown is that of the start.
     */
    public String getMeasurementsDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat sdfDateWithTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm");
        Date timeAfterHour = calendar.getTime();
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        Date timeBeforeHour = calendar.getTime();
        return sdfDateWithTime.format(timeBeforeHour) + "-" + sdfDate.format(timeAfterHour);
    }

    /**
     * Each constant's int equals its position, 0 to 8; getParamCode(int) reverses getIntValue for
     * 0 to 7, and any other int gives None.
     */
    public enum StationParamCode {
        PM10(0),
        PM25(1),
        SO2(2),
        NO2(3),
        CO(4),
        C6H6(5),
        O3(6),
        Air(7),
        None(8);

        private final int value;

        StationParamCode(int value) {
            this.value = value;
        }

        public static StationParamCode getParamCode(final int param) {
            StationParamCode paramCode = None;
            switch (param) {
                case 0:
                    paramCode = PM10;
                    break;
                case 1:
                    paramCode = PM25;
                    break;
                case 2:
                    paramCode = SO2;
                    break;
                case 3:
                    paramCode = NO2;
                    break;
                case 4:
                    paramCode = CO;
                    break;
                case 5:
                    paramCode = C6H6;
                    break;
                case 6:
                    paramCode = O3;
                    break;
                case 7:
                    paramCode = Air;
                    break;
            }
            return paramCode;
        }

        /**
         * Maps the string codes stored on sensors, where PM25 is written "PM2.5". No string gives
         * Air, an unknown string gives None, and null throws NullPointerException because a switch
         * on a String calls hashCode.
         */
        public static StationParamCode getParamCode(final String param) {
            StationParamCode paramCode = None;
            switch (param) {
                case "PM10":
                    paramCode = PM10;
                    break;
                case "PM2.5":
                    paramCode = PM25;
                    break;
                case "SO2":
                    paramCode = SO2;
                    break;
                case "NO2":
                    paramCode = NO2;
                    break;
                case "CO":
                    paramCode = CO;
                    break;
                case "C6H6":
                    paramCode = C6H6;
                    break;
                case "O3":
                    paramCode = O3;
                    break;
            }
            return paramCode;
        }

        public int getIntValue() {
            return this.value;
        }

        /**
         * Reverses getParamCode(String) for the seven pollutants; Air and None return null.
         */
        public String getStringCode() {
            String stationParamCode = null;
            switch (this) {
                case PM10:
                    stationParamCode = "PM10";
                    break;
                case PM25:
                    stationParamCode = "PM2.5";
                    break;
                case SO2:
                    stationParamCode = "SO2";
                    break;
                case NO2:
                    stationParamCode = "NO2";
                    break;
                case CO:
                    stationParamCode = "CO";
                    break;
                case C6H6:
                    stationParamCode = "C6H6";
                    break;
                case O3:
                    stationParamCode = "O3";
                    break;
                case Air:
                case None:
                default:
                    break;
            }
            return stationParamCode;
        }

    }

    public Location getStationLocation() {
        Location stationLocation = new Location("Stacja");
        stationLocation.setLatitude(gegrLat);
        stationLocation.setLongitude(gegrLon);
        return stationLocation;
    }

    /**
     * Location.distanceTo returns metres, so dividing by 1000 gives kilometres.
     */
    public float getDistanceTo(final Location location) {
        Location stationLocation = getStationLocation();
        return stationLocation.distanceTo(location) / 1000f;
    }

    /**
     * Gives "city, street", or whichever one is set, or null when both are null.
     */
    public String getStationAddress() {
        String address;
        if (cityName != null && addressStreet != null) {
            address = cityName + ", " + addressStreet;
        } else if (cityName != null) {
            address = cityName;
        } else {
            address = addressStreet;
        }

        return address;
    }

    /**
     * Lower-casing first turns Ł into ł before it is replaced with l; accents are stripped in
     * between. Lower-casing uses the default locale, and a null address throws
     * NullPointerException.
     */
    public String getNormalizedStationAddress() {
        if (normalizedAddress == null) {
            normalizedAddress = getStationAddress().toLowerCase();
            normalizedAddress = StringUtils.stripAccents(normalizedAddress);
            normalizedAddress = normalizedAddress.replace('ł', 'l');
        }
        return normalizedAddress;
    }

    /**
     * The distance is stored as the caller formatted it, and the date is the current hour window,
     * not the time of a reading.
     */
    public Bundle getBundle(final String distance) {
        Bundle bundle = new Bundle();
        bundle.putString(STATION_CITY, this.cityName);
        bundle.putString(STATION_ADDRESS, this.addressStreet);
        bundle.putString(STATION_DATE, this.getMeasurementsDate());
        bundle.putString(STATION_DISTANCE, distance);

        return bundle;
    }

    /**
     * Nested JSON object of which only name is read; not persisted.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StationCity {
        public String name;
    }
}
