/*
 * Opens a product's detail for a logged-in user with a saved position, and checks its name, price,
 * rating and shop. It then checks each action: the shop opens the company store, the favourite
 * posts and remembers the item, the phone button reports an empty number, and navigation sends the
 * live location fix. LocationClient's location is static state, so the fix set here is cleared
 * after the test.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.velnorex.mobile.carservice.activity.ActivityCompanyStore;
import cn.velnorex.mobile.carservice.activity.ShowProductDetails;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product's detail, and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
	@Rule public Harness h = new Harness("server/carservice/product");

	/**
	 * Runs after each test so that a fix set here does not reach the next test.
	 */
	@After public void noFix() {
		LocationClient.setLocation(null);
	}

	@Test public void detailLeadsToTheShopFavouriteAndNavigation() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		// These saved coordinates differ from the fix set below, so the navigation check can show
		// which of the two is sent.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "locationLat", "22.5");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "locationLon", "113.9");
		ShowProductDetails a = Robolectric.buildActivity(ShowProductDetails.class, new Intent().putExtra("itemid", 901))
				.setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("洗车液1号")));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("128.0元", "4.5星", "车品店1")));
		// content.php is asked with the item id from the intent and the saved user name.
		assertEquals(Arrays.asList("901", "zhang"), Arrays.asList(h.request("content.php").fields.get("itemid"),
				h.request("content.php").fields.get("username")));

		Harness.click(a, "车品店1");
		Intent shop = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), shop.getComponent().getClassName());
		assertEquals("81", shop.getStringExtra("userid"));
		Harness.click(a, "收藏");
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		assertEquals("5", h.request("addcollect.php").fields.get("mid"));
		// Besides posting mid 5, the favourite stores the item id under savemyproductitemid, read
		// back here as 901.
		assertEquals(901, UtilPreference.getIntValue(a, "savemyproductitemid"));
		Harness.click(a, "电话");
		// This product's fixture has no phone number, so the button only raises a toast and starts
		// no call.
		assertTrue(Harness.idleUntil(() -> "电话号码为空".equals(Harness.toast())));

		BDLocation fix = new BDLocation();
		fix.setLatitude(22.7);
		fix.setLongitude(114.2);
		LocationClient.setLocation(fix);
		Harness.click(a, "导航");
		assertTrue(Harness.idleUntil(() -> h.request("getcoordinate.php") != null));
		// 114.2 is the fix's longitude, not the saved 113.9, so navigation takes the live fix.
		assertEquals("114.2", h.request("getcoordinate.php").fields.get("lon"));
		// The target is an address followed by latitude,longitude, and both values differ from the
		// fix and from the saved position.
		assertEquals("南山1号 22.6,114.1", Harness.navigatedTo());
	}
}
