/*
 * Drives the home screen's accessories tab against a stub server answering from the diy data. It
 * checks both what is shown and what each request carried. It then goes from a listed product to
 * its information screen and on to the description page. Each screen is started by hand from the
 * intent the previous one launched.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.velnorex.mobile.carservice.activity.ActivityHome;
import cn.velnorex.mobile.carservice.activity.ActivityProductDetail;
import cn.velnorex.mobile.carservice.activity.ActivityProductInfo;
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

/** Accessories for my car in the home's tab, a product's information and its full description. */
@RunWith(RobolectricTestRunner.class)
public class AccessoriesTest {
	/**
	 * The rule serves canned answers from this folder and records each request, which h.request
	 * reads back by path.
	 */
	@Rule public Harness h = new Harness("server/carservice/diy");

	@Test public void accessoriesOfMyCarModel() throws Exception {
		// The saved car id must come back in the car info request, as checked below.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "carId", "4001");
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		Harness.click(home, "配件用品");
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).containsAll(Arrays.asList("品牌:大众", "车型:1.4T 舒适型", "行车记录仪", "脚垫"))));
		assertTrue(Harness.texts(home).containsAll(Arrays.asList("299元", "月销量：120")));
		assertEquals("4001", h.request("loadCustCarInfo.do").fields.get("car_id"));
		StubServer.Request list = h.request("laodAppProductList.do");
		// The first tab asks for product type 1, page 1 and ten rows, with the model id taken from
		// the car info answer.
		assertEquals(Arrays.asList("1", "m77", "1", "10"), Arrays.asList(list.fields.get("product_type"), list.fields.get("model_id"),
				list.fields.get("page"), list.fields.get("rows")));
		Harness.click(home.findViewById(R.id.tab_2));
		// Switching tabs fetches again, so the recorded list request must change to type 2.
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("laodAppProductList.do").fields.get("product_type"))));

		Harness.click(home.findViewById(R.id.tab_1));
		// Back on the first tab, the list is given time to load before its item is tapped.
		Harness.idle(500);
		Harness.click(Harness.view(home, "行车记录仪"));
		// Launched screens do not start by themselves; the intent is taken here and started with
		// Harness.start.
		Intent open = Harness.nextStarted();
		assertEquals(ActivityProductInfo.class.getName(), open.getComponent().getClassName());
		assertEquals("p1", open.getStringExtra("productId"));
		Activity info = Harness.start(open);
		assertTrue(Harness.idleUntil(() -> Harness.texts(info).containsAll(Arrays.asList("价格: 299元", "评价:4.8", "月销量：120"))));
		assertEquals("p1", h.request("loadAppProductInfo.do").fields.get("product_id"));
		Harness.click(info, "详情介绍");
		Intent desc = Harness.nextStarted();
		assertEquals(ActivityProductDetail.class.getName(), desc.getComponent().getClassName());
		Activity page = Harness.start(desc);
		// The description page must load the web address built from the product id.
		assertEquals("http://www.service-host.example/desc/p1.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
