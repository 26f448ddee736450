/*
 * Background request that fetches the thresholds as a ThresholdList from the endpoint root plus
 * portal/threshold, converted by the service's RestTemplate.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.ThresholdList;

public class ThresholdRequest extends SpringAndroidSpiceRequest<ThresholdList> {

    public ThresholdRequest() {
        super(ThresholdList.class);
    }

    @Override
    public ThresholdList loadDataFromNetwork() throws Exception {
        String url = MainActivity.endpointRest + "portal/threshold";
        return getRestTemplate().getForObject(url, ThresholdList.class);
    }
}
