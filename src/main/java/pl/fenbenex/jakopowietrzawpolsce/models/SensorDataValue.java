/*
 * Holds one timestamped reading, persisted with a cascading link to its sensor and also read from
 * JSON.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

@Table(name = "SensorDataValue")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SensorDataValue extends Model {
    @Column(name = "sensor", onDelete = Column.ForeignKeyAction.CASCADE)
    public Sensor sensor;

    @Column(name = "date")
    @JsonProperty("date")
    public long date;

    /**
     * Boxed so that a reading can be null. Station.getMeasurementAt skips null values, and the
     * empty hourly slots built in Station start out null.
     */
    @Column(name = "value")
    @JsonProperty("value")
    public Double value;

    /**
     * Formats the epoch-millisecond date with a new SimpleDateFormat in the default locale and
     * time zone.
     */
    public String getDataString(final String dateFormat) {
        Date date = new Date(this.date);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }
}
