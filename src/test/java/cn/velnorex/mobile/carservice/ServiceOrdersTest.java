/*
 * Exercises a logged-in user's service order list. It checks the first tab's load, the all-orders
 * tab, a row's rate button, checking rows for a bulk delete, and a row's close button. The tall
 * screen qualifier keeps all four rows laid out as children, so getChildAt can reach each one by
 * position. The second test checks that a checked box still points at its order after a row above
 * it is removed.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.activity.ActivitServiceYevaluate;
import cn.velnorex.mobile.carservice.activity.ActivitySubscribeList;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My service orders: tabs, a row's actions, and deleting the checked finished ones (on a screen tall enough for all rows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ServiceOrdersTest {
	@Rule public Harness h = new Harness("server/carservice/orders");

	@Test public void tabsRowActionsAndBulkDelete() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		ActivitySubscribeList a = Robolectric.buildActivity(ActivitySubscribeList.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("项目:服务4")));
		StubServer.Request first = h.request("applylist.php");
		// The first tab asks with identity 1 and status 0, for page 1 of 8 rows.
		assertEquals(Arrays.asList("zhang", "1", "0", "1", "8"), Arrays.asList(first.fields.get("username"),
				first.fields.get("identity"), first.fields.get("status"), first.fields.get("page"), first.fields.get("rows")));
		ListView list = (ListView) a.findViewById(R.id.service_subscribe_listview);
		Harness.click(a, "全部");
		// The all tab reloads with status -1 and then shows four orders.
		assertTrue(Harness.idleUntil(() -> "-1".equals(h.request("applylist.php").fields.get("status"))));
		assertTrue(Harness.idleUntil(() -> list.getAdapter().getCount() == 4 && Harness.texts(a).contains("项目:服务4")));

		Harness.click(a, "发布评价");
		Intent rate = Harness.nextStarted();
		assertEquals(ActivitServiceYevaluate.class.getName(), rate.getComponent().getClassName());
		// 603 and 73 are the ids that RateServiceTest starts the rating screen with.
		assertEquals(603, rate.getIntExtra("itemid", 0));
		assertEquals(73, rate.getIntExtra("mallid", 0));

		// Children 2 and 3 hold orders 603 and 604, which the delete then names, and the counter
		// text reads 2 项.
		list.getChildAt(2).findViewById(R.id.item_subcribe_cb).performClick();
		list.getChildAt(3).findViewById(R.id.item_subcribe_cb).performClick();
		assertTrue(Harness.texts(a).contains("2 项"));
		Harness.click(a.findViewById(R.id.service_subscribe_delete));
		// The toast is checked right after the click, without waiting, while the delete requests
		// go out afterwards.
		assertEquals("已经将已完成和已取消的订单删除", Harness.toast());
		assertTrue(Harness.idleUntil(() -> h.requests("applymanage.php").size() == 2
				&& !Harness.texts(a).contains("项目:服务3") && !Harness.texts(a).contains("项目:服务4")));
		// The delete sends one request per checked order; they are compared as a set because their
		// order is not fixed.
		assertEquals(new HashSet<>(Arrays.asList("603", "604")), new HashSet<>(Arrays.asList(
				h.requests("applymanage.php").get(0).fields.get("itemid"), h.requests("applymanage.php").get(1).fields.get("itemid"))));
		assertEquals("delete", h.request("applymanage.php").fields.get("action"));

		Harness.click(a, "关闭订单");
		assertTrue(Harness.idleUntil(() -> h.requests("applymanage.php").size() == 3));
		assertEquals("close", h.request("applymanage.php").fields.get("action"));
		// The close button belongs to the row of order 601 and sends a single request with action
		// close.
		assertEquals("601", h.request("applymanage.php").fields.get("itemid"));
		assertTrue(Harness.idleUntil(() -> "操作成功:已处理".equals(Harness.toast())));
	}

	/** An order checked below a row closed by its own button is the one the bulk delete then removes. */
	@Test public void bulkDeleteAfterRowActionAbove() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		ActivitySubscribeList a = Robolectric.buildActivity(ActivitySubscribeList.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.service_subscribe_listview);
		Harness.click(a, "全部");
		assertTrue(Harness.idleUntil(() -> list.getAdapter().getCount() == 4 && Harness.texts(a).contains("项目:服务4")));

		// Child 3 is order 604.
		list.getChildAt(3).findViewById(R.id.item_subcribe_cb).performClick();
		Harness.click(a, "关闭订单");
		// Closing order 601 removes its row, which sits above the checked one.
		assertTrue(Harness.idleUntil(() -> h.requests("applymanage.php").size() == 1 && !Harness.texts(a).contains("项目:服务1")));
		// The counter stays at one checked order after the rows shift up.
		assertTrue(Harness.texts(a).contains("1 项"));
		Harness.click(a.findViewById(R.id.service_subscribe_delete));
		assertTrue(Harness.idleUntil(() -> h.requests("applymanage.php").size() == 2));
		assertEquals("delete", h.request("applymanage.php").fields.get("action"));
		// The delete names 604, so the check moved with its order instead of staying at its old
		// position.
		assertEquals("604", h.request("applymanage.php").fields.get("itemid"));
	}
}
