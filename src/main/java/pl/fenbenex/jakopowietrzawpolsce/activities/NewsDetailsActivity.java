/*
 * Shows one news article passed entirely through intent extras: header and date go into text
 * views, and the HTML body is rendered in a WebView. Image paths in the body that start with
 * "/pjp" are rewritten to absolute URLs on the configured endpoint host, and the body is wrapped
 * in a page linking a bundled stylesheet. The more-info button opens the article's link extra in a
 * browser.
 */
package pl.fenbenex.jakopowietrzawpolsce.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import pl.fenbenex.jakopowietrzawpolsce.R;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener
{
    public static final String NEWS_CONTENT = "news_content";
    public static final String NEWS_DATE = "news_date";
    public static final String NEWS_HEADER = "news_header";
    public static final String NEWS_LINK = "news_link";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        layoutResId = R.layout.activity_news_details;

        super.onCreate(savedInstanceState);

        TextView newsHeader = (TextView) findViewById(R.id.news_header);
        TextView newsDate = (TextView) findViewById(R.id.news_date);
        TextView moreInfoButton = (TextView) findViewById(R.id.more_info_button);
        WebView webView = (WebView) findViewById(R.id.web_view);

        Intent intent = getIntent();

        newsHeader.setText(intent.getStringExtra(NEWS_HEADER));
        newsDate.setText(intent.getStringExtra(NEWS_DATE));
        moreInfoButton.setOnClickListener(this);

        // Rewrites only the prefix of src attributes. For example, src="/pjp/content/a.jpg"
        // becomes src="<endpointHost>/content/a.jpg", because endpointHost already ends with the
        // /pjp path.
        String newsContent = intent.getStringExtra(NEWS_CONTENT).replace("src=\"/pjp", "src=\"" + MainActivity.endpointHost);
        String css = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"custom.css\"></head><body>%s</body></html>";

        webView.clearCache(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The asset base URL lets the relative custom.css link resolve to a file bundled in the
        // app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", String.format(css, newsContent), "text/html", "UTF-8", null);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(NEWS_LINK)));
        startActivity(browserIntent);
    }
}
