/*
 * Drives the product mall from the app's home under Robolectric. A logged-in user taps the mall
 * entry, the test checks the started intent, launches it, and waits for the recommended products,
 * an article and a price to appear. It then reads the requests the stub server recorded and checks
 * their form fields. Finally it taps a product and a category to check which screen each opens and
 * with which id.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.carservice.activity.ActivityHome;
import cn.velnorex.mobile.carservice.activity.ActivityProductInformation;
import cn.velnorex.mobile.carservice.activity.ActivityProductList;
import cn.velnorex.mobile.carservice.activity.ShowProductDetails;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product mall home, opened from the app's home. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {
	@Rule public Harness h = new Harness("server/carservice/mall");

	@Test public void recommendedItemsAndKindsLeadOn() throws Exception {
		// The saved user name is what the recommended list request later sends as username.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		Harness.click(home, "商品资讯");
		Intent open = Harness.nextStarted();
		assertEquals(ActivityProductInformation.class.getName(), open.getComponent().getClassName());
		// nextStarted only reports the intent, so the mall is launched from it here before its
		// content can be checked.
		Activity mall = Harness.start(open);
		assertTrue(Harness.idleUntil(() -> Harness.texts(mall).containsAll(Arrays.asList("推荐商品4", "冬季保养小常识"))));
		assertTrue(Harness.texts(mall).contains("200.0元"));
		StubServer.Request items = h.request("productList.php");
		// The recommended list asks for page 1 of 4 rows with elite set to 1, under the saved
		// name.
		assertEquals(Arrays.asList("1", "4", "1", "zhang"), Arrays.asList(items.fields.get("elite"),
				items.fields.get("rows"), items.fields.get("page"), items.fields.get("username")));
		// Pid 43 is the mall's ad slot; the service home uses 44 and the service list 39.
		assertEquals("43", h.request("ad.php").fields.get("pid"));

		Harness.click(Harness.view(mall, "推荐商品2"));
		Intent product = Harness.nextStarted();
		assertEquals(ShowProductDetails.class.getName(), product.getComponent().getClassName());
		// The id travels as an int extra, and the default of 0 would show that it is missing.
		assertEquals(802, product.getIntExtra("itemid", 0));
		Harness.click(mall, "美容清洗");
		Intent kind = Harness.nextStarted();
		assertEquals(ActivityProductList.class.getName(), kind.getComponent().getClassName());
		// 427 is the kind id that ProductListTest opens its list with.
		assertEquals(427, kind.getIntExtra("kindId", 0));
	}
}
