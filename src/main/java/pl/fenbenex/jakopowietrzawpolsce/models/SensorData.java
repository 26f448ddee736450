/*
 * Pairs a JSON key with its list of timestamped values, ignoring unknown properties.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SensorData {
    @JsonProperty("key")
    public String key;

    @JsonProperty("values")
    public List<SensorDataValue> values;
}
