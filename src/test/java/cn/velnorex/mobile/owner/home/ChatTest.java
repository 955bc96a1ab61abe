/*
 * Tests the pages under the home's life tab. The self-drive page loads an ad and opens it in a
 * pager screen. The store page loads its business list, shows a buy web view and switches a
 * ViewPager by its labels. The travel page loads a URL built from the logged-in user and calls
 * back into the app through a JavaScript bridge named "app", which call() invokes by reflection to
 * check each action.
 */
package cn.velnorex.mobile.owner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.carservice.activity.ActivityViewpagerAdware;
import cn.velnorex.mobile.owner.activity.ActivityAlarms;
import cn.velnorex.mobile.owner.activity.ActivityBindDevice;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivitySettings;
import cn.velnorex.mobile.owner.activity.ActivityUserInfo;
import cn.velnorex.testing.Harness;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat pages the home shows under 车之宝: the self-drive home, the store's pages, the travel page. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/home/chat", "server/owner/home/common", "server/owner/car/login");

	@Test public void theSelfDriveHomeOpensAPromotion() throws Exception {
		ActivityHome home = home();
		tap(home, R.id.tv_life);
		tap(home, R.id.rl_target);
		assertTrue(Harness.idleUntil(() -> h.request("ad/ad.php") != null));
		assertEquals("42", h.request("ad/ad.php").fields.get("pid"));
		View banner = home.findViewById(R.id.self_driving_viewpager);
		// The 200 ms idle lets the banner pager fill before it is clicked.
		Harness.idle(200);
		Harness.click(banner);
		// Clicking the banner starts the ad screen, with the ad's link passed as imgurl.
		Intent page = Harness.nextStarted();
		assertEquals(ActivityViewpagerAdware.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.autoportal.example/promo/spring.html", page.getStringExtra("imgurl"));
	}

	@Test public void theStoreSwitchesBetweenItsPages() throws Exception {
		ActivityHome home = home();
		tap(home, R.id.tv_life);
		tap(home, R.id.rl_store);
		assertTrue(Harness.idleUntil(() -> h.request("appQBusiness.do") != null));
		// The store asks for page 1 with 50 rows.
		assertEquals(Arrays.asList("1", "50", "1"), Arrays.asList(h.request("appQBusiness.do").fields.get("page"),
				h.request("appQBusiness.do").fields.get("rows"), h.request("appQBusiness.do").fields.get("tIds")));
		WebView buyList = (WebView) home.findViewById(R.id.webBuyView);
		ViewPager pages = (ViewPager) home.findViewById(R.id.viewpager);
		// The pager starts on 求购, its first page, which holds the buy web view.
		assertEquals(0, pages.getCurrentItem());
		assertTrue(buyList.isShown());
		assertEquals("http://www.shop.example/home?sitefrom=1", shadowOf(buyList).getLastLoadedUrl());
		Harness.click(home, "新车");
		// Each label sets its own page: 新车 is 1, 二手车 is 2, and 求购 goes back to 0.
		assertEquals(1, pages.getCurrentItem());
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).contains("途观 2026款 上市")));
		Harness.click(home, "二手车");
		assertEquals(2, pages.getCurrentItem());
		Harness.click(home, "求购");
		assertEquals(0, pages.getCurrentItem());
	}

	@Test public void theTravelPageOpensForTheUserAndReachesTheHome() throws Exception {
		Harness.logIn("zhang", "123456");
		ActivityHome home = home();
		tap(home, R.id.tv_life);
		// Tapping the life tab shows the travel page first.
		assertEquals("travel", shown(home));
		WebView page = (WebView) tab(home, "travel").getView().findViewById(R.id.webView1);
		// The loaded URL begins with the address HomeBase opens, followed by the logged-in user's
		// username, city, position, user id and car id.
		assertEquals("http://www.travelapp.example/jq/carlife-travel.html?username=zhang&city=武汉市&lon=114.235107"
				+ "&lat=30.563299&userid=u7&carId=car7", shadowOf(page).getLastLoadedUrl());
		Object app = shadowOf(page).getJavascriptInterface("app");

		call(app, "showsystemsetting");
		assertEquals(ActivitySettings.class.getName(), Harness.nextStarted().getComponent().getClassName());
		call(app, "binddevice");
		assertEquals(ActivityBindDevice.class.getName(), Harness.nextStarted().getComponent().getClassName());
		call(app, "showuserinfosetting");
		assertEquals(ActivityUserInfo.class.getName(), Harness.nextStarted().getComponent().getClassName());
		call(app, "infocenter");
		assertEquals(ActivityAlarms.class.getName(), Harness.nextStarted().getComponent().getClassName());
		call(app, "showfooter", false);
		// showfooter hides and shows the home's bottom bar, table1.
		assertEquals(View.GONE, home.findViewById(R.id.table1).getVisibility());
		call(app, "showfooter", true);
		assertEquals(View.VISIBLE, home.findViewById(R.id.table1).getVisibility());
		call(app, "gofriendui");
		// Tab switches made through the bridge take effect only after the looper runs, hence the
		// idle before each check.
		Harness.idle(100);
		assertEquals("dating", shown(home));
		call(app, "showmyinfo");
		Harness.idle(100);
		assertEquals("more", shown(home));
	}

	/** The page calls the app's bridge object. */
	private static void call(Object bridge, String name, Object... args) throws Exception {
		// getMethods lists public methods, inherited ones included. A method matches on name and
		// argument count alone, not on types, and the first match is used.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				// The bridge's class may not be public, and reflective calls on such a class need
				// access granted first.
				m.setAccessible(true);
				// invoke unboxes the Boolean passed for showfooter when the method declares a
				// primitive boolean.
				m.invoke(bridge, args);
				return;
			}
		}
		// A bridge method that does not exist fails the test instead of letting it pass.
		throw new AssertionError("no " + name);
	}
}
