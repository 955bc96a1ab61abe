/*
 * Covers the parts home fragment and the product lists it opens, with every request answered from
 * the accessory fixtures. Each test stores the user name zhang, which the list requests send, and
 * hosts FragmentProduct in an activity. It then moves screen by screen: tap, take the next started
 * intent, start it, and check the rows together with the fields of the latest request. Before most
 * taps the test waits with idleUntilAnswered until the pending requests are answered.
 * pickSeriesAndModel serves both the list's car-model panel and the model picker inside the filter
 * panel.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.fragment.AccessoryDetailsActivity;
import cn.velnorex.mobile.owner.fragment.FragmentProduct;
import cn.velnorex.mobile.owner.fragment.SupplyActivity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An accessory list from the parts home, with its sort, type, brand, car and price filters. */
@RunWith(RobolectricTestRunner.class)
public class AccessoryTest {
	/**
	 * Serves the accessory fixture, and aTappedCarMakeAsksForItsOwnSeries swaps in another one
	 * with h.serve.
	 */
	@Rule public Harness h = new Harness("server/owner/shop/accessory");

	@Test public void accessoryListSortAndFilters() throws Exception {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		FragmentActivity home = Hosts.tab(new FragmentProduct());
		// The parts home counts as loaded once the text 春季保养要点 appears.
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).contains("春季保养要点")));
		assertTrue(Harness.idleUntilAnswered());
		// The first icon opens the accessory list with label 1, and that list's request carries
		// kindId 534.
		Harness.click(home.findViewById(R.id.fragment_product_icon1));
		Intent next = Harness.nextStarted();
		assertEquals(1, next.getIntExtra("label", 0));
		AccessoryDetailsActivity a = (AccessoryDetailsActivity) Harness.start(next);
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("真皮坐垫")));
		// Rows show either a formatted price or 价格面议, along with a star rating and the seller.
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("￥399.00", "价格面议", "5星", "恒通配件")));
		assertEquals("534", h.request("product/productList.php").fields.get("kindId"));
		assertEquals("zhang", h.request("product/productList.php").fields.get("username"));

		assertTrue(Harness.idleUntilAnswered());
		// Picking 价格降序 from the sort popup reloads the list with orderType 3, and the sort button
		// then shows that label.
		Harness.click(a, "默认排序");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("价格降序");
		assertTrue(Harness.idleUntil(() -> "3".equals(h.request("product/productList.php").fields.get("orderType"))));
		assertTrue(Harness.texts(a).contains("价格降序"));

		// the car-model panel
		assertTrue(Harness.idleUntil(() -> h.request("models/modelsList.php") != null));
		// The makes load with the list screen, so the panel is opened only after that request is
		// in.
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "车型");
		assertTrue(Harness.idleUntilAnswered());
		// Tapping 丰田 asks modelsList for its series with parentid 2, and pickSeriesAndModel then
		// goes down two more levels.
		Popups.click("丰田");
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("models/modelsList.php").fields.get("parentid"))));
		pickSeriesAndModel();

		// the filter panel: type, brand, price and "only in stock"
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "筛选");
		// The filter panel is the latest popup, so its views are looked up on that view rather
		// than on the activity.
		View filter = Popups.latest();
		assertTrue(Harness.idleUntilAnswered());
		// rl_classify opens the type picker, and each pick in it asks kindList for the next level.
		Harness.click(filter.findViewById(R.id.rl_classify));
		// four levels of types, each loaded from the one picked (the stand-in answers alike)
		String[] picks = { "头枕腰靠", "座垫座套", "头枕腰靠", "座垫座套" };
		for (int level = 0; level < 4; level++) {
			// The count is taken before each pick so that the loop waits for that level's own
			// kindList request.
			int asked = h.requests("product/kindList.php").size();
			assertTrue(Harness.idleUntilAnswered());
			Popups.click(picks[level]);
			assertTrue(Harness.idleUntil(() -> h.requests("product/kindList.php").size() > asked));
		}
		// After the fourth level the picked type shows in the filter panel.
		assertTrue(Harness.idleUntil(() -> Harness.texts(filter).contains("座垫座套")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(filter.findViewById(R.id.rl_brand_item));
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("车丽友");
		assertTrue(Harness.idleUntil(() -> Harness.texts(filter).contains("车丽友")));
		((EditText) filter.findViewById(R.id.item_product_screen_price_min)).setText("100");
		((EditText) filter.findViewById(R.id.item_product_screen_price_max)).setText("500");
		assertTrue(Harness.idleUntilAnswered());
		// ct2 is tapped before confirming, and the confirmed request then carries stock=1.
		Harness.click(filter.findViewById(R.id.ct2));
		// The count is taken before confirming so that only a new product list request satisfies
		// the wait.
		int sent = h.requests("product/productList.php").size();
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(filter.findViewById(R.id.item_product_screen_yes));
		assertTrue(Harness.idleUntil(() -> h.requests("product/productList.php").size() > sent));
		// The confirmed request combines every filter: the price range, the last level's kindId
		// 535, the brand, the car model as catid2 1, stock and selfsell.
		StubRequestCheck.fields(h.request("product/productList.php"), "minPrice=100", "maxPrice=500",
				"kindId=535", "stock=1", "selfsell=0", "brand=车丽友", "catid2=1");

		// The filtered list shows two rows. Tapping 冰丝坐垫 opens the new product details with itemid
		// 802 as an int extra.
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.nsdk_rg_btn_search_refresh)) == 2));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "冰丝坐垫");
		Intent details = Harness.nextStarted();
		assertEquals(ActivityNewProductDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(802, details.getExtras().getInt("itemid"));
	}

	@Test public void supplyListsFromTheCategoryAndBrandGrids() throws Exception {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		FragmentActivity home = Hosts.tab(new FragmentProduct());
		// The category grid gv and the brand grid gv1 fill separately, so the test waits for the
		// 时尚贴膜 cell before tapping it.
		assertTrue(Harness.idleUntil(() -> Popups.find(home.findViewById(R.id.gv), "时尚贴膜") != null));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(Popups.find(home.findViewById(R.id.gv), "时尚贴膜"));
		Intent byKind = Harness.nextStarted();
		assertEquals(SupplyActivity.class.getName(), byKind.getComponent().getClassName());
		// The category grid opens SupplyActivity with supply 1 and the tapped cell's position 3,
		// while the brand grid below uses supply 2.
		assertEquals(1, byKind.getIntExtra("supply", 0));
		assertEquals(3, byKind.getIntExtra("position", -1));
		Activity kind = Harness.start(byKind);
		assertTrue(Harness.idleUntil(() -> Harness.texts(kind).contains("真皮坐垫")));
		assertTrue(Harness.texts(kind).contains("卡饰得"));
		// The category list asks with kindId 2642.
		assertEquals("2642", h.request("product/productList.php").fields.get("kindId"));
		// a car model picked in the filter goes with the filtered list
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(kind, "筛选");
		View filter = Popups.latest();
		// Inside the filter, rl_car_type opens the makes popup. The model picked there goes out as
		// catid2 1 once the filter is confirmed.
		Harness.click(filter.findViewById(R.id.rl_car_type));
		Popups.click("丰田");
		pickSeriesAndModel();
		int sent = h.requests("product/productList.php").size();
		Harness.click(filter.findViewById(R.id.item_product_screen_yes));
		assertTrue(Harness.idleUntil(() -> h.requests("product/productList.php").size() > sent));
		assertEquals("1", h.request("product/productList.php").fields.get("catid2"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(Popups.find(home.findViewById(R.id.gv1), "曼牌"));
		Intent byBrand = Harness.nextStarted();
		assertEquals(2, byBrand.getIntExtra("supply", 0));
		Activity brand = Harness.start(byBrand);
		assertTrue(Harness.idleUntil(() -> Harness.texts(brand).contains("冰丝坐垫")));
		// The brand list sends the tapped brand 曼牌 as its brand field.
		assertEquals("曼牌", h.request("product/productList.php").fields.get("brand"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(brand, "默认排序");
		assertTrue(Harness.idleUntilAnswered());
		// 价格升序 goes out as orderType 2, against 3 for 价格降序.
		Popups.click("价格升序");
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("product/productList.php").fields.get("orderType"))));
	}

	/** In the car-model panel, picks the series and then the model (the stand-in answers alike), which closes it. */
	private static void pickSeriesAndModel() {
		View panel = Popups.latest();
		// Two levels are filled one after the other: the second row of the series list is picked,
		// then the first row of the model list.
		for (int level : new int[] { R.id.all_car_list, R.id.all_car_details }) {
			ListView models = (ListView) panel.findViewById(level);
			// Each level fills only after its request is answered, so the loop waits until that
			// list is shown with two rows.
			assertTrue(Harness.idleUntil(() -> models.isShown() && models.getChildCount() == 2));
			Harness.click(models.getChildAt(level == R.id.all_car_list ? 1 : 0));
		}
		assertFalse(Popups.showing());
	}

	/** The car makes show in letter order; a tap asks for the series of the make tapped, whatever the server's order. */
	@Test public void aTappedCarMakeAsksForItsOwnSeries() throws Exception {
		// Swaps in the makes fixture for this test only.
		h.serve("server/owner/shop/accessory-makes");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		// The accessory list is started directly with label 1, without going through the parts
		// home.
		AccessoryDetailsActivity a = (AccessoryDetailsActivity) Harness.start(
				new Intent(RuntimeEnvironment.getApplication(), AccessoryDetailsActivity.class).putExtra("label", 1));
		assertTrue(Harness.idleUntil(() -> h.request("models/modelsList.php") != null));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "车型");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("大众");
		// The tap makes a second modelsList request, and its parentid 1 is the id of 大众 itself.
		assertTrue(Harness.idleUntil(() -> h.requests("models/modelsList.php").size() == 2));
		assertEquals("1", h.request("models/modelsList.php").fields.get("parentid"));
	}
}
