package cn.velnorex.mobile.owner.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.velnorex.mobile.carservice.util.AsyncImageLoader;

/**
 * carservice's AsyncImageLoader with the owner's callback: the picture (null when it could not be
 * had) comes on the main thread, at once when it is kept already.
 */
public class ImageDownloader extends AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}

	public void loadDrawable(String imageUrl, final ImageCallback callback) {
		// There is no image view, so the result only goes to the callback.
		Drawable kept = loadDrawable(imageUrl, null, new ILoadImageCallback() {
			@Override
			public void onObtainDrawable(Drawable drawable, ImageView imageView) {
				callback.imageLoaded(drawable);
			}
		});
		// A non-null result means the loader answered at once, and it is handed on here.
		if (kept != null) {
			callback.imageLoaded(kept);
		}
	}
}
