/*
 * Covers both sides of a quote. The demand's owner sees the quotes on order D001 and places an
 * order from one. A user lists their own quotes waiting to be taken and receives an order. Each
 * test logs in through PublishDemandTest.login and starts the second screen from the intent the
 * first one sent. It follows the final tap with Next.answer(true) before waiting for the success
 * toast.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyFromTaxation;
import cn.velnorex.mobile.owner.activity.ActivityMyPlaceOrder;
import cn.velnorex.mobile.owner.activity.ActivityMyReceivingOrder;
import cn.velnorex.mobile.owner.activity.ActivityMyTaxation;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 35 and 36: the quotes on my demand and placing an order; my quotes and receiving an order. */
@RunWith(RobolectricTestRunner.class)
public class QuotesOrdersTest {
	@Rule public Harness h = new Harness("server/owner/shop/quotes");

	@Test public void quotesOnMyDemandThenPlaceTheOrder() throws Exception {
		PublishDemandTest.login("1");
		// as my demand's 查看报单 opens it
		ActivityMyTaxation a = Robolectric.buildActivity(ActivityMyTaxation.class,
				new Intent().putExtra("order_no", "D001")).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("恒通配件")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("140.00元", "顺达汽配")));
		assertEquals("D001", h.request("applyList.php").fields.get("order_no"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "恒通配件");
		Intent order = Next.started();
		assertEquals(ActivityMyPlaceOrder.class.getName(), order.getComponent().getClassName());
		// Tapping the quote from 恒通配件 opens the place-order screen with its id 61.
		assertEquals(61, order.getIntExtra("itemid", 0));

		Activity o = Harness.start(order);
		assertTrue(Harness.idleUntil(() -> Harness.texts(o).contains("D001")));
		// Opening a quote sends readed 1 with its content request.
		assertEquals("1", h.request("applyContent.php").fields.get("readed"));
		assertTrue(Harness.texts(o).containsAll(java.util.Arrays.asList("D001", "恒通配件", "机油滤清器")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(o, "下单");
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> "下单成功".equals(Harness.toast())));
		assertEquals("61", h.request("submitApply.php").fields.get("itemid"));
		// After a successful order the screen finishes itself.
		assertTrue(o.isFinishing());
	}

	@Test public void myQuotesThenReceiveTheOrder() throws Exception {
		PublishDemandTest.login("1");
		ActivityMyFromTaxation a = Robolectric.buildActivity(ActivityMyFromTaxation.class).setup().get();
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "待接单");
		// The 待接单 tab asks with apply_status 3.
		assertTrue(Harness.idleUntil(() -> "3".equals(h.request("myapplyList.php").fields.get("apply_status"))));
		assertTrue(Harness.idleUntilAnswered());
		assertTrue(Harness.texts(a).contains("需求:刹车片"));
		assertEquals("zhang", h.request("myapplyList.php").fields.get("username"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "接单");
		Intent receive = Next.started();
		assertEquals(ActivityMyReceivingOrder.class.getName(), receive.getComponent().getClassName());
		assertEquals(71, receive.getIntExtra("itemid", 0));

		Activity r = Harness.start(receive);
		assertTrue(Harness.idleUntil(() -> Harness.texts(r).contains("机油滤清器")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(r.findViewById(R.id.mysave_taxation_detalis_commit));
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> "接单成功".equals(Harness.toast())));
		assertEquals("71", h.request("confirmApply.php").fields.get("itemid"));
		// Receiving the order stores 1 under myreceivingorder, and the screen then finishes.
		assertEquals(1, UtilPreference.getIntValue(r, "myreceivingorder"));
		assertTrue(r.isFinishing());
	}
}
