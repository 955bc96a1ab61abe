/*
 * Tests the agent's ad banner on the home's first tab and the detail page of one ad. With an OBD
 * user logged in, the banner loads two ads for agent "a7" from the ads stub folder, with one
 * indicator icon per ad, and fetches an ad image. Tapping the first page opens the detail activity
 * with that ad's id. That page then loads the ad's URL into its web view and reports the read to
 * the server.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.Activity_Advertis_Detail;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agent's ads in the banner on top of the home's first tab (FragmentHomePage's ADView), and an ad's page. */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/ads");

	@Test public void bannerThenAnAdsPage() throws Exception {
		Obd.loggedIn();
		ActivityHome home = home();
		// The home must open on the bodyGuard tab, since the banner lives on that tab.
		assertEquals("bodyGuard", shown(home));
		ViewPager pager = (ViewPager) home.findViewById(R.id.ad_viewpager);
		assertTrue(Harness.idleUntil(() -> pager.getAdapter().getCount() == 2));
		assertEquals("a7", h.request("appQAd.do").fields.get("agentId"));
		// Each of the two ads gets its own child in ll_icon, which gives the count of 2.
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.ll_icon)).getChildCount());
		// Waits until the image for the first ad is requested from the stub server, which shows
		// the banner is loading its pictures.
		assertTrue(Harness.idleUntil(() -> h.request("/ad/1.png") != null));

		Harness.click(pager.getChildAt(0));
		Intent page = Harness.nextStarted();
		assertEquals(Activity_Advertis_Detail.class.getName(), page.getComponent().getClassName());
		// The ad id "g1" comes from the first ad in the stub answer and is passed on as the
		// advertisId extra.
		assertEquals("g1", page.getStringExtra("advertisId"));
		Activity detail = Harness.start(page);
		assertTrue(Harness.texts(detail).contains("广告内容"));
		WebView web = (WebView) detail.findViewById(R.id.bnav_rg_remain_info_panel);
		// The web view's last loaded URL is built from the ad id, so "g1" yields the page g1.html.
		assertTrue(Harness.idleUntil(() -> "http://ads.example/page/g1.html".equals(shadowOf(web).getLastLoadedUrl())));
		assertEquals("g1", h.request("appReadAd.do").fields.get("gId"));
	}
}
