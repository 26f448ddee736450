/*
 * Loads bitmaps into image views by URL, using two caches: an in-memory map from URL to bitmap,
 * and a file in the app cache directory named by the URL-encoded URL. makeRequest uses the memory
 * copy if there is one, else decodes the cached file on an AsyncTask, else downloads through
 * RoboSpice's BitmapRequest, which writes that file. imageViewUrls records the latest URL asked
 * for each view, so a late result is shown only if the view still wants that URL, as happens with
 * recycled list rows.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.simple.BitmapRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

import roboguice.util.temp.Ln;

public class CachedImageLoader {

	/**
	 * Latest URL requested per view, used to drop late results meant for a URL the view no longer
	 * shows.
	 */
	private HashMap<ImageView, String> imageViewUrls;
	/**
	 * Memory cache keyed by URL; nothing in this class ever removes entries.
	 */
	private HashMap<String, Bitmap> cachedBitmaps;
	private SpiceManager spiceManager;
	private Context context;

	public CachedImageLoader(Context context, SpiceManager spiceManager) {
		this.context = context;
		this.spiceManager = spiceManager;
		this.imageViewUrls = new HashMap<ImageView, String>();
		this.cachedBitmaps = new HashMap<String, Bitmap>();
	}

	public void makeRequest(ImageView imageView, String photoUrl) {
		File cacheFile = null;
		try {
			String filename = URLEncoder.encode(photoUrl, "UTF-8");
			cacheFile = new File(context.getCacheDir(), filename);
		} catch (UnsupportedEncodingException e) {
			Ln.e(e);
		}

		Bitmap bitmap = cachedBitmaps.get(photoUrl);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageViewUrls.put(imageView, photoUrl);
			if (cacheFile != null && cacheFile.exists()) {
				BitmapLoaderTask bitmapLoaderTask = new BitmapLoaderTask(photoUrl, imageView);
				bitmapLoaderTask.execute(cacheFile.getPath());
			} else {
				// Asks RoboSpice for a bitmap sized from 100 by 100 and stores the download in
				// cacheFile, so the next miss in memory finds it on disk.
				BitmapRequest bitmapRequest = new BitmapRequest(photoUrl, 100, 100, cacheFile);
				spiceManager.execute(bitmapRequest, new BitmapRequestListener(imageView, photoUrl));
			}
		}
	}

	private class BitmapRequestListener implements RequestListener<Bitmap> {

		private final WeakReference<ImageView> imageViewReference;
		private final String photoUrl;

		public BitmapRequestListener(ImageView imageView, String photoUrl) {
			this.imageViewReference = new WeakReference<ImageView>(imageView);
			this.photoUrl = photoUrl;
		}

		/**
		 * On failure the view keeps whatever it shows, and a later call tries the download again.
		 */
		@Override
		public void onRequestFailure(SpiceException spiceException) {

		}

		@Override
		public void onRequestSuccess(Bitmap bitmap) {
			// The bitmap is cached even when the view is gone or has moved to another URL, so a
			// later request for it is served from memory.
			cachedBitmaps.put(photoUrl, bitmap);
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					// Shows the bitmap only if this view's latest request is still this URL.
					if (photoUrl.equals(imageViewUrls.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}
	private class BitmapLoaderTask extends AsyncTask<String, Void, Bitmap> {

		private final WeakReference<ImageView> imageViewReference;
		private final String photoUrl;

		public BitmapLoaderTask(String photoUrl, ImageView imageView) {
			this.photoUrl = photoUrl;
			this.imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... strings) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// decodeFile returns null for an unreadable file. onPostExecute then does nothing, so
			// the view stays empty and nothing is cached.
			return BitmapFactory.decodeFile(strings[0], options);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				if (imageViewReference != null) {
					ImageView imageView = imageViewReference.get();
					if (imageView != null) {
						if (photoUrl.equals(imageViewUrls.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}
				cachedBitmaps.put(photoUrl, bitmap);
			}
		}
	}
}
