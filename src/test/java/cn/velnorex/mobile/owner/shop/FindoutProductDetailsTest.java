/*
 * Follows a recommended product from the home's service tab to the older details screen. The
 * recommendation request is checked with StubRequestCheck; the details screen is started from the
 * recorded intent and checked by its content request.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.FindoutProductDetails;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older product details: a recommended product of the home's 发现 page (车生活, 汽车服务) and its details. */
@RunWith(RobolectricTestRunner.class)
public class FindoutProductDetailsTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/shop/findout-details");

	@Test public void recommendedProductOpensItsDetails() throws Exception {
		ActivityHome home = home();
		tap(home, R.id.tv_service);
		tap(home, R.id.rl_maintain);
		// Both price forms must be on screen: the ￥ price and 面议.
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).containsAll(java.util.Arrays.asList("雨刷器套装", "￥88.0元", "面议"))));
		// The recommendation list asks for kindId 0, elite 1 and 4 rows.
		StubRequestCheck.fields(StubRequestCheck.last(h, "www.autoplaza.example", "product/productList.php"),
				"kindId=0", "elite=1", "rows=4");

		Harness.click(home, "雨刷器套装");
		Intent details = Next.started();
		assertEquals(FindoutProductDetails.class.getName(), details.getComponent().getClassName());
		Activity a = Harness.start(details);
		// On the details screen the price shows without the ￥ sign.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).containsAll(java.util.Arrays.asList("雨刷器套装", "88.0元", "顺达汽配"))));
		assertEquals("801", h.request("product/content.php").fields.get("itemid"));
	}
}
