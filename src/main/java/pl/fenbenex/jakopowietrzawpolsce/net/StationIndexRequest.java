/*
 * Background request for the StationIndex of one station. The station id is stored at construction
 * and read when loadDataFromNetwork builds the URL.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndex;

public class StationIndexRequest extends SpringAndroidSpiceRequest<StationIndex> {

    public long stationId;

    public StationIndexRequest(long stationId) {
        super(StationIndex.class);
        this.stationId = stationId;
    }

    @Override
    public StationIndex loadDataFromNetwork() throws Exception {
        // A stationId of 12 yields aqindex/getIndex/12 appended to the endpoint root.
        String url = String.format(MainActivity.endpointRest + "aqindex/getIndex/%d", stationId);
        return getRestTemplate().getForObject(url, StationIndex.class);
    }
}
