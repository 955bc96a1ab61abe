/*
 * Drives the product list screen through one long test. It opens on kind 45 for a saved user, then
 * changes the kind, the sort and the filter, collects products and opens one product's details.
 * Each step taps the screen and then reads the fields of the latest request to a named script
 * through the Harness rule h. Steps depend on the state the earlier ones left. Checks that follow
 * a tap wait with idleUntil rather than reading at once.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.activity.ActivityNewProductList;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product list with its banner, kind, sort and filter menus, and collecting. */
@RunWith(RobolectricTestRunner.class)
public class NewProductListTest {
	@Rule public Harness h = new Harness("server/owner/shop/productlist");

	@Test public void listWithBannerKindSortFilterCollect() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		// kindId 45 picks the starting kind, which the first productList request must echo, and
		// the empty keyword means no search text.
		ActivityNewProductList a = Robolectric.buildActivity(ActivityNewProductList.class,
				new Intent().putExtra("kindId", 45).putExtra("keyword", "")).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("行车记录仪A1")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("车载电器", "299.0元", "品牌:360", "恒通配件")));
		// The banner request asks with pid 43, a value the screen supplies itself rather than
		// taking it from the intent.
		assertEquals("43", h.request("ad/ad.php").fields.get("pid"));
		assertEquals("45", h.request("productList.php").fields.get("kindId"));
		assertEquals("zhang", h.request("productList.php").fields.get("username"));
		// The kind and brand lists feed the kind menu and the filter's brands, so both must have
		// been asked for before those menus open.
		assertTrue(Harness.idleUntil(() -> h.request("kindList.php") != null && h.request("brandList.php") != null));
		assertTrue(Harness.idleUntilAnswered());

		// the kind menu
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "分类");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("行车记录仪");
		// The kind goes from 45 to 46 here, so the wait passes only once a request carrying the
		// newly picked kind is seen. The picked name then shows above the list.
		assertTrue(Harness.idleUntil(() -> "46".equals(h.request("productList.php").fields.get("kindId"))));
		assertEquals("行车记录仪", ((android.widget.TextView) a.findViewById(R.id.product_list_rank)).getText().toString());
		// the sort menu
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "排序");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("价格最低");
		// Picking 价格最低 is sent as orderType 2.
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("productList.php").fields.get("orderType"))));

		// the filter: a wrong price range is refused, then price, brand and stock are sent
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "筛选");
		// Popups.latest is the filter popup just opened, and its fields are set directly.
		View filter = Popups.latest();
		((EditText) filter.findViewById(R.id.item_product_screen_price_min)).setText("500");
		((EditText) filter.findViewById(R.id.item_product_screen_price_max)).setText("100");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(filter.findViewById(R.id.item_product_screen_yes));
		// A minimum of 500 above a maximum of 100 is refused with a toast, and the popup stays
		// open so the values can be corrected.
		assertTrue(Harness.idleUntil(() -> "最低价不能高于最高价".equals(Harness.toast())));
		assertTrue(Popups.showing());
		((EditText) filter.findViewById(R.id.item_product_screen_price_min)).setText("100");
		((EditText) filter.findViewById(R.id.item_product_screen_price_max)).setText("500");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("飞利浦");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("只看有货");
		// the car model, four levels, each loaded from the one picked (the stand-in answers alike)
		Harness.click(filter.findViewById(R.id.item_pruduct_modles));
		// Each level's list must be shown with two rows before a row is picked. The first row is
		// taken on the first three levels and the second row on the last.
		for (int level : new int[] { R.id.item_address_listview1, R.id.item_address_listview2,
				R.id.item_address_listview3, R.id.item_address_listview4 }) {
			ListView models = (ListView) filter.findViewById(level);
			assertTrue(Harness.idleUntil(() -> models.isShown() && models.getChildCount() == 2));
			Harness.click(models.getChildAt(level == R.id.item_address_listview4 ? 1 : 0));
		}
		// Counting productList requests before the confirm lets the wait below pass only on a
		// request made by this confirm, not on one left from the menus.
		int sent = h.requests("productList.php").size();
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(filter.findViewById(R.id.item_product_screen_yes));
		// With a valid range the popup closes on confirm.
		assertFalse(Popups.showing());
		assertTrue(Harness.idleUntil(() -> h.requests("productList.php").size() > sent));
		assertEquals("100", h.request("productList.php").fields.get("minPrice"));
		assertEquals("500", h.request("productList.php").fields.get("maxPrice"));
		assertEquals("飞利浦", h.request("productList.php").fields.get("brand"));
		// 只看有货 is sent as stock 1, while selfsell stays 0 since it was not picked.
		assertEquals("1", h.request("productList.php").fields.get("stock"));
		assertEquals("0", h.request("productList.php").fields.get("selfsell"));
		assertEquals("2", h.request("productList.php").fields.get("catid2"));

		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.product_list_listview)) == 2));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "收藏");
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		// The first 收藏 on the screen collects item 701 with mid 16.
		assertEquals("701", h.request("addcollect.php").fields.get("itemid"));
		assertEquals("16", h.request("addcollect.php").fields.get("mid"));
		// the second product is collected already: no request
		ListView list = (ListView) a.findViewById(R.id.product_list_listview);
		// The child index is the header count plus the row position 1, minus the first visible
		// position. With one header and the list at its top, that is child 2.
		View second = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(second.findViewById(R.id.item_product_collect));
		assertTrue(Harness.idleUntil(() -> "已经收藏过了，亲".equals(Harness.toast())));
		// The count stays at one, so collecting the already collected product sent no request.
		assertEquals(1, h.requests("addcollect.php").size());

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "车载充电器");
		Intent details = Harness.nextStarted();
		assertEquals(ActivityNewProductDetails.class.getName(), details.getComponent().getClassName());
		// Tapping 车载充电器 opens its details with itemid 702 as an int extra.
		assertEquals(702, details.getIntExtra("itemid", 0));
	}
}
