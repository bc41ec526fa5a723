/*
 * Loads bitmaps over HTTP on a pool of three threads, keeps them in memory by url and posts each
 * result to the main thread. DisplayImage first records in imageViews which url the view last
 * asked for. It then either shows a cached bitmap at once, or shows a placeholder and queues a
 * PhotosLoader. When the load ends, the loader checks that record again before setting the bitmap,
 * so a recycled row view never shows an image meant for an earlier row.
 */
package com.Tortevio.MyCartoons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their urls off the UI thread, keeps the loaded bitmaps in memory and sets
 * each on its view, unless the view has been handed another url meanwhile.
 */
public class ImageLoader
{
	/**
	 * Filled by pool threads and read on the main thread, hence the synchronized wrapper around a
	 * plain map keyed by url.
	 */
	Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a view that nothing else references drop out; the value is the url that view
	 * was last asked to show.
	 */
	Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executorService = Executors.newFixedThreadPool(3);
	Handler handler;

	public ImageLoader(Context context)
	{
		// Results are posted to this handler so setImageBitmap runs on the UI thread, the only
		// thread allowed to touch views.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(String url, ImageView imageView)
	{
		// Recorded first, even on a cache hit, so a load still in flight for an older url sees the
		// change and leaves the view alone.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		} else
		{
			imageView.setImageResource(R.drawable.load_image);
			executorService.submit(new PhotosLoader(url, imageView));
		}
	}

	/**
	 * Returns null on any failure (bad url, timeout, HTTP error, undecodable data), which run
	 * treats as nothing to show.
	 */
	private Bitmap getBitmap(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	class PhotosLoader implements Runnable
	{
		final String url;
		final ImageView imageView;

		PhotosLoader(String url, ImageView imageView)
		{
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run()
		{
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null)
			{
				return;
			}
			memoryCache.put(url, bitmap);
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// A view reused for another url since this load began no longer maps to this
					// url, so the bitmap is not set, though it stays cached.
					if (url.equals(imageViews.get(imageView)))
					{
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
