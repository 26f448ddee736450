/*
 * Background request for the SensorData of one sensor. The sensor id is stored at construction and
 * read only when loadDataFromNetwork builds the URL.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorData;

public class SensorDataRequest extends SpringAndroidSpiceRequest<SensorData> {

    public long sensorId;

    public SensorDataRequest(long sensorId) {
        super(SensorData.class);
        this.sensorId = sensorId;
    }

    @Override
    public SensorData loadDataFromNetwork() throws Exception {
        // A sensorId of 7 yields data/getData/7 appended to the endpoint root.
        String url = String.format(MainActivity.endpointRest + "data/getData/%d", sensorId);
        return getRestTemplate().getForObject(url, SensorData.class);
    }
}
