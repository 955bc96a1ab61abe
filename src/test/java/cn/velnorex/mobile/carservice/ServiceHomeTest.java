/*
 * Loads the service home inside the app's home and checks its articles, its banner and two menu
 * entries. The articles are asked with order 1 and the banner's ad slot is 44. Tapping the banner
 * starts the ad page with the banner's link, and the ad page's WebView then loads that link. Each
 * menu entry starts the service list with its own service type and kind id.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.velnorex.mobile.carservice.activity.ActivityAutoBeatuty;
import cn.velnorex.mobile.carservice.activity.ActivityHome;
import cn.velnorex.mobile.carservice.activity.ActivityViewpagerAdware;
import cn.velnorex.mobile.service.R;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service home in the app's home: banner, articles, menus. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHomeTest {
	@Rule public Harness h = new Harness("server/carservice/home");

	@Test public void bannerArticlesAndMenusLeadOn() {
		Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).contains("洗车的正确方法")));
		assertTrue(Harness.texts(home).contains("冬季保养小常识"));
		assertEquals("1", h.request("articlelist.php").fields.get("order"));
		// The ad answer is waited for apart from the articles, since the articles can show before
		// it arrives.
		assertTrue(Harness.idleUntil(() -> h.request("ad.php") != null));
		assertEquals("44", h.request("ad.php").fields.get("pid"));

		Harness.idle(300);
		Harness.click(home.findViewById(R.id.service_arl));
		Intent ad = Harness.nextStarted();
		assertEquals(ActivityViewpagerAdware.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://www.autoservice.example/ad/banner1.html", ad.getStringExtra("imgurl"));
		// The ad page is built from the captured intent itself, so the URL its WebView loads must
		// be the imgurl extra checked above.
		Activity page = Robolectric.buildActivity(ActivityViewpagerAdware.class, ad).setup().get();
		assertEquals("http://www.autoservice.example/ad/banner1.html",
				shadowOf((WebView) page.findViewById(R.id.adware_webview)).getLastLoadedUrl());

		Harness.click(home, "车贴");
		Intent services = Harness.nextStarted();
		assertEquals(ActivityAutoBeatuty.class.getName(), services.getComponent().getClassName());
		assertEquals(1, services.getIntExtra("service_type", 0));
		// 车贴 opens type 1 with kind 336, the same extras ServiceListTest opens its list with.
		assertEquals(336, services.getIntExtra("kindId", 0));
		Harness.click(home, "车辆维修");
		Intent repair = Harness.nextStarted();
		// For the second entry only the extras are checked: type 2 and kind 346.
		assertEquals(2, repair.getIntExtra("service_type", 0));
		assertEquals(346, repair.getIntExtra("kindId", 0));
	}
}
