/*
 * Reads the picture named by the "path" extra at a reduced size, shows it, and lets the rotate
 * button turn it a quarter turn clockwise per tap. Save cuts the centred square, shrinks it to
 * CROP_SIDE when larger, writes it as a PNG in the cache directory and returns that file's path.
 * The bitmap field is the state the steps share: decode sets it, each rotation replaces it, and
 * save crops whatever it holds then, so the saved picture keeps every turn made. Cancel answers
 * RESULT_CANCELED, and a picture that can't be read closes the screen with an error.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the extra path to a square, turned as the user turns it, and answers
 * RESULT_OK with the path of the cropped picture.
 */
public class ActivityCropImage extends Container {

	/** The longest side a picture is read with. */
	private static final int MAX_SIDE = 1024;
	/** The side of the cropped picture at most. */
	private static final int CROP_SIDE = 480;

	/**
	 * The picture as shown now. Each rotation replaces it with a turned copy, and save crops from
	 * it.
	 */
	private Bitmap bitmap;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.crop_modify_avatar);
		MyActivityManager.getInstance().addActivity(this);

		image = imageView(R.id.modify_avatar_image);
		bitmap = decode(getIntent().getStringExtra("path"));
		// decode gives null both when the extra is missing and when BitmapFactory cannot read the
		// file. Returning after finish() keeps the buttons from being wired to a screen that has
		// no bitmap.
		if (bitmap == null) {
			showErrorMsg("图片没找到");
			finish();
			return;
		}
		image.setImageBitmap(bitmap);

		findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Matrix matrix = new Matrix();
				// Each tap rotates the current bitmap, not the original, so turns add up. Width
				// and height swap: an 800x600 picture becomes 600x800, and four taps bring it back
				// upright.
				matrix.postRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				image.setImageBitmap(bitmap);
			}
		});
		findViewById(R.id.gl_modify_avatar_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.gl_modify_avatar_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private static Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels, so the size is
		// known before memory is spent.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		// The sample size doubles until the longest side fits within MAX_SIDE. For 3000 px:
		// 3000/1, then 3000/2 = 1500, are too big, and 3000/4 = 750 fits, so the picture is read
		// at a quarter of its size on each side.
		options.inSampleSize = 1;
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private void save() {
		// The crop is a square of the shorter side, centred. For 800x600 the side is 600 and the
		// offsets are (100, 0).
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		// Squares smaller than CROP_SIDE keep their own size and are never scaled up.
		if (side > CROP_SIDE) {
			square = Bitmap.createScaledBitmap(square, CROP_SIDE, CROP_SIDE, true);
		}
		// The timestamp gives each save its own file name, so an earlier result is not
		// overwritten.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value of 100.
			square.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// When the file can't be opened, the method returns before any result is set, and the
			// screen stays open so the user can try again.
			showErrorMsg("图片保存失败");
			return;
		} finally {
			// The stream is closed on both the success and the failure path. A failing close is
			// only logged and still lets the result go out.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The result is set only after the file has been written, so the caller never gets a path
		// to a file that was not created.
		Intent data = new Intent();
		data.putExtra("path", file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}
