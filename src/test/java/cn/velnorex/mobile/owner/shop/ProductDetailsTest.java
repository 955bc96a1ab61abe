/*
 * Opens the details of item 502 and walks its tabs, collect, phone call, navigation and buying. A
 * second test taps navigation before any position is known. Navigation uses the position saved in
 * preferences and the current location set on LocationClient, and the @After method clears the
 * latter. Request fields are checked through the Harness rule h after each tap.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyPayOrder;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.model.NewProductDetailsBean;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product's details with its tabs, call, navigation, collect and buy. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
	@Rule public Harness h = new Harness("server/owner/shop/product");

	/**
	 * Runs after every test, so a location set with setLocation in one test cannot reach the next.
	 */
	@After public void noPosition() {
		LocationClient.setLocation(null);
	}

	@Test public void detailsTabsCallNavigateCollectAndBuy() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		UtilPreference.saveString(app, "username", "zhang");
		// The saved position is 23.1, 113.3, while the navigation request below carries the
		// current location set later instead.
		UtilPreference.saveString(app, "locationLat", "23.1");
		UtilPreference.saveString(app, "locationLon", "113.3");
		Bundle b = new Bundle();
		b.putInt("itemid", 502);
		ActivityNewProductDetails a = Robolectric.buildActivity(ActivityNewProductDetails.class,
				new Intent().putExtras(b)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("博世雨刮片")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("88.00", "静音无骨", "博世", "对", "12")));
		assertEquals("502", h.request("product/content.php").fields.get("itemid"));
		// The content request carries fromid 2 besides the item id.
		assertEquals("2", h.request("product/content.php").fields.get("fromid"));
		// the about tab holds the seller's address and phone, and no empty contact rows
		assertTrue(Harness.idleUntil(() -> a.findViewById(R.id.fragment_about_address) != null));
		assertEquals("广州市天河路1号", ((TextView) a.findViewById(R.id.fragment_about_address)).getText().toString());
		assertEquals("02088886666", ((TextView) a.findViewById(R.id.fragment_about_telephone)).getText().toString());
		// The email row is hidden rather than shown empty.
		assertEquals(View.GONE, a.findViewById(R.id.fragment_about_email_ll).getVisibility());

		// the comments tab
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "评价");
		ViewPager pager = (ViewPager) a.findViewById(R.id.product_details_viewpager);
		// Pages count from 0: 评价 is page 3 and 售后 is page 2.
		assertEquals(3, pager.getCurrentItem());
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("刮得很干净")));
		assertEquals("502", h.request("commentList.php").fields.get("itemid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "售后");
		assertEquals(2, pager.getCurrentItem());

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "收藏");
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		assertEquals("16", h.request("addcollect.php").fields.get("mid"));
		assertEquals("502", h.request("addcollect.php").fields.get("itemid"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "电话");
		Intent call = Harness.nextStarted();
		// The call dials the seller's number as a tel: URI, and recordcall.php is also asked.
		assertEquals("tel:02088886666", call.getDataString());
		assertTrue(Harness.idleUntil(() -> h.request("recordcall.php") != null));
		assertEquals("88", h.request("recordcall.php").fields.get("userid"));

		BDLocation here = new BDLocation();
		here.setLatitude(23.12);
		here.setLongitude(113.31);
		LocationClient.setLocation(here);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "导航");
		assertTrue(Harness.idleUntil(() -> h.request("getcoordinate.php") != null));
		// The longitude sent is the current 113.31 from LocationClient, not the saved 113.3.
		assertEquals("113.31", h.request("getcoordinate.php").fields.get("lon"));
		assertEquals("zhang", h.request("getcoordinate.php").fields.get("username"));
		// The navigator is given the seller's address followed by the coordinates 23.13,113.33.
		assertEquals("广州市天河路1号 23.13,113.33", Harness.navigatedTo());

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "立即购买");
		Intent buy = Harness.nextStarted();
		assertEquals(ActivityMyPayOrder.class.getName(), buy.getComponent().getClassName());
		// The whole NewProductDetailsBean goes as a serializable extra, and its item id is a
		// string.
		assertEquals("502", ((NewProductDetailsBean) buy.getSerializableExtra("productDetailBeans")).getItemid());
		// The buy tap started only the pay order screen, with no further intent pending.
		assertNull(Harness.nextStarted());
	}

	/** 导航 before any position was saved asks to wait for a fix and opens no navigator. */
	@Test public void navigateBeforeAPositionWasSaved() {
		// No locationLat or locationLon is saved here, and no location is set on LocationClient.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		Bundle b = new Bundle();
		b.putInt("itemid", 502);
		ActivityNewProductDetails a = Robolectric.buildActivity(ActivityNewProductDetails.class,
				new Intent().putExtras(b)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("博世雨刮片")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "导航");
		// With no position the tap only shows 正在定位，请稍后再试, and nothing is started.
		assertTrue(Harness.idleUntil(() -> "正在定位，请稍后再试".equals(Harness.toast())));
		assertTrue(Harness.idleUntilAnswered());
		assertNull(Harness.nextStarted());
	}
}
