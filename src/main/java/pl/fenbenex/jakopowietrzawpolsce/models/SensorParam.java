/*
 * Carries a parameter's name and code as read from JSON.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SensorParam {
    public String paramName;

    public String paramCode;
}
