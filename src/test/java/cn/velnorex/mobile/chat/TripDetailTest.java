/*
 * Opens the tour detail screen for itemid 30 with the trips stub set and walks it as a user would:
 * reading the loaded fields, calling, signing up, navigating, sharing and switching tabs. Each
 * action is checked through the intent it starts, the request it sends, or the views it changes.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.velnorex.mobile.chat.activity.ActivitySelfTravelApply;
import cn.velnorex.mobile.chat.activity.ActivitySelfTravelDeatils;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4: a tour's detail as its list row opens it (int extra itemid): call, navigate, share, sign up. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {

	@Rule
	public Harness h = new Harness("server/chat/trips");

	@After
	public void noFix() {
		// LocationClient's fix is static, so it is cleared to keep this test's position from
		// reaching other tests.
		LocationClient.setLocation(null);
	}

	private static ActivitySelfTravelDeatils start() {
		ActivitySelfTravelDeatils a = Robolectric.buildActivity(ActivitySelfTravelDeatils.class,
				new Intent().putExtra("itemid", 30)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "川藏线自驾") != null));
		return a;
	}

	@Test
	public void readCallNavigateShareAndSignUp() {
		// Stores a saved position in preferences before the screen starts.
		UtilPreference.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "locationLat", "30.56");
		UtilPreference.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "locationLon", "114.23");
		ActivitySelfTravelDeatils a = start();
		assertEquals("30", h.request("content.php").fields.get("itemid"));
		// Prices are shown as decimals, for example 1999 as ￥1999.0元, and the travel dates appear
		// as start and end joined by a hyphen.
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("￥1999.0元", "2999.0", "成都", "拉萨",
				"2030-07-01-2030-07-15", "2030-06-20", "30")));

		Harness.click(a, "咨询电话");
		Intent call = Harness.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02712345678", call.getDataString());

		Harness.click(a, "我要报名");
		Intent apply = Harness.nextStarted();
		assertEquals(ActivitySelfTravelApply.class.getName(), apply.getComponent().getClassName());
		assertEquals(30, apply.getIntExtra("itemid", 0));

		// Navigating sends the phone's position along as it is found.
		BDLocation fix = new BDLocation();
		fix.setLatitude(30.5);
		fix.setLongitude(114.2);
		LocationClient.setLocation(fix);
		Harness.click(a, "导航");
		assertTrue(Harness.idleUntil(() -> h.request("getcoordinate.php") != null));
		// The request carries the fix's longitude, 114.2, which was set just before the tap.
		assertEquals("114.2", h.request("getcoordinate.php").fields.get("lon"));
		// Navigation goes to the place returned by getcoordinate.php, written as name, then
		// latitude,longitude.
		assertEquals("成都 29.65,91.13", Harness.navigatedTo());

		a.findViewById(R.id.self_travel_detail_share_ll).performClick();
		assertNotNull(Popups.showing());
		Popups.click("QQ");
		// Choosing QQ closes the share popup.
		assertNull(Popups.showing());

		Harness.click(a, "行程安排");
		// The schedule tab shows the second web view and hides the first.
		assertEquals(View.VISIBLE, a.findViewById(R.id.self_travel_detail_webview2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.self_travel_detail_webview1).getVisibility());
	}
}
