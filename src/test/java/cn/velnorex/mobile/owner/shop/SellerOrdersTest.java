/*
 * Checks the seller and buyer order screens: changing a price, shipping, collecting payment,
 * agreeing a refund from the after-sale list or from an order's details, and switching the buyer's
 * after-sale states. Screens are opened either directly or through fromUserCentre, which goes
 * through the home given by HomeBase. Price, ship and collect actions are sent to orderManage.php
 * and told apart by their action field, which action() reads from the latest such request. Each
 * test logs in through PublishDemandTest.login, directly or through fromUserCentre.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityMyBuyAfterSale;
import cn.velnorex.mobile.owner.activity.ActivityMySaleAfterSale;
import cn.velnorex.mobile.owner.activity.ActivityMySaleChangeOrder;
import cn.velnorex.mobile.owner.activity.ActivityMySaleOrderCenter;
import cn.velnorex.mobile.owner.activity.ActivityMySaleRefund;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.mobile.owner.model.MyOrderListBean;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 39, 42, 43 and 44: seller orders, changing a price, agreeing a refund, the after-sale lists
 * (opened from the user centre of the home, on their first state, 退款中).
 */
@RunWith(RobolectricTestRunner.class)
public class SellerOrdersTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/shop/orders");

	private String action() {
		StubServer.Request r = StubRequestCheck.last(h, "www.autotrade.example", "orderManage.php");
		return r == null ? null : r.fields.get("action");
	}

	/** The logged-in user taps this row of the home's user centre; the screen it opens. */
	private static Activity fromUserCentre(String row) throws Exception {
		PublishDemandTest.login("1");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "password", "pw1234");
		ActivityHome home = home();
		tap(home, R.id.tv_more);
		Harness.click(home, row);
		return Harness.start(Next.started());
	}

	@Test public void sellerOrdersChangePriceShipAndCollect() throws Exception {
		PublishDemandTest.login("1");
		// the merchant hub's 销售订单
		ActivityMySaleOrderCenter a = Robolectric.buildActivity(ActivityMySaleOrderCenter.class,
				new Intent().putExtra("status", 0)).setup().get();
		// The list opens on status 0 with four orders.
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 4));
		StubRequestCheck.fields(h.request("sellerOrderList.php"), "username=zhang", "status=0");
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("王五", "修改订单", "确认发货")));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "修改订单");
		Intent change = Next.started();
		assertEquals(ActivityMySaleChangeOrder.class.getName(), change.getComponent().getClassName());
		assertEquals("901", change.getStringExtra("itemid"));
		Activity c = Harness.start(change);
		assertTrue(Harness.idleUntil(() -> Harness.texts(c).contains("张三")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(c, "确认修改");
		// An empty new price is refused first. The price 170 and its name are then sent as fee and
		// fee_name with confirm_order 1.
		assertTrue(Harness.idleUntil(() -> "修改价格不能为空".equals(Harness.toast())));
		((EditText) c.findViewById(R.id.myorder_details_after_price)).setText("170");
		((EditText) c.findViewById(R.id.myorder_details_after_name)).setText("老顾客优惠");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(c, "确认修改");
		assertTrue(Harness.idleUntil(() -> "edit_price".equals(action())));
		StubRequestCheck.fields(StubRequestCheck.last(h, "www.autotrade.example", "orderManage.php"),
				"confirm_order=1", "fee=170", "fee_name=老顾客优惠", "itemid=901", "username=zhang");
		// Once the change is sent, the change screen finishes.
		assertTrue(Harness.idleUntil(() -> c.isFinishing()));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "确认发货");
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> "send_goods".equals(action())));
		// Shipping takes the order off this list, from four rows to three.
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 3));
		Rows.show(a.findViewById(R.id.my_order_listview), 1);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "直接收款");
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> "get_pay".equals(action())));
		// Collecting directly is sent as get_pay for order 903.
		assertEquals("903", StubRequestCheck.last(h, "www.autotrade.example", "orderManage.php").fields.get("itemid"));
	}

	@Test public void agreeARefundFromTheSellerAfterSale() throws Exception {
		Activity a = fromUserCentre("商户售后");
		assertEquals(ActivityMySaleAfterSale.class, a.getClass());
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 4));
		// The seller after-sale list opens on status 5, 退款中.
		assertEquals("5", h.request("sellerOrderList.php").fields.get("status"));
		Rows.show(a.findViewById(R.id.my_order_listview), 3);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "同意退款");
		Intent refund = Next.started();
		assertEquals(ActivityMySaleRefund.class.getName(), refund.getComponent().getClassName());
		Activity r = Harness.start(refund);
		((EditText) r.findViewById(R.id.myrefund_reason)).setText("同意退货");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(r, "提交");
		((EditText) Popups.latest().findViewById(R.id.item_refund_popup_payword)).setText("654321");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("确定");
		// A one-element array holds the request because a lambda cannot assign to a local
		// variable, only into an effectively final one's contents.
		StubServer.Request[] agreed = new StubServer.Request[1];
		assertTrue(Harness.idleUntil(() -> (agreed[0] = StubRequestCheck.last(h, "www.tradeapp.example", "orderManage.php")) != null));
		// The reason typed on the refund screen goes as buyer_reason, and the password typed in
		// the popup goes as payword.
		StubRequestCheck.fields(agreed[0], "action=refund_agree", "itemid=904", "buyer_reason=同意退货", "payword=654321");
		assertTrue(Harness.idleUntil(() -> r.isFinishing()));
		assertEquals(568, shadowOf(r).getResultCode());
		// The refund screen finishes with code 568. Passing that result back leaves three rows
		// where there were four.
		shadowOf(a).receiveResult(refund, 568, shadowOf(r).getResultIntent());
		assertEquals(3, Rows.of(a.findViewById(R.id.my_order_listview)));
	}

	@Test public void agreeARefundFromAnOrdersDetails() throws Exception {
		PublishDemandTest.login("1");
		ActivityMySaleOrderCenter a = Robolectric.buildActivity(ActivityMySaleOrderCenter.class,
				new Intent().putExtra("status", 0)).setup().get();
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 4));
		Rows.show(a.findViewById(R.id.my_order_listview), 3);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "洗车套装");
		Activity d = Harness.start(Next.started());
		assertTrue(Harness.idleUntil(() -> Harness.texts(d).contains("同意退款")));
		Harness.click(d, "同意退款");
		Intent refund = Next.started();
		assertEquals(ActivityMySaleRefund.class.getName(), refund.getComponent().getClassName());
		MyOrderListBean order = (MyOrderListBean) refund.getSerializableExtra("data");
		// From an order's details, the refund screen gets the whole order as the serializable
		// extra data, here order 904 of 我的店.
		assertEquals(java.util.Arrays.asList("904", "我的店"), java.util.Arrays.asList(order.getItemid(), order.getSeller_company()));
	}

	@Test public void buyerAfterSaleByState() throws Exception {
		Activity a = fromUserCentre("退款售后");
		assertEquals(ActivityMyBuyAfterSale.class, a.getClass());
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 4));
		// The buyer after-sale list also starts on status 5.
		assertEquals("5", h.request("buyerOrderList.php").fields.get("status"));
		Harness.click(a, "已退款");
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 4));
		// 已退款 asks with status 6 along with the user's name and mid 16, and 已完成 below asks with
		// status 4.
		StubRequestCheck.fields(h.request("buyerOrderList.php"), "status=6", "username=zhang", "mid=16");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "已完成");
		assertTrue(Harness.idleUntil(() -> "4".equals(h.request("buyerOrderList.php").fields.get("status"))));
	}
}
