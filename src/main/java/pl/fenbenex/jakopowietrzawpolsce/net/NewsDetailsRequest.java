/*
 * Background request for a single News item, addressed by the id given at construction. The id is
 * kept in a public field and read when the request runs.
 */
package pl.fenbenex.jakopowietrzawpolsce.net;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.News;

public class NewsDetailsRequest extends SpringAndroidSpiceRequest<News> {

    public long newsId;

    public NewsDetailsRequest(long newsId) {
        super(News.class);
        this.newsId = newsId;
    }

    @Override
    public News loadDataFromNetwork() throws Exception {
        // The id is formatted with %d, so an id of 42 gives the path portal/news/42.
        String url = String.format(MainActivity.endpointRest + "portal/news/%d", newsId);
        return getRestTemplate().getForObject(url, News.class);
    }
}
