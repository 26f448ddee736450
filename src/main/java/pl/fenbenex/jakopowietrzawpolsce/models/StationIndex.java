/*
 * Holds a station's index result: for each of seven pollutants and for the station overall, a
 * reference to a StationIndexLevel row plus a calc date and a source-data date. The level
 * references are foreign keys with SET_NULL, so deleting a level row clears the reference instead
 * of removing this row. deleteIndexLevels removes the level rows this object points to and leaves
 * this row itself in place.
 */
package pl.fenbenex.jakopowietrzawpolsce.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "StationIndex")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StationIndex extends Model {
    /**
     * Read from JSON only; not a column, so an instance loaded from the database has 0 here.
     */
    @JsonProperty("id")
    public long stationId;

    @Column(name = "so2_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndexLevel so2IndexLevel;

    @Column(name = "so2_calc_date")
    public long so2CalcDate;

    @Column(name = "so2_data_date")
    public long so2SourceDataDate;

    @Column(name = "no2_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndexLevel no2IndexLevel;

    @Column(name = "no2_calc_date")
    public long no2CalcDate;

    @Column(name = "no2_data_date")
    public long no2SourceDataDate;

    @Column(name = "co_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndexLevel coIndexLevel;

    @Column(name = "co_calc_date")
    public long coCalcDate;

    @Column(name = "co_data_date")
    public long coSourceDataDate;

    @Column(name = "pm10_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndexLevel pm10IndexLevel;

    @Column(name = "pm10_calc_date")
    public long pm10CalcDate;

    @Column(name = "pm10_data_date")
    public long pm10SourceDataDate;

    @Column(name = "pm25_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndexLevel pm25IndexLevel;

    @Column(name = "pm25_calc_date")
    public long pm25CalcDate;

    @Column(name = "pm25_data_date")
    public long pm25SourceDataDate;

    @Column(name = "o3_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndexLevel o3IndexLevel;

    @Column(name = "o3_calc_date")
    public long o3CalcDate;

    @Column(name = "o3_data_date")
    public long o3SourceDataDate;

    @Column(name = "c6h6_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndexLevel c6h6IndexLevel;

    @Column(name = "c6h6_calc_date")
    public long c6h6CalcDate;

    @Column(name = "c6h6_data_date")
    public long c6h6SourceDataDate;

    /**
     * Overall level; Station.getMeasurementAt returns its indexId as text for the Air parameter.
     */
    @Column(name = "st_index", onDelete = Column.ForeignKeyAction.SET_NULL)
    public StationIndexLevel stIndexLevel;

    @Column(name = "st_calc_date")
    public long stCalcDate;

    @Column(name = "st_data_date")
    public long stSourceDataDate;

    /**
     * Deletes every non-null level row, overall level first and then the seven pollutants. Null
     * references are skipped, and this StationIndex row is not deleted.
     */
    public void deleteIndexLevels() {
        if (stIndexLevel != null) {
            stIndexLevel.delete();
        }
        if (so2IndexLevel != null) {
            so2IndexLevel.delete();
        }
        if (no2IndexLevel != null) {
            no2IndexLevel.delete();
        }
        if (coIndexLevel != null) {
            coIndexLevel.delete();
        }
        if (pm10IndexLevel != null) {
            pm10IndexLevel.delete();
        }
        if (pm25IndexLevel != null) {
            pm25IndexLevel.delete();
        }
        if (o3IndexLevel != null) {
            o3IndexLevel.delete();
        }
        if (c6h6IndexLevel != null) {
            c6h6IndexLevel.delete();
        }
    }
}
