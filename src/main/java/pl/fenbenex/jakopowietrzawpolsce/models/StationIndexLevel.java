/*
 * Stores one index level as an id and a name, read from JSON and persisted;
 * Station.getMeasurementAt shows indexId as text for Air.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "StationIndexLevel")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StationIndexLevel extends Model {
    @Column(name = "index_id")
    @JsonProperty("id")
    public long indexId;

    @Column(name = "index_name")
    @JsonProperty("indexLevelName")
    public String indexName;
}
