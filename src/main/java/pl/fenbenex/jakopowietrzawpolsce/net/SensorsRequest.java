/*
 * Background request that lists the sensors of one station as a SensorList. The station id is
 * stored at construction and used when the request runs.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.SensorList;

public class SensorsRequest extends SpringAndroidSpiceRequest<SensorList> {

    public long stationId;

    public SensorsRequest(long stationId) {
        super(SensorList.class);
        this.stationId = stationId;
    }

    @Override
    public SensorList loadDataFromNetwork() throws Exception {
        // A stationId of 12 yields station/sensors/12 appended to the endpoint root.
        String url = String.format(MainActivity.endpointRest + "station/sensors/%d", stationId);
        return getRestTemplate().getForObject(url, SensorList.class);
    }
}
