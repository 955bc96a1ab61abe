package cn.velnorex.mobile.carservice.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a picture from the web on a background thread and hands it, on the main thread, to the
 * callback with the ImageView it is meant for. Pictures are kept while memory allows.
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";

	/**
	 * Shared by all loaders and guarded by its own lock. Soft references let the system reclaim
	 * pictures when memory runs low.
	 */
	private static final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * Callbacks always run on the main thread, so they may touch the ImageView.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ILoadImageCallback {
		void onObtainDrawable(Drawable drawable, ImageView imageView);
	}

	/**
	 * The kept picture of the url, or null while it loads; the callback gets it (null when it
	 * could not be loaded).
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView,
			final ILoadImageCallback callback) {
		// A kept picture is returned at once, and the callback is not called.
		synchronized (cache) {
			SoftReference<Drawable> kept = cache.get(imageUrl);
			if (kept != null && kept.get() != null) {
				return kept.get();
			}
		}
		// Each miss starts its own thread, so two requests for the same url both load it.
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					try {
						drawable = Drawable.createFromStream(in, imageUrl);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.e(TAG, "loadDrawable() " + imageUrl + ": " + e.getMessage());
				}
				// Failed loads are not kept, so the next request tries again.
				if (drawable != null) {
					synchronized (cache) {
						cache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				final Drawable loaded = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// loaded is null when the load failed.
						callback.onObtainDrawable(loaded, imageView);
					}
				});
			}
		}.start();
		return null;
	}
}
