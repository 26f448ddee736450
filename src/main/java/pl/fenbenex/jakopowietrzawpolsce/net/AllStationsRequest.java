/*
 * Background request that fetches all stations as a StationList from the REST endpoint root plus
 * station/findAll. The response is converted by the RestTemplate that getRestTemplate returns.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.StationList;

public class AllStationsRequest extends SpringAndroidSpiceRequest<StationList> {

    public AllStationsRequest() {
        super(StationList.class);
    }

    @Override
    public StationList loadDataFromNetwork() throws Exception {
        String url = MainActivity.endpointRest + "station/findAll";
        return getRestTemplate().getForObject(url, StationList.class);
    }
}
