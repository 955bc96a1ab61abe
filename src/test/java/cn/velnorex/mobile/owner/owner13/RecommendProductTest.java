package cn.velnorex.mobile.owner.owner13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityRecommendProduct;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 24: the recommended products, opening a product's store on its products. */
@RunWith(RobolectricTestRunner.class)
public class RecommendProductTest {
	@Rule public Harness h = new Harness("server/owner13/recommend");

	@Test public void recommendedGridOpensTheStoreOnItsProducts() {
		ActivityRecommendProduct a = Robolectric.buildActivity(ActivityRecommendProduct.class,
				new Intent().putExtra("kindId", 45)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("米其林轮胎")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("推荐", "￥599.0元", "洗车套装", "面议")));
		assertEquals("45", h.request("productList.php").fields.get("kindId"));
		assertEquals("1", h.request("productList.php").fields.get("elite"));
		assertEquals("20", h.request("productList.php").fields.get("rows"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "洗车套装");
		Intent store = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), store.getComponent().getClassName());
		assertEquals("93", store.getStringExtra("userid"));
		assertEquals(1, store.getIntExtra("wherefrom", 0));
	}
}
