/*
 * Drives the outlet detail screen under Robolectric. Each test opens it through open(), which
 * parses an outlet from JSON and passes it under "object" with the phone's lat and lon, then runs
 * the activity through setup(). The tests tap labelled buttons through the Harness rule and check
 * what the screen did: the intents started, the toasts shown, the navigation target and the result
 * handed back on leaving. The controller field keeps the last built activity so that a test can
 * pause and resume the same instance.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.velnorex.mobile.carservice.activity.ActivityReserveInfo;
import cn.velnorex.mobile.carservice.activity.ActivitySiteDetail;
import cn.velnorex.mobile.carservice.activity.ActivitySiteEvaluate;
import cn.velnorex.mobile.carservice.model.FindBranchVO;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.testing.Harness;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An outlet's detail and its actions (navigation also after the screen was left and came back); the booking state goes back to the list. */
@RunWith(RobolectricTestRunner.class)
public class OutletDetailTest {
	/**
	 * Shared by every test; its static helpers (click, nextStarted, toast, idleUntil) are how the
	 * tests tap views and read what the screen did.
	 */
	@Rule public Harness h = new Harness();

	/**
	 * Kept from open() so that actionsOfAnOutlet can push the same activity through pause and
	 * resume before it taps navigation.
	 */
	private ActivityController<ActivitySiteDetail> controller;

	private ActivitySiteDetail open(String outlet) {
		// The detail reads the outlet as a Serializable FindBranchVO, so the JSON is parsed into
		// one first. The lat and lon extras are the phone's position, 22.5 and 113.9, and the
		// booking intent later carries them out unchanged.
		Intent intent = new Intent().putExtra("object", new Gson().fromJson(outlet, FindBranchVO.class))
				.putExtra("lat", "22.5").putExtra("lon", "113.9");
		controller = Robolectric.buildActivity(ActivitySiteDetail.class, intent).setup();
		return controller.get();
	}

	@Test public void actionsOfAnOutlet() {
		// This outlet has every field the screen shows: rating 4.5, attitude 4.8, effect 4.6, view
		// count 32, price 199, a phone number, a picture, a position and maintainflag 0.
		ActivitySiteDetail a = open("{\"busi_id\":\"b1\",\"busi_name\":\"南山汽修\",\"service_id\":\"s1\",\"service_name\":\"小保养\","
				+ "\"service_desc\":\"desc.html\",\"service_price\":\"199\",\"service_eva\":\"4.5\",\"service_attitude\":\"4.8\","
				+ "\"insert_effect\":\"4.6\",\"focus\":\"32\",\"tele\":\"075588888888\",\"file_path\":\"a.jpg\","
				+ "\"longitude\":\"113.95\",\"latitude\":\"22.53\",\"maintainflag\":\"0\"}");
		// Attitude and effect appear with a 分 suffix, while rating, price and count appear bare,
		// so the exact strings are checked.
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("详情信息", "32", "4.5", "199", "4.8分", "4.6分")));
		// service_desc is only a page name, and the web view loads it appended to the server's
		// base path.
		assertEquals("http://www.autoshop.example/api/app/server/desc.html",
				shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());

		// 查看评价 opens the review list for this business and service, identified by busi_id b1 and
		// service_id s1.
		Harness.click(a, "查看评价");
		Intent reviews = Harness.nextStarted();
		assertEquals(ActivitySiteEvaluate.class.getName(), reviews.getComponent().getClassName());
		assertEquals(Arrays.asList("b1", "s1"), Arrays.asList(reviews.getStringExtra("busiId"), reviews.getStringExtra("serviceId")));
		// The phone button dials the tele field as a tel: URI.
		Harness.click(a, "电话");
		assertEquals("tel:075588888888", Harness.nextStarted().getDataString());
		// Navigation must still work after the screen was left and came back, so the activity goes
		// through pause and resume before the navigation tap.
		controller.pause().resume();
		Harness.click(a, "导航");
		// Navigating stores a navigationTime preference, and only its presence is checked.
		assertNotNull(UtilPreference.getStringValue(a, "navigationTime"));
		// The target is the business name followed by the outlet's own latitude and longitude, not
		// the phone's position.
		assertEquals("南山汽修 22.53,113.95", Harness.navigatedTo());

		// Booking hands the service id and name, the business name, the current maintainflag 0 and
		// the phone's position to the reserve screen.
		Harness.click(a, "预约服务");
		Intent book = Harness.nextStarted();
		assertEquals(ActivityReserveInfo.class.getName(), book.getComponent().getClassName());
		assertEquals(Arrays.asList("s1", "小保养", "南山汽修", "0", "22.5", "113.9"), Arrays.asList(book.getStringExtra("serviceId"),
				book.getStringExtra("service_name"), book.getStringExtra("busi_name"), book.getStringExtra("maintainflag"),
				book.getStringExtra("lat"), book.getStringExtra("lon")));
		// A booking result carrying maintainflag 1 updates the outlet the detail holds.
		shadowOf(a).receiveResult(book, 200, new Intent().putExtra("maintainflag", "1"));
		// Going back then finishes with result code 200 and the updated outlet under "object", the
		// key that the outlet list's onActivityResult reads.
		Harness.click(a.findViewById(R.id.backBtn));
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("1", ((FindBranchVO) shadowOf(a).getResultIntent().getSerializableExtra("object")).getMaintainflag());
	}

	@Test public void anOutletWithoutPlaceOrPhone() {
		// This outlet has no longitude, latitude or tele, so both actions stop with a toast and
		// start nothing.
		ActivitySiteDetail a = open("{\"busi_id\":\"b2\",\"busi_name\":\"福田车行\",\"service_id\":\"s2\",\"service_name\":\"大保养\"}");
		Harness.click(a, "导航");
		// idleUntil keeps running the loopers until the toast text matches, so the check does not
		// depend on when the toast is posted.
		assertTrue(Harness.idleUntil(() -> "无法获取到此商户经纬度，无法导航！".equals(Harness.toast())));
		Harness.click(a, "电话");
		assertTrue(Harness.idleUntil(() -> "无法获取商户电话，暂时不能拨打！！".equals(Harness.toast())));
	}

	/** The picture page's script calls back() on the bridge's own thread; the page goes back on the UI thread. */
	@Test public void thePicturePageGoesBackOnTheUiThread() throws Exception {
		// Only the ids and a picture are given, because this test needs nothing but the picture
		// page.
		ActivitySiteDetail a = open("{\"busi_id\":\"b2\",\"service_id\":\"s2\",\"file_path\":\"a.jpg\"}");
		WebView pictures = (WebView) a.findViewById(R.id.adImgList);
		// Marks the page as having history, so that going back has somewhere to go.
		shadowOf(pictures).setCanGoBack(true);
		// Fetches the object registered under the name "app", the object the page's script calls.
		Object app = shadowOf(pictures).getJavascriptInterface("app");
		Method back = app.getClass().getMethod("back");
		// setAccessible lets the reflective call reach back() even if the bridge class is not
		// public.
		back.setAccessible(true);
		// The call runs on a separate thread named JavaBridge, as a script call from the page
		// would, and join waits until it has returned.
		Thread bridge = new Thread(() -> {
			try {
				back.invoke(app);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}, "JavaBridge");
		bridge.start();
		bridge.join();
		// Right after back() returns nothing has gone back yet, because the work was posted to the
		// main looper. Idling that looper runs it, and it goes back exactly once.
		assertEquals(0, shadowOf(pictures).getGoBackInvocations());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(pictures).getGoBackInvocations());
	}
}
