/*
 * Reaches the grid of recommended products from the home screen built by HomeBase, and checks its
 * rows and the productList request behind them. It then opens a product's company store.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityRecommendProduct;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** All recommended products, from the 更多 of the home's 发现 page, opening a product's store on its products. */
@RunWith(RobolectricTestRunner.class)
public class RecommendProductTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/shop/recommend");

	@Test public void recommendedGridOpensTheStoreOnItsProducts() throws Exception {
		ActivityHome home = home();
		// Both taps go through HomeBase before 更多 on findout_more can be clicked.
		tap(home, R.id.tv_service);
		tap(home, R.id.rl_maintain);
		Harness.click(home.findViewById(R.id.findout_more));
		Intent recommended = Next.started();
		assertEquals(ActivityRecommendProduct.class.getName(), recommended.getComponent().getClassName());
		Activity a = Harness.start(recommended);
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("米其林轮胎")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("推荐", "￥599.0元", "洗车套装", "面议")));
		StubServer.Request list = StubRequestCheck.last(h, "www.shop.example", "productList.php");
		StubRequestCheck.fields(list, "kindId=0", "elite=1", "rows=20");

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "洗车套装");
		Intent store = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), store.getComponent().getClassName());
		// The store opens on the product's seller, userid "93", with wherefrom 1.
		assertEquals("93", store.getStringExtra("userid"));
		assertEquals(1, store.getIntExtra("wherefrom", 0));
	}
}
