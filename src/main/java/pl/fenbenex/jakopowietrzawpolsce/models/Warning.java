/*
 * Describes one warning read from JSON: a timestamp, the sensor involved and a maximum
 * concentration.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Warning {
    @JsonProperty("timestampValue")
    public long timestampValue;

    @JsonProperty("sensor")
    public Sensor sensor;

    @JsonProperty("maxConcentration")
    public Double maxConcentration;

    /**
     * Formats timestampValue as epoch milliseconds with a new SimpleDateFormat in the default
     * locale and time zone.
     */
    public String getDataString(final String dateFormat) {
        Date date = new Date(timestampValue);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }
}
