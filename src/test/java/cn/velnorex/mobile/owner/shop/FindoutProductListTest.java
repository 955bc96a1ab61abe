/*
 * Drives the product list of one kind on the home's 发现 page: its banner ads, the price and brand
 * filter, a price range of one's own, collecting and opening a store. The helper open() reaches
 * the list through the home's tabs, so both tests begin from the same screen. Filter choices are
 * checked through the productList.php request sent after 确定, and a second stub set serves the case
 * without ads.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityFindoutProductList;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The product list of a kind of the home's 发现 page (车生活, 汽车服务), with a banner, its
 * price and brand filter, and collecting.
 */
@RunWith(RobolectricTestRunner.class)
public class FindoutProductListTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/shop/findout");

	/** The home's 发现 page, 汽车服务, 汽车改装: its product list, once the first row shows. */
	private ActivityFindoutProductList open() throws Exception {
		// The username is saved before the home is built.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		ActivityHome home = home();
		tap(home, R.id.tv_service);
		tap(home, R.id.rl_maintain);
		Harness.click(home, "汽车改装");
		// The list screen is started from the recorded intent and returned only once its first row
		// is on screen, so callers can act on it at once.
		ActivityFindoutProductList a = (ActivityFindoutProductList) Harness.start(Next.started());
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("行车记录仪A1")));
		return a;
	}

	@Test public void priceRangesBrandCustomPriceAndCollect() throws Exception {
		ActivityFindoutProductList a = open();
		assertTrue(Harness.texts(a).contains("汽车改装"));
		// The list, its ads and the brand list are each requested as the screen starts; the brand
		// list is awaited because the filter needs it.
		assertEquals("8", h.request("product/productList.php").fields.get("kindId"));
		assertEquals("43", h.request("ad/ad.php").fields.get("pid"));
		assertTrue(Harness.idleUntil(() -> h.request("brandList.php") != null));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "筛选");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("价格");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("300-500元");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("品牌");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("小米");
		assertTrue(Harness.idleUntilAnswered());
		// Price and brand are sent together only on 确定; the request is awaited by its brand field.
		Popups.click("确定");
		assertTrue(Harness.idleUntil(() -> "小米".equals(h.request("product/productList.php").fields.get("brand"))));
		// The range 300-500元 becomes minPrice 300 and maxPrice 500.
		assertEquals("300", h.request("product/productList.php").fields.get("minPrice"));
		assertEquals("500", h.request("product/productList.php").fields.get("maxPrice"));

		// a price range of one's own
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "筛选");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("价格");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("自定义");
		// 自定义 opens a dialog with two fields, the low price first and the high one second.
		AlertDialog d = (AlertDialog) Harness.dialog();
		((EditText) d.findViewById(R.id.service_dialog_et1)).setText("50");
		((EditText) d.findViewById(R.id.service_dialog_et2)).setText("120");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("确定");
		// Once confirmed, the custom 50 and 120 replace 300 and 500; waiting on maxPrice keeps the
		// earlier request from being read.
		assertTrue(Harness.idleUntil(() -> "120".equals(h.request("product/productList.php").fields.get("maxPrice"))));
		assertEquals("50", h.request("product/productList.php").fields.get("minPrice"));

		// The filtered answer has two rows, and 收藏 acts on one of them.
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.product_list_listview)) == 2));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "收藏");
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		// Collecting sends the product's itemid, 701.
		assertEquals("701", h.request("addcollect.php").fields.get("itemid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "顺达汽配");
		Intent store = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), store.getComponent().getClassName());
		// As in the other store lists, the store's userid goes as the string extra "89".
		assertEquals("89", store.getStringExtra("userid"));
	}

	/** With no ads (ad.php answers without rows), tapping the banner keeps the list on screen and opens nothing. */
	@Test public void bannerWithoutAds() throws Exception {
		// The no-ads stubs must be served before open(), because the list asks for its ads as it
		// starts.
		h.serve("server/owner/shop/findout-noads");
		ActivityFindoutProductList a = open();
		assertTrue(Harness.idleUntilAnswered());
		// The banner is tapped by its view id, since it has no ad text to find.
		Harness.click(a.findViewById(R.id.car_service_arl));
		assertTrue(Harness.idleUntilAnswered());
		assertNull(Harness.nextStarted());
		assertFalse(a.isFinishing());
		// Nothing was started and the list's first row is still shown.
		assertTrue(Harness.texts(a).contains("行车记录仪A1"));
	}
}
