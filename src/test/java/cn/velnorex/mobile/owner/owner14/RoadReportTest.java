package cn.velnorex.mobile.owner.owner14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCarTraceRoad;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 55: a road report posted with its kinds and a photo (multipart), and a friend's report shown. */
@RunWith(RobolectricTestRunner.class)
public class RoadReportTest {
	@Rule public Harness h = new Harness("server/owner/owner14/road");

	@Test public void postedWithAPhoto() throws Exception {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivityCarTraceRoad.class, new Intent()
				.putExtra("lat", "30.51").putExtra("lon", "114.35").putExtra("addr", "珞喻路")).setup().get();
		Harness.click(a, "发布路况");
		assertTrue(Harness.idleUntil(() -> "请选择路况选项～".equals(Harness.toast())));
		Harness.click(a, "道路施工");
		Harness.click(a, "发布路况");
		assertTrue(Harness.idleUntil(() -> "需要拍一张以上拍照噢～".equals(Harness.toast())));

		GridView photos = (GridView) a.findViewById(R.id.grid_picture);
		Harness.click(photos.getChildAt(0).findViewById(R.id.road_picture));
		Intent camera = Harness.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/road1.png"));
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> (InputStream) new ByteArrayInputStream(png));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(Harness.idleUntil(() -> photos.getAdapter().getCount() == 2));

		Harness.click(a, "发布路况");
		assertTrue(Harness.idleUntil(() -> "路况发布成功".equals(Harness.toast())));
		StubServer.Request post = h.request("appUploadRoadImg.do");
		assertEquals("POST", post.method);
		assertEquals("道路施工,", post.fields.get("desc"));
		assertEquals("30.51", post.fields.get("lat"));
		assertEquals("114.35", post.fields.get("lng"));
		assertEquals("珞喻路", post.fields.get("addr"));
		assertEquals("dev7", post.fields.get("deviceId"));
		assertTrue(post.files.containsKey("file"));
		assertTrue(a.isFinishing());
	}

	@Test public void aFriendsReportShown() {
		String road = "{\"author\":\"老李\",\"distance\":\"1.2公里\",\"time\":\"08:30\",\"addr\":\"鲁磨路\","
				+ "\"path\":\"/r/1.png,/r/2.png\",\"desc\":\"交警查车,塌方\",\"fchannelId\":\"li\",\"friendId\":\"f9\"}";
		Activity a = Robolectric.buildActivity(ActivityCarTraceRoad.class, new Intent()
				.putExtra("flag", false).putExtra("road", road)).setup().get();
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("老李", "1.2公里", "08:30", "鲁磨路", "交警查车", "塌方")));
		GridView photos = (GridView) a.findViewById(R.id.grid_picture);
		assertTrue(Harness.idleUntil(() -> photos.getAdapter().getCount() == 2));
		assertTrue(h.request("/r/1.png") != null && h.request("/r/2.png") != null);
	}
}
