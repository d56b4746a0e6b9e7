package com.beldabex.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.beldabex.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs into ImageViews off the UI thread. The last CACHE_SIZE bitmaps stay in
 * memory, so a cached URL is shown at once. Until an image arrives, or when it cannot be loaded,
 * the view shows R.drawable.noimage. Use it from the UI thread only.
 */
public class ImageDownloader {

	private static final int CACHE_SIZE = 20;

	private static ImageDownloader instance;

	private LruCache<String, Bitmap> cache;
	/**
	 * The URL each view waits for. When a view is reused for another URL, the older download no
	 * longer matches and is dropped.
	 */
	private Map<ImageView, String> pending;

	private ImageDownloader() {
		cache = new LruCache<String, Bitmap>(CACHE_SIZE);
		pending = new WeakHashMap<ImageView, String>();
	}

	public static synchronized ImageDownloader getInstance() {
		if (null == instance) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	/**
	 * Shows the image at url in imageView. A null url just shows the placeholder.
	 */
	public void download(String url, ImageView imageView) {
		Bitmap bitmap = (null != url) ? cache.get(url) : null;
		if (null != bitmap) {
			pending.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}

		imageView.setImageResource(R.drawable.noimage);
		if (null == url) {
			pending.remove(imageView);
			return;
		}
		pending.put(imageView, url);
		new DownloadTask(url, imageView).execute();
	}

	private class DownloadTask extends AsyncTask<Void, Void, Bitmap> {

		private String url;
		private WeakReference<ImageView> viewReference;

		DownloadTask(String url, ImageView imageView) {
			this.url = url;
			this.viewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			InputStream in = null;
			try {
				in = new URL(url).openStream();
				return BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				return null;
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed download leaves the placeholder in place.
			if (null == bitmap) {
				return;
			}
			cache.put(url, bitmap);

			ImageView imageView = viewReference.get();
			if (null != imageView && url.equals(pending.get(imageView))) {
				pending.remove(imageView);
				imageView.setImageBitmap(bitmap);
			}
		}

	}

}
