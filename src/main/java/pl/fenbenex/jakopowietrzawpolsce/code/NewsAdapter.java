/*
 * Binds a list of news items to rows showing a header, a formatted date and an image. The image is
 * loaded through CachedImageLoader from a URL built from MainActivity.endpointArticleImages and
 * the news id. The adapter owns one loader, so the loader's memory cache lasts as long as the
 * adapter.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;

import java.util.List;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.models.News;

public class NewsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private SpiceManager spiceManager;
	/**
	 * The list is held by reference, so the row count follows its current contents;
	 * notifyDataSetChanged is needed after the list changes.
	 */
	private List<News> newsList;
	private CachedImageLoader imageLoader;

	public NewsAdapter(Context context, SpiceManager spiceManager, List<News> news) {
		this.context = context;
		this.spiceManager = spiceManager;
		this.imageLoader = new CachedImageLoader(context, spiceManager);
		this.inflater = LayoutInflater.from(context);
		this.newsList = news;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// If convert view is null, inflate one
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_news, parent, false);
		}

		News news = (News) getItem(position);

		final TextView newsHeader = (TextView) convertView.findViewById(R.id.news_header);
		final TextView newsDate = (TextView) convertView.findViewById(R.id.news_date);
		final ImageView newsImage = (ImageView) convertView.findViewById(R.id.news_image);


		newsHeader.setText(news.newsHeader);
		// The pattern gives day-month-year with 24-hour time.
		newsDate.setText(news.getDataString("dd-MM-yyyy HH:mm"));
		// Clears a recycled row's previous picture before makeRequest runs, so no old image shows
		// while the new one loads.
		newsImage.setImageBitmap(null);

		// If we don't have already cached image, load it.
		imageLoader.makeRequest(newsImage, MainActivity.endpointArticleImages + news.newsId);

		return convertView;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so rows are told apart by position only.
		return 0;
	}

}
