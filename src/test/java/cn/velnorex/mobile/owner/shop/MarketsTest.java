/*
 * Walks the markets path: the markets list with its search, a market's details with navigation,
 * phone and its stores, and a market without a page of its own. Requests are read back from h, and
 * each screen is reached from the intent its tap started.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityMarketDetailList;
import cn.velnorex.mobile.owner.activity.ActivityMarketDetails;
import cn.velnorex.mobile.owner.activity.ActivityMoreMarketList;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The markets list, a market's details and the stores of a market. */
@RunWith(RobolectricTestRunner.class)
public class MarketsTest {
	@Rule public Harness h = new Harness("server/owner/shop/markets");

	@Test public void marketsDetailsAndTheirStores() throws Exception {
		// the home page's "more markets"
		ActivityMoreMarketList a = Robolectric.buildActivity(ActivityMoreMarketList.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("永福汽配城")));
		assertTrue(Harness.texts(a).contains("南岸路2号"));
		// The first load asks for page 1.
		assertEquals("1", h.request("autocityList.php").fields.get("page"));

		((EditText) a.findViewById(R.id.search_edittext)).setText("永福");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.search_img));
		// A search sends the typed keyword; the loading view must be gone before the next tap.
		assertTrue(Harness.idleUntil(() -> "永福".equals(h.request("autocityList.php").fields.get("keyword"))));
		View loading = a.findViewById(R.id.bnav_rg_main_auxiliary_guide);
		assertTrue(Harness.idleUntil(() -> loading.getVisibility() == View.GONE));

		// a market with its own page
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "永福汽配城");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityMarketDetails.class.getName(), next.getComponent().getClassName());
		Activity d = Harness.start(next);
		assertTrue(Harness.idleUntil(() -> Harness.texts(d).contains("陈主任")));
		// The details request carries the market's itemid 11.
		assertEquals("11", h.request("autocity/content.php").fields.get("itemid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(d, "导航");
		// This market has no coordinates, so navigation only shows a toast.
		assertTrue(Harness.idleUntil(() -> "没有找到坐标，无法导航".equals(Harness.toast())));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(d, "电话");
		// The phone tap starts an intent whose data is a tel: URI.
		assertEquals("tel:13900000011", Harness.nextStarted().getDataString());
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(d, "市场商家");
		Intent stores = Harness.nextStarted();
		assertEquals(ActivityMarketDetailList.class.getName(), stores.getComponent().getClassName());
		Activity s = Harness.start(stores);
		assertTrue(Harness.idleUntil(() -> Harness.texts(s).contains("永福一号店")));
		// The market's stores are listed by qpcid 11, the same number as the details itemid.
		assertEquals("11", h.request("company/companyList.php").fields.get("qpcid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(s, "永福一号店");
		Intent store = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), store.getComponent().getClassName());
		// The store is opened with userid 90 as a string extra.
		assertEquals("90", store.getStringExtra("userid"));

		// a market without a page opens its stores at once
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "南岸配件市场");
		Intent direct = Harness.nextStarted();
		assertEquals(ActivityMarketDetailList.class.getName(), direct.getComponent().getClassName());
		// A market without a page opens its stores directly; here userid is an int extra (12), and
		// the market's name goes as autocity.
		assertEquals(12, direct.getIntExtra("userid", 0));
		assertEquals("南岸配件市场", direct.getStringExtra("autocity"));
	}
}
