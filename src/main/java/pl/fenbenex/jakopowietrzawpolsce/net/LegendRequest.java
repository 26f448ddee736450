/*
 * Background request that fetches the legend entries as a LegendList from the endpoint root plus
 * portal/legend, converted by the service's RestTemplate.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.LegendList;

public class LegendRequest extends SpringAndroidSpiceRequest<LegendList> {

    public LegendRequest() {
        super(LegendList.class);
    }

    @Override
    public LegendList loadDataFromNetwork() throws Exception {
        String url = MainActivity.endpointRest + "portal/legend";
        return getRestTemplate().getForObject(url, LegendList.class);
    }
}
