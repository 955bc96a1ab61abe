/*
 * Drives the buyer's order centre and the screens it opens, using the orders fixtures, and checks
 * both the screen text and the fields sent to the order endpoints. open() logs in, starts the
 * centre with status 0 and waits for four orders. Each test then brings a row into view with
 * Rows.show before tapping a button in it, and answers confirmation dialogs through Next.answer.
 * field() reads the latest orderManage.php request to the carshop host, where the close, receive
 * and refund actions go with their action and itemid.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyBuyOrderCenter;
import cn.velnorex.mobile.owner.activity.ActivityMyBuyOrderDetails;
import cn.velnorex.mobile.owner.activity.ActivityMyBuyOrderEvaluate;
import cn.velnorex.mobile.owner.activity.ActivityMyBuyRefund;
import cn.velnorex.mobile.owner.activity.ActivityViewpagerAdware;
import cn.velnorex.mobile.owner.model.MyOrderListBean;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 38, 40 and 41: buyer orders and their actions, a refund, an evaluation and an order's details. */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrdersTest {
	/**
	 * Serves the orders fixture, and refundFromAPaidOrdersDetails swaps in the order-paid one with
	 * h.serve.
	 */
	@Rule public Harness h = new Harness("server/owner/shop/orders");

	private static ActivityMyBuyOrderCenter open() {
		// Logs in first, because the list request carries the buyer's username and mid.
		PublishDemandTest.login("1");
		// the user centre's 我的订单
		ActivityMyBuyOrderCenter a = Robolectric.buildActivity(ActivityMyBuyOrderCenter.class,
				new Intent().putExtra("status", 0)).setup().get();
		// The centre is started with status 0, which the first request sends as status=0, and the
		// fixture yields four orders.
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 4));
		return a;
	}

	@Test public void closePayReceiveLogisticsAndDetails() throws Exception {
		ActivityMyBuyOrderCenter a = open();
		// The first list request asks for page 1 of status 0 for user zhang with mid 16.
		StubRequestCheck.fields(h.request("buyerOrderList.php"), "username=zhang", "mid=16", "status=0", "page=1");
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("恒通配件", "订单号:T901", "￥188.00元", "立即付款")));

		assertTrue(Harness.idleUntilAnswered());
		// Paying posts to nowPay.php with itemid 901, payment 1 and the order's total, and the
		// answer ends in the 支付失败 toast.
		Harness.click(a, "立即付款");
		assertTrue(Harness.idleUntil(() -> "支付失败".equals(Harness.toast())));
		StubRequestCheck.fields(h.request("nowPay.php"), "itemid=901", "payment=1", "total_fee=188.00");

		// Row 2 is scrolled into view so that its buttons can be found by their text.
		Rows.show(a.findViewById(R.id.my_order_listview), 2);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "物流信息");
		Intent logistics = Next.started();
		assertEquals(ActivityViewpagerAdware.class.getName(), logistics.getComponent().getClassName());
		// Logistics opens as a web page whose URL carries order id 903 and the user name.
		assertEquals("http://www.carshop.example/jq/carriageinfo.html?orderid=903&username=zhang",
				logistics.getStringExtra("imgurl"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "确认收货");
		// Confirming receipt asks first. Answering yes sends action receive_goods for order 903,
		// and the list drops to three rows.
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> "receive_goods".equals(field("action"))));
		assertEquals("903", field("itemid"));
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 3));

		Rows.show(a.findViewById(R.id.my_order_listview), 0);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "关闭订单");
		// Closing order 901 also asks first, sends action close, and leaves two rows.
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> "close".equals(field("action"))));
		assertEquals("901", field("itemid"));
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 2));

		assertTrue(Harness.idleUntilAnswered());
		// The 待收货 tab reloads the list with status 3.
		Harness.click(a, "待收货");
		assertTrue(Harness.idleUntil(() -> "3".equals(h.request("buyerOrderList.php").fields.get("status"))));
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_order_listview)) == 4));
		Rows.show(a.findViewById(R.id.my_order_listview), 2);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "米其林轮胎");
		// Tapping the product title opens the order's details, which load trade/ordercontent.php
		// for itemid 903.
		Intent details = Next.started();
		assertEquals(ActivityMyBuyOrderDetails.class.getName(), details.getComponent().getClassName());
		Activity d = Harness.start(details);
		assertTrue(Harness.idleUntil(() -> Harness.texts(d).contains("广州市天河路1号")));
		assertEquals("903", h.request("trade/ordercontent.php").fields.get("itemid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(d, "确认收货");
		Next.answer(true);
		// Receipt confirmed from the details goes to orderManage.php on a different host from the
		// list's actions.
		assertTrue(Harness.idleUntil(() -> StubRequestCheck.last(h, "www.autotrade.example", "orderManage.php") != null));
	}

	@Test public void refundAPaidOrder() throws Exception {
		ActivityMyBuyOrderCenter a = open();
		assertTrue(Harness.idleUntilAnswered());
		// The first 申请退款 belongs to order 902, which is handed over whole as a MyOrderListBean
		// under "data".
		Harness.click(a, "申请退款");
		Intent refund = Next.started();
		assertEquals(ActivityMyBuyRefund.class.getName(), refund.getComponent().getClassName());
		assertEquals("902", ((MyOrderListBean) refund.getSerializableExtra("data")).getItemid());
		Activity r = Harness.start(refund);
		assertTrue(Harness.texts(r).containsAll(java.util.Arrays.asList("顺达汽配", "订单号:T902", "曼牌机油滤清器")));
		assertTrue(Harness.idleUntilAnswered());
		// An empty reason is refused with a toast before any password is asked for.
		Harness.click(r, "提交");
		assertTrue(Harness.idleUntil(() -> "退款原因不能为空哦!".equals(Harness.toast())));
		((EditText) r.findViewById(R.id.myrefund_reason)).setText("发错型号");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(r, "提交");
		// The second submit opens a password popup. An empty password is refused with a toast, and
		// 123456 is then sent.
		View pay = Popups.latest();
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("确定");
		assertTrue(Harness.idleUntil(() -> "支付密码不能为空哦!".equals(Harness.toast())));
		((EditText) pay.findViewById(R.id.item_refund_popup_payword)).setText("123456");
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("确定");
		assertTrue(Harness.idleUntil(() -> "refund".equals(field("action"))));
		StubRequestCheck.fields(StubRequestCheck.last(h, "www.carshop.example", "orderManage.php"),
				"itemid=902", "username=zhang", "buyer_reason=发错型号", "payword=123456");
		// Once the refund is sent, the refund screen finishes with result code 568. Passing that
		// result to the centre leaves three rows.
		assertTrue(Harness.idleUntil(() -> r.isFinishing()));
		assertEquals(568, shadowOf(r).getResultCode());
		shadowOf(a).receiveResult(refund, 568, shadowOf(r).getResultIntent());
		assertEquals(3, Rows.of(a.findViewById(R.id.my_order_listview)));
	}

	@Test public void evaluateAFinishedOrder() throws Exception {
		ActivityMyBuyOrderCenter a = open();
		// Row 3 holds the finished order 904 with its 立即评价 button.
		Rows.show(a.findViewById(R.id.my_order_listview), 3);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "立即评价");
		Intent evaluate = Next.started();
		assertEquals(ActivityMyBuyOrderEvaluate.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("904", evaluate.getStringExtra("itemid"));
		Activity e = Harness.start(evaluate);
		assertTrue(Harness.idleUntil(() -> Harness.texts(e).contains("洗车套装")));
		assertEquals("904", h.request("trade/ordercontent.php").fields.get("itemid"));
		assertTrue(Harness.idleUntilAnswered());
		// Tapping myorder_details_et1 finishes the evaluation screen.
		Harness.click(e.findViewById(R.id.myorder_details_et1));
		assertTrue(e.isFinishing());
	}

	@Test public void refundFromAPaidOrdersDetails() throws Exception {
		h.serve("server/owner/shop/order-paid");
		ActivityMyBuyOrderCenter a = open();
		// With the order-paid fixture, the details of row 1 offer a refund.
		Rows.show(a.findViewById(R.id.my_order_listview), 1);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "曼牌机油滤清器");
		Activity d = Harness.start(Next.started());
		assertTrue(Harness.idleUntil(() -> Harness.texts(d).contains("申请退款")));
		Harness.click(d, "申请退款");
		Intent refund = Next.started();
		assertEquals(ActivityMyBuyRefund.class.getName(), refund.getComponent().getClassName());
		MyOrderListBean order = (MyOrderListBean) refund.getSerializableExtra("data");
		// From the details the seller arrives as seller_company, and MyOrderListBean also reads
		// that field from a JSON "company" key.
		assertEquals(java.util.Arrays.asList("902", "顺达汽配"), java.util.Arrays.asList(order.getItemid(), order.getSeller_company()));
	}

	private String field(String name) {
		// This is the latest orderManage.php request to the carshop host, or null when none has
		// been made yet.
		StubServer.Request r = StubRequestCheck.last(h, "www.carshop.example", "orderManage.php");
		return r == null ? null : r.fields.get(name);
	}
}
