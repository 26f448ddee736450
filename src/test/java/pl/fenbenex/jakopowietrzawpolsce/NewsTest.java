/*
 * Checks the news list served by the test server: its order, the row pictures, the details screen
 * it opens and the browser fallback for very long articles. Robolectric only records started
 * activities. So the details activity is built by hand from the intent that the list click leaves
 * on MainActivity's shadow. Loads that finish later are awaited with the inherited waitFor polling
 * helper.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.activities.NewsDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {
    @Test
    public void newsAreListedNewestFirstWithPicturesAndOpenInDetails() throws Exception {
        MainActivity activity = startMain();
        ListView list = openNews(activity);
        // The sample data holds two articles, and the newer one is expected in row 0.
        assertEquals(2, list.getAdapter().getCount());

        waitForFirstNewsPicture(list);
        TextView header = list.getAdapter().getView(0, null, list).findViewById(R.id.news_header);
        assertEquals("Smog nad Krakowem", header.getText().toString());

        list.performItemClick(null, 0, 0);
        // The click starts the details screen only after some background work, so the test polls
        // until an intent is recorded before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        assertEquals("Smog nad Krakowem", ((TextView) details.findViewById(R.id.news_header)).getText().toString());
        // The body goes into the WebView through loadDataWithBaseURL. The page links custom.css
        // and turns the article picture path into an absolute URL on the server endpoint.
        String page = shadowOf((WebView) details.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("href=\"custom.css\""));
        assertTrue(page.contains("src=\"" + server().getEndpoint() + "/content/article_picture/1\""));

        // The more-info button opens the article's own link as an ACTION_VIEW intent.
        details.findViewById(R.id.more_info_button).performClick();
        Intent link = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://powietrze.gios.gov.pl/pjp/home", link.getDataString());
    }

    @Test
    public void veryLongNewsOpenInTheBrowser() throws Exception {
        // An article with 100000 characters of content is expected to skip the details screen and
        // open its link in the browser directly.
        char[] content = new char[100000];
        Arrays.fill(content, 'a');
        serveJson("{'stations': [], 'legend': [], 'thresholds': [], 'news': [{'id': 7, 'header': 'Long',"
                + " 'createDate': 1, 'link': 'http://example.org/long', 'content': '" + new String(content) + "'}]}");
        MainActivity activity = startMain();
        ListView list = openNews(activity);

        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.org/long", intent.getDataString());
    }
}
