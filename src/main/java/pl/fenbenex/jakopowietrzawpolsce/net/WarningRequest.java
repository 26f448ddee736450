package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.models.lists.WarningList;

/**
 * Fetches the current warnings. The class passed to super must match the parsed result type.
 */
public class WarningRequest extends SpringAndroidSpiceRequest<WarningList> {

    public WarningRequest() {
        super(WarningList.class);
    }

    @Override
    public WarningList loadDataFromNetwork() throws Exception {
        String url = "http://powietrze.gios.gov.pl/pjp/rest/levels/getWarnings";
        return getRestTemplate().getForObject(url, WarningList.class);
    }
}
