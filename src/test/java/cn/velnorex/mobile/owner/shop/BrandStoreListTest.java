/*
 * Drives the brand store list opened with a search keyword: the first list request, a sort change,
 * a two-level filter and opening a store. Each menu choice is checked through the companyList.php
 * request it causes, read from the rule h, and through the label it leaves on screen. Waiting for
 * the loading view to hide comes before the final tap on a row.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.velnorex.mengcheshang.R;

import cn.velnorex.mobile.owner.activity.ActivityBrandStoreList;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store list a search opens, with its sort and filter menus. */
@RunWith(RobolectricTestRunner.class)
public class BrandStoreListTest {
	@Rule public Harness h = new Harness("server/owner/shop/shops");

	@Test public void searchSortFilterAndOpenAStore() {
		// as the parts list's search sends it
		ActivityBrandStoreList a = Robolectric.buildActivity(ActivityBrandStoreList.class,
				new Intent().putExtra("keyword", "雨刮").putExtra("text", "雨刮")).setup().get();
		// The first load is awaited by a row's text; its request carries the keyword and orderType
		// 0 for the default 综合排序.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("恒通配件")));
		assertEquals("雨刮", h.request("companyList.php").fields.get("keyword"));
		assertEquals("0", h.request("companyList.php").fields.get("orderType"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "综合排序");
		assertTrue(Harness.idleUntilAnswered());
		// Choosing distance sort closes the popup, reloads with orderType 1 and leaves 距离排序 as the
		// menu's label.
		Popups.click("距离排序");
		assertFalse(Popups.showing());
		assertTrue(Harness.idleUntil(() -> "1".equals(h.request("companyList.php").fields.get("orderType"))));
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("顺达汽配")));
		assertTrue(Harness.texts(a).contains("距离排序"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "筛选");
		assertTrue(Harness.idleUntilAnswered());
		// The filter has two levels, a kind and then a model within it; the kind list is asked
		// with kindid 6.
		Popups.click("修理厂");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("丰田专修");
		assertEquals("6", h.request("companykindList.php").fields.get("kindid"));
		assertFalse(Popups.showing());
		// The reload carries modelsid 13 and catid 176 and restarts at page 1; the filter's label
		// joins both choices, as in 修理厂丰田专修.
		assertTrue(Harness.idleUntil(() -> "13".equals(h.request("companyList.php").fields.get("modelsid"))));
		assertEquals("176", h.request("companyList.php").fields.get("catid"));
		assertEquals("1", h.request("companyList.php").fields.get("page"));
		assertTrue(Harness.texts(a).contains("修理厂丰田专修"));

		View loading = a.findViewById(R.id.bnav_rg_main_auxiliary_guide);
		// The loading view must be gone before a row is tapped.
		assertTrue(Harness.idleUntil(() -> loading.getVisibility() == View.GONE));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "顺达汽配");
		Intent store = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), store.getComponent().getClassName());
		// The store is opened with its userid as a string extra, "89".
		assertEquals("89", store.getStringExtra("userid"));
	}
}
