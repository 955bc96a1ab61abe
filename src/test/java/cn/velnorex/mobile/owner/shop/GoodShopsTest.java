/*
 * Follows the good-shop path: the kinds screen, the shops of one kind across pages of a ViewPager,
 * and one shop's store. Each step's data is checked through the request it causes and the intent
 * it starts.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityMoreStoreList;
import cn.velnorex.mobile.owner.activity.ActivityStoreList;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The good-shop kinds and the good shops of a kind. */
@RunWith(RobolectricTestRunner.class)
public class GoodShopsTest {
	@Rule public Harness h = new Harness("server/owner/shop/goodshops");

	@Test public void kindsThenShopsThenAStore() throws Exception {
		// the home page's "more shops"
		ActivityMoreStoreList a = Robolectric.buildActivity(ActivityMoreStoreList.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("美容店")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "修理厂");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityStoreList.class.getName(), next.getComponent().getClassName());
		// The kind goes as the int extra catid, 176; the list request sends it back as the string
		// goodshop_catid together with goodshop 1.
		assertEquals(176, next.getIntExtra("catid", 0));

		Activity s = Harness.start(next);
		assertTrue(Harness.idleUntil(() -> Harness.texts(s).contains("速修汽车服务")));
		assertEquals("176", h.request("companyList.php").fields.get("goodshop_catid"));
		assertEquals("1", h.request("companyList.php").fields.get("goodshop"));
		assertTrue(Harness.texts(s).containsAll(java.util.Arrays.asList("十年老店", "1", "2")));
		((ViewPager) s.findViewById(R.id.store_list_viewpager)).setCurrentItem(1);
		assertTrue(Harness.idleUntil(() -> Harness.texts(s).contains("洁车坊")));
		assertTrue(Harness.idleUntilAnswered());
		// The shop's view is found by its text and then clicked.
		Harness.click(Harness.view(s, "洁车坊"));
		Intent store = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), store.getComponent().getClassName());
		// The store is opened with userid 92 as a string extra.
		assertEquals("92", store.getStringExtra("userid"));
	}
}
