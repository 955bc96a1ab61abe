/*
 * Checks that the order confirmation screen refuses to submit when no default address is on file,
 * and that it blocks a quantity above the stock. It reuses PayOrderTest.open, so the product has
 * an amount of 5.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyPayOrder;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order confirmation's refusals: no default address, more than in stock. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderChecksTest {
	/**
	 * The no-address fixtures are listed before the general order ones.
	 */
	@Rule public Harness h = new Harness("server/owner/shop/payorder-noaddress", "server/owner/shop/payorder");

	@Test public void refusesWithoutAddressOrExpressAndBeyondStock() {
		ActivityMyPayOrder a = PayOrderTest.open();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("请添加收货地址")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "提交订单");
		assertTrue(Harness.idleUntil(() -> "尚未选择默认收货地址".equals(Harness.toast())));
		// When the address check fails, no buy request may go out.
		assertNull(h.request("trade/buy.php"));

		((EditText) a.findViewById(R.id.mypay_order_number)).setText("6");
		assertTrue(Harness.idleUntil(() -> "库存不足".equals(Harness.toast())));
		assertFalse(a.findViewById(R.id.mypay_order_commit).isEnabled());
		((EditText) a.findViewById(R.id.mypay_order_number)).setText("5");
		assertTrue(a.findViewById(R.id.mypay_order_commit).isEnabled());
	}
}
