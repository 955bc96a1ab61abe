package cn.velnorex.mobile.owner.util;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

/**
 * Takes a photo with the phone's camera app. takePicture opens the camera (request code 1) with a
 * new picture of the media store as its output; when the screen's onActivityResult sends message
 * 1 to handler, the photo, scaled to at most 800 pixels a side, goes to the listener.
 */
public class Camera {

	/**
	 * onActivityResult must match this code before sending message 1 to handler.
	 */
	public static final int REQUEST_CODE = 1;

	private static final int MAX_SIDE = 800;

	public interface OnPictureListener {
		void onPicture(Bitmap picture);
	}

	/**
	 * One picture at a time: a second takePicture replaces the resolver, output and listener of
	 * the first.
	 */
	private static ContentResolver resolver;
	private static Uri output;
	private static OnPictureListener listener;

	public static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 before any takePicture is ignored.
			if (msg.what == 1 && output != null && listener != null) {
				Bitmap picture = load(output);
				// A photo that cannot be read never reaches the listener.
				if (picture != null) {
					listener.onPicture(picture);
				}
			}
		}
	};

	public static void takePicture(Activity activity, OnPictureListener onPicture) {
		resolver = activity.getContentResolver();
		output = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		listener = onPicture;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	private static Bitmap load(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size and keeps no pixels.
			options.inJustDecodeBounds = true;
			decode(uri, options);
			int sample = 1;
			// The sample doubles until the longer side fits. For 3264 px: 3264, then 1632, then
			// 816, all over 800, so the sample is 8 and the picture is 408 px.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			// Fresh options turn inJustDecodeBounds off, so this pass returns pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return decode(uri, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		// This is the resolver saved by takePicture.
		InputStream in = resolver.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
