/*
 * Background request that fetches the news list as a NewsList from the endpoint root plus
 * portal/news, converted by the service's RestTemplate.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.NewsList;

public class NewsRequest extends SpringAndroidSpiceRequest<NewsList> {

    public NewsRequest() {
        super(NewsList.class);
    }

    @Override
    public NewsList loadDataFromNetwork() throws Exception {
        String url = MainActivity.endpointRest + "portal/news";
        return getRestTemplate().getForObject(url, NewsList.class);
    }
}
