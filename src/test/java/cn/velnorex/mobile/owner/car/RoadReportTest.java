/*
 * Tests posting a road report from the navigator tab and viewing a friend's report. The post path
 * sets a reverse-geocode result on GeoCoder and opens the report screen from the home. It checks
 * both refusals (no kind, then no photo), feeds a camera photo through the content resolver, and
 * checks the multipart POST for kinds, location, address, device and file. The view path goes from
 * the user centre to the notice list and opens its second row. GeoCoder's result is static, so the
 * @After method clears it for later tests.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCarTraceRoad;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A road report posted with its kinds and a photo (multipart), and a friend's report shown. */
@RunWith(RobolectricTestRunner.class)
public class RoadReportTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/road", "server/owner/car/navigation");

	@After public void noAddress() {
		GeoCoder.setReverseGeoCodeResult(null);
	}

	/** Posted from where the home's navigator tab shows the car. */
	@Test public void postedWithAPhoto() throws Exception {
		Obd.loggedIn();
		// The posted lat, lng and addr must equal these values, so the report's location and
		// address come from this reverse-geocode result.
		GeoCoder.setReverseGeoCodeResult(new ReverseGeoCodeResult(new LatLng(30.51, 114.35), "珞喻路", null));
		ActivityHome home = home();
		tap(home, R.id.tv_bodyguard);
		tap(home, R.id.rl_navigator);
		MapView car = (MapView) home.findViewById(R.id.navigation_map);
		// One overlay on the map means the car's position is drawn before 路况 is tapped.
		assertTrue(Harness.idleUntil(() -> car.getMap().getOverlays().size() == 1));
		Harness.click(home, "路况");
		Activity a = Harness.start(Host.nextStarted());
		assertTrue(a instanceof ActivityCarTraceRoad);
		Harness.click(a, "发布路况");
		// With no kind chosen, the post is refused first; the photo check only comes once a kind
		// is picked.
		assertTrue(Harness.idleUntil(() -> "请选择路况选项～".equals(Harness.toast())));
		Harness.click(a, "道路施工");
		Harness.click(a, "发布路况");
		assertTrue(Harness.idleUntil(() -> "需要拍一张以上拍照噢～".equals(Harness.toast())));

		GridView photos = (GridView) a.findViewById(R.id.grid_picture);
		// The picture in the first grid cell starts the camera, and the test catches that intent
		// in place of a real camera.
		Harness.click(photos.getChildAt(0).findViewById(R.id.road_picture));
		Intent camera = Harness.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/road1.png"));
		// The photo must be read from the EXTRA_OUTPUT uri, so the PNG bytes are served for
		// exactly that uri.
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> (InputStream) new ByteArrayInputStream(png));
		// The result carries no data intent, so the photo can only come from the output uri
		// registered above.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// After one photo the grid counts 2 cells: the photo and one more.
		assertTrue(Harness.idleUntil(() -> photos.getAdapter().getCount() == 2));

		Harness.click(a, "发布路况");
		assertTrue(Harness.idleUntil(() -> "路况发布成功".equals(Harness.toast())));
		StubServer.Request post = h.request("appUploadRoadImg.do");
		assertEquals("POST", post.method);
		// Each chosen kind is followed by a comma, so one kind gives "道路施工,".
		assertEquals("道路施工,", post.fields.get("desc"));
		assertEquals("30.51", post.fields.get("lat"));
		assertEquals("114.35", post.fields.get("lng"));
		assertEquals("珞喻路", post.fields.get("addr"));
		assertEquals("dev7", post.fields.get("deviceId"));
		// files holds the multipart file parts by part name, and the photo goes as "file".
		assertTrue(post.files.containsKey("file"));
		assertTrue(a.isFinishing());
	}

	/** A friend's report in the message centre (the travel page's 消息中心) is shown; a plain notice opens nothing. */
	@Test public void aFriendsReportShown() throws Exception {
		Obd.loggedIn();
		ActivityHome home = home();
		home.onClick(home.findViewById(R.id.rl_user_center));
		Activity centre = Harness.start(Harness.nextStarted());
		Harness.click(centre, "信息通知");
		Activity notices = Harness.start(Harness.nextStarted());
		ListView rows = (ListView) notices.findViewById(R.id.bnav_rg_gps);
		// The first of the two rows is a plain notice and opens nothing; the second is the
		// friend's report.
		assertTrue(Harness.idleUntil(() -> rows.getChildCount() == 2));
		Harness.click(rows.getChildAt(0));
		assertEquals(null, Harness.nextStarted());
		Harness.click(rows.getChildAt(1));
		Activity a = Harness.start(Harness.nextStarted());
		assertTrue(a instanceof ActivityCarTraceRoad);
		// The report screen shows the sender, distance, time, road and both kinds from the notice.
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("老李", "1.2公里", "08:30", "鲁磨路", "交警查车", "塌方")));
		GridView photos = (GridView) a.findViewById(R.id.grid_picture);
		assertTrue(Harness.idleUntil(() -> photos.getAdapter().getCount() == 2));
		// Both photos are fetched from the stub server by their paths.
		assertTrue(h.request("/r/1.png") != null && h.request("/r/2.png") != null);
	}
}
