/*
 * Walks one product category list through its whole use for a logged-in user. It covers the first
 * page load with its side requests for sub-kinds and brands, a sub-kind pick, a sort pick, the
 * price-and-brand screen, paging on scroll, and the row actions. Each change reloads the list with
 * a new productList.php request. The test counts those requests and then reads the newest one,
 * which shows that earlier picks are kept. Popups are reached through Screens.popup and their rows
 * tapped through Screens.pick.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.activity.ActivityCompanyStore;
import cn.velnorex.mobile.carservice.activity.ActivityProductList;
import cn.velnorex.mobile.carservice.activity.ShowProductDetails;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A kind's products, with sub-category, sort, price and brand filters, paging and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
	@Rule public Harness h = new Harness("server/carservice/products");

	@Test public void filterPageCollectAndOpen() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		ActivityProductList a = Robolectric.buildActivity(ActivityProductList.class, new Intent().putExtra("kindId", 427))
				.setup().get();
		ListView rows = (ListView) a.findViewById(R.id.product_list_listview);
		// 11 adapter entries is one more than the 10 rows asked for. The text check makes sure the
		// first page's rows are drawn, not only counted.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11 && Harness.texts(a).contains("洗车液1号")));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("美容清洗", "品牌:3M", "20.0元")));
		StubServer.Request first = h.request("productList.php");
		// With no filter picked, the request carries page 1 of 10 rows, a price range from 0 to
		// 10000000 and orderType 1.
		assertEquals(Arrays.asList("427", "1", "10", "zhang", "0", "10000000", "1"), Arrays.asList(first.fields.get("kindId"),
				first.fields.get("page"), first.fields.get("rows"), first.fields.get("username"), first.fields.get("minPrice"),
				first.fields.get("maxPrice"), first.fields.get("orderType")));
		// The sub-kind and brand lists are each asked with the same kind id as the products.
		assertEquals("427", h.request("kindList.php").fields.get("kindId"));
		assertEquals("427", h.request("brandList.php").fields.get("kindId"));

		Harness.click(a.findViewById(R.id.product_list_rank));
		// Choice 1 of the sub-kind grid switches the kind from 427 to 428.
		Screens.pick((AdapterView<?>) Screens.popup().findViewById(R.id.gridview), 1);
		// The request count tells this reload apart from the first one, whose list also has 11
		// entries.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11 && h.requests("productList.php").size() == 2));
		assertEquals("428", h.request("productList.php").fields.get("kindId"));
		Harness.click(a.findViewById(R.id.product_list_sort));
		// Choice 2 of the sort grid sends orderType 3.
		Screens.pick((AdapterView<?>) Screens.popup().findViewById(R.id.gridview), 2);
		assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11 && h.requests("productList.php").size() == 3));
		assertEquals("3", h.request("productList.php").fields.get("orderType"));

		Harness.click(a.findViewById(R.id.product_list_screen));
		View screen = Screens.popup();
		// Price and brand share one list view inside the screen popup, and the tapped header
		// decides which choices the following pick lands on.
		Harness.click(screen.findViewById(R.id.item_pruduct_rl_price));
		Screens.pick((AdapterView<?>) screen.findViewById(R.id.item_pruduct_listview), 2);
		Harness.click(screen.findViewById(R.id.item_pruduct_rl_brand));
		Screens.pick((AdapterView<?>) screen.findViewById(R.id.item_pruduct_listview), 1);
		// Choice 2 of the prices is 300-500元 and choice 1 of the brands is 3M; both must show in
		// the popup before it is confirmed.
		assertTrue(Harness.texts(screen).containsAll(Arrays.asList("300-500元", "3M")));
		Harness.click(screen.findViewById(R.id.item_pruduct_yes));
		// Confirming sends the fourth request, which carries the earlier sub-kind and sort
		// together with 300 to 500, the brand, and page 1.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11 && h.requests("productList.php").size() == 4));
		StubServer.Request filtered = h.request("productList.php");
		assertEquals(Arrays.asList("428", "3", "300", "500", "3M", "1"), Arrays.asList(filtered.fields.get("kindId"),
				filtered.fields.get("orderType"), filtered.fields.get("minPrice"), filtered.fields.get("maxPrice"),
				filtered.fields.get("brand"), filtered.fields.get("page")));

		rows.setSelection(rows.getCount() - 1);
		Harness.idle(100);
		// The scroll callback is driven by hand with the idle state once the last row is shown,
		// and that is what asks for page 2.
		a.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("productList.php").fields.get("page"))));
		// Page 2 keeps the brand filter from the screen popup.
		assertEquals("3M", h.request("productList.php").fields.get("brand"));
		// 21 entries are two pages of 10 plus the one extra entry.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter().getCount() == 21));

		// Scrolling back to the top makes the first rows laid-out children again for the taps
		// below.
		rows.setSelection(0);
		Harness.idle(100);
		Harness.click(Harness.view(a, "洗车液1号"));
		Intent detail = Harness.nextStarted();
		assertEquals(ShowProductDetails.class.getName(), detail.getComponent().getClassName());
		assertEquals(901, detail.getIntExtra("itemid", 0));
		// Child 1 is the row of item 901, as the favourite request below confirms.
		Harness.click(rows.getChildAt(1).findViewById(R.id.item_product_collect));
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		// The product favourite posts mid 5 with the item id and the saved user name.
		assertEquals(Arrays.asList("5", "901", "zhang"), Arrays.asList(h.request("addcollect.php").fields.get("mid"),
				h.request("addcollect.php").fields.get("itemid"), h.request("addcollect.php").fields.get("username")));
		Harness.click(Harness.view(a, "车品店1"));
		Intent store = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), store.getComponent().getClassName());
		// userid travels as a string extra, unlike the int item id.
		assertEquals("81", store.getStringExtra("userid"));
	}
}
