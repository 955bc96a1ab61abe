/*
 * Tests the crop screen, which saves a square cut of a picture and returns its path, and the image
 * pager, which opens at a given index and loads each page's picture from the stub server.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;

import cn.velnorex.mobile.chat.activity.ActivityCropImage;
import cn.velnorex.mobile.chat.activity.ActivityImagePager;
import cn.velnorex.testing.Harness;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture cropped for the page; a mood's pictures viewed. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
	@Rule public Harness h = new Harness("server/chat/pictures");

	@Test
	public void cropsAPictureToASquare() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 300 by 200 picture; the crop must come back 200 by 200, the length of the shorter
		// side.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Activity a = Robolectric.buildActivity(ActivityCropImage.class, new Intent().putExtra("path", picture.getAbsolutePath())).setup().get();
		Harness.click(a, "保存");
		// Save finishes synchronously, so no idling comes before these checks.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String path = shadowOf(a).getResultIntent().getStringExtra("path");
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Reads only the saved file's size without decoding its pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		assertEquals(200, bounds.outWidth);
		assertEquals(200, bounds.outHeight);
	}

	@Test
	public void showsAMoodsPicturesFromTheOneTapped() {
		// the app's own start does not set up the image loader yet (see the branch report)
		if (!ImageLoader.getInstance().isInited()) {
			// The loader is a process-wide singleton, so it is set up only if no earlier test did.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		String[] urls = { "http://media.example/a.png", "http://media.example/b.png", "http://media.example/c.png" };
		Intent intent = new Intent().putExtra("image_urls", urls).putExtra("image_index", 1);
		Activity a = Robolectric.buildActivity(ActivityImagePager.class, intent).setup().get();
		// The index is zero-based and the counter one-based: index 1 of 3 shows 2/3.
		assertTrue(Harness.texts(a).contains("2/3"));
		// Opening on index 1 fetches b.png; moving to index 2 must then fetch c.png and show 3/3.
		assertTrue(Harness.idleUntil(() -> h.request("b.png") != null));
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("3/3")));
		assertTrue(Harness.idleUntil(() -> h.request("c.png") != null));
	}
}
