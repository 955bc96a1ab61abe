package cn.velnorex.mobile.owner.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmaps of the road report.
 */
public class BMapUtil {

	/** Writes the bitmap as a JPEG into the app's cache folder; answers the file's path. */
	public static String bitmapToFile(Context context, Bitmap bitmap) {
		// nanoTime in the name gives each call its own file, so an earlier report's picture is not
		// overwritten.
		File file = new File(context.getCacheDir(), "road_" + System.nanoTime() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The path comes back even when writing failed, and the file may then be empty or partial.
		return file.getAbsolutePath();
	}
}
