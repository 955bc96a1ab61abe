package cn.velnorex.mobile.owner.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Saves pictures in the app's folder on the storage ("heiche").
 */
public class ImageUtil {

	public static final File IMAGE_DIR = new File(Environment.getExternalStorageDirectory(),
			"heiche");

	/** Writes the bitmap as a JPEG under the name; answers the file's path. */
	public static String saveMyBitmap(Bitmap bitmap, String name) throws IOException {
		// An existing folder is left as it is.
		IMAGE_DIR.mkdirs();
		// A file with the same name is overwritten.
		File file = new File(IMAGE_DIR, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
