/*
 * Opens the order confirmation screen with a product parsed from JSON, then walks through its
 * checks and totals. The default address and the express list load, a submit without an express is
 * refused, choosing an express adds its fee, raising the quantity recomputes the total, and a
 * submit sends the buy request and opens the result screen. The second test switches fixtures
 * partway through, so that an express whose fee can't be fetched leaves the order unsubmittable.
 * PayOrderChecksTest also uses open and product.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyAddress;
import cn.velnorex.mobile.owner.activity.ActivityMyPayOrder;
import cn.velnorex.mobile.owner.activity.ActivityMyPayResult;
import cn.velnorex.mobile.owner.model.NewProductDetailsBean;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Confirming an order (express fee, default address), paying, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
	@Rule public Harness h = new Harness("server/owner/shop/payorder");

	/**
	 * A price of 88.00 and an amount of 5 feed the totals below and the stock check in
	 * PayOrderChecksTest.
	 */
	static NewProductDetailsBean product() {
		return new Gson().fromJson("{\"itemid\":\"502\",\"userid\":\"88\",\"title\":\"博世雨刮片\",\"brand\":\"博世\","
				+ "\"company\":\"恒通配件\",\"price\":\"88.00\",\"amount\":\"5\",\"a2\":\"0\",\"a3\":\"0\","
				+ "\"p1\":\"88.00\",\"p2\":\"0\",\"p3\":\"0\",\"thumb\":\"\"}", NewProductDetailsBean.class);
	}

	static ActivityMyPayOrder open() {
		// The buy request later sends this username, so it has to be saved before the activity is
		// built.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		// as the product details' 立即购买 opens it
		return Robolectric.buildActivity(ActivityMyPayOrder.class,
				new Intent().putExtra("productDetailBeans", product())).setup().get();
	}

	@Test public void confirmPayUnpaidAndResult() throws Exception {
		ActivityMyPayOrder a = open();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("张三")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("博世雨刮片", "恒通配件", "广州市天河区天河路1号")));
		assertEquals("1", h.request("addressList.php").fields.get("defaultid"));
		assertEquals("502", h.request("perexpressList.php").fields.get("itemid"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "提交订单");
		assertTrue(Harness.idleUntil(() -> "尚未选择快运公司".equals(Harness.toast())));
		assertEquals(null, h.request("trade/buy.php"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "请选择");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("中通快递");
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("￥12")));
		assertEquals("2", h.request("get_express_fee.php").fields.get("express"));
		assertEquals("440106", h.request("get_express_fee.php").fields.get("areaid"));
		// The total is the price plus the fee: 88.00 + 12 = 100.00.
		assertTrue(Harness.texts(a).contains("100.00"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.mypay_order_add));
		// With a quantity of 2 the total becomes 2 × 88.00 + 12 = 188.00, and the fee is fetched
		// again with number 2.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("188.00")));
		assertEquals("2", h.request("get_express_fee.php").fields.get("number"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "提交订单");
		assertTrue(Harness.idleUntil(() -> "支付失败".equals(Harness.toast())));
		// After the payment-failure toast, the buy request must carry what was gathered above:
		// quantity 2, express 2 from the popup, the default address and the 188.00 total.
		StubRequestCheck.fields(h.request("trade/buy.php"), "action=submit", "fromid=2", "username=zhang",
				"mid=16", "itemid=502", "number=2", "areaid=440106", "address=天河路1号", "truename=张三",
				"mobile=13800001111", "total_fee=188.00", "express=2", "payment=1");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityMyPayResult.class.getName(), next.getComponent().getClassName());
		// This failed submit passes result 3 to the result screen, which then shows the failure
		// texts and the same 188.00.
		assertEquals(3, next.getIntExtra("result", 0));
		Activity r = Harness.start(next);
		assertTrue(Harness.texts(r).containsAll(java.util.Arrays.asList("操作失败!", "订单创建失败", "188.00")));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "张三");
		assertEquals(ActivityMyAddress.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}

	/** An express whose fee can't be had leaves no earlier fee in the total: the order is held back. */
	@Test public void noOrderWithTheFeeOfAnEarlierExpress() {
		ActivityMyPayOrder a = open();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("张三")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "请选择");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("中通快递");
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("￥12")));

		// From here the fixtures come from payorder-nofee, so the lookup for the next express
		// finds no fee.
		h.serve("server/owner/shop/payorder-nofee");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.mypay_order_myexpress));
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("顺丰速运");
		// Waiting for the fee request with express 1 makes sure the lookup for 顺丰速运 has gone out
		// before submit is pressed.
		assertTrue(Harness.idleUntil(() -> "1".equals(h.request("get_express_fee.php").fields.get("express"))));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "提交订单");
		assertTrue(Harness.idleUntil(() -> "尚未选择快运公司".equals(Harness.toast())));
		// A count of zero buy requests shows that the earlier ￥12 fee did not let the order
		// through.
		assertEquals(0, Harness.sent("trade/buy.php"));
	}
}
