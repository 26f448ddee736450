/*
 * Represents one sensor of a station, stored in the database and filled from JSON. Its reading
 * list is not a column: loadData fills it from SensorDataValue rows whose sensor column points
 * here. sortData then orders it by time, which the hourly alignment in Station relies on.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Table(name = "Sensor")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sensor extends Model {
    @Column(name = "sensor_id")
    @JsonProperty("id")
    public long sensorId;

    /**
     * Cascade delete: removing the station row also removes its sensors.
     */
    @Column(name = "station", onDelete = Column.ForeignKeyAction.CASCADE)
    public Station station;

    /**
     * Filled from JSON only; not a column, so it is lost after a database round trip.
     */
    @JsonProperty("stationId")
    public long stationId;

    @JsonProperty("param")
    public SensorParam param;

    public List<SensorDataValue> sensorDataValues;

    /**
     * Compared with StationParamCode.getStringCode in Station.getAllMeasurements to find a
     * parameter's sensor.
     */
    @Column(name = "param_code")
    public String paramCode;

    public void loadData() {
        sensorDataValues = getMany(SensorDataValue.class, "sensor");
    }

    /**
     * Sorts in place, oldest first; a null list, as before loadData, is left unchanged.
     */
    public void sortData() {
        if (sensorDataValues != null) {
            Collections.sort(sensorDataValues, new Comparator<SensorDataValue>() {
                @Override
                public int compare(final SensorDataValue lhs, final SensorDataValue rhs) {
                    return Long.valueOf(lhs.date).compareTo(rhs.date);
                }
            });
        }
    }
}
