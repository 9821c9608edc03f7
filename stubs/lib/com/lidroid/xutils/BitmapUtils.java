// Stand-in for the xUtils library's BitmapUtils: display() shows the loading drawable, downloads and
// decodes the picture in the background and puts it (or the failed drawable) into the ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private Drawable loadingDrawable;
	private Drawable failedDrawable;

	/** Decoded pictures by url, up to an eighth of the heap. */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * The url each ImageView waits for (kept here, not in the view's tag, which callers use).
	 * Only touched on the main thread.
	 */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	/** The context is not needed by this stand-in. */
	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		this.loadingDrawable = drawable;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
		this.failedDrawable = drawable;
		return this;
	}

	/** Call on the main thread. A view recycled for another url before the answer keeps the newer one. */
	public void display(final ImageView imageView, final String url) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			wanted.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		wanted.put(imageView, url);
		imageView.setImageDrawable(loadingDrawable);
		HttpUtils.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] data = HttpUtils.request(HttpRequest.HttpMethod.GET, url);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IOException e) {
					// shown as the failed drawable below
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							cache.put(url, result);
						}
						if (!url.equals(wanted.get(imageView))) {
							return;
						}
						wanted.remove(imageView);
						if (result != null) {
							imageView.setImageBitmap(result);
						} else {
							imageView.setImageDrawable(failedDrawable);
						}
					}
				});
			}
		});
	}
}
