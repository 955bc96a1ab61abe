/*
 * Opens a service's detail for a logged-in user, then checks its content and each action: booking,
 * reviews, favourite, call and navigation. A location fix set on LocationClient is first picked up
 * by the home activity, which saves it as the position. Navigation sends the same fix. The fix is
 * static state, so it is cleared after the test.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.velnorex.mobile.carservice.activity.ActivitYevaluateList;
import cn.velnorex.mobile.carservice.activity.ActivityCarserviceSubscribe;
import cn.velnorex.mobile.carservice.activity.ActivityHome;
import cn.velnorex.mobile.carservice.activity.ShowCarserviceProduct;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A service's detail, and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {
	@Rule public Harness h = new Harness("server/carservice/service");

	/**
	 * Clearing the static fix keeps it from leaking into the next test.
	 */
	@After public void noFix() {
		LocationClient.setLocation(null);
	}

	@Test public void detailLeadsToBookingReviewsFavouriteCallAndNavigation() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		BDLocation fix = new BDLocation();
		fix.setLatitude(22.7);
		fix.setLongitude(114.2);
		LocationClient.setLocation(fix);
		// the home that the login opens finds the phone's position
		Robolectric.buildActivity(ActivityHome.class).setup();
		// Waiting for the saved longitude ensures the position already holds the fix when the
		// detail opens.
		assertTrue(Harness.idleUntil(() -> "114.2".equals(UtilPreference.getStringValue(RuntimeEnvironment.getApplication(), "locationLon"))));
		ShowCarserviceProduct a = Robolectric.buildActivity(ShowCarserviceProduct.class,
				new Intent().putExtra("itemid", 501)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("精品服务1")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("面议", "4.5星", "5.0星")));
		assertEquals("501", h.request("content.php").fields.get("itemid"));
		// content.php gets the intent's item id and the saved user name, as on the product detail.
		assertEquals("zhang", h.request("content.php").fields.get("username"));

		Harness.click(a, "预约服务");
		Intent book = Harness.nextStarted();
		assertEquals(ActivityCarserviceSubscribe.class.getName(), book.getComponent().getClassName());
		// The booking gets the company name as a string and the item id as an int under itemId
		// with a capital I, while the reviews use itemid.
		assertEquals("车美店1", book.getStringExtra("company"));
		assertEquals(501, book.getIntExtra("itemId", 0));
		Harness.click(a, "评论");
		Intent reviews = Harness.nextStarted();
		assertEquals(ActivitYevaluateList.class.getName(), reviews.getComponent().getClassName());
		assertEquals(501, reviews.getIntExtra("itemid", 0));

		Harness.click(a, "收藏");
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		// A service favourite posts mid 19 and stores the id under savemyitemid; products use mid
		// 5 and savemyproductitemid.
		assertEquals("19", h.request("addcollect.php").fields.get("mid"));
		assertEquals(501, UtilPreference.getIntValue(a, "savemyitemid"));

		Harness.click(a, "电话");
		Intent call = Harness.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call is an ACTION_CALL intent with the fixture's number as a tel: URI, so it dials
		// without a dialer step.
		assertEquals("tel:075512345678", call.getDataString());

		Harness.click(a, "导航");
		assertTrue(Harness.idleUntil(() -> h.request("getcoordinate.php") != null));
		assertEquals("114.2", h.request("getcoordinate.php").fields.get("lon"));
		assertEquals("22.7", h.request("getcoordinate.php").fields.get("lat"));
		// lat, lon and username all travel with the coordinate request, and lat and lon match the
		// fix set above.
		assertEquals("zhang", h.request("getcoordinate.php").fields.get("username"));
		// The target is an address and a latitude,longitude pair that differ from the fix.
		assertEquals("中山路1号 22.6,114.1", Harness.navigatedTo());
	}
}
