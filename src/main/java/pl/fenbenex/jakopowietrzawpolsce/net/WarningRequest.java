/*
 * Background request that fetches the warnings as a WarningList from the endpoint root plus
 * levels/getWarnings, converted by the service's RestTemplate.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.WarningList;

public class WarningRequest extends SpringAndroidSpiceRequest<WarningList> {

    public WarningRequest() {
        super(WarningList.class);
    }

    @Override
    public WarningList loadDataFromNetwork() throws Exception {
        String url = MainActivity.endpointRest + "levels/getWarnings";
        return getRestTemplate().getForObject(url, WarningList.class);
    }
}
