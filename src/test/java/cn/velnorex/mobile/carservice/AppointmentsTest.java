/*
 * Runs the booking list against a stub server and goes through each row action. One booking is
 * closed and then deleted, another is finished, and a third opens the rating screen. Each step
 * checks the status text shown and the fields the request sent. A result from the rating screen
 * updates the list, and pulling up at the end loads page 2. The tall-screen qualifier lays out all
 * rows at once, so lookups by text find them.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.activity.ActivityOrderEvaluate;
import cn.velnorex.mobile.carservice.activity.ActivityReserveList;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My maintenance bookings and each one's actions (on a screen tall enough for all rows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AppointmentsTest {
	@Rule public Harness h = new Harness("server/carservice/appointments");

	/**
	 * A field, so action can find rows in this activity.
	 */
	private ActivityReserveList a;

	@Test public void closeDeleteFinishAndRate() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "1001");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "carId", "4001");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		a = Robolectric.buildActivity(ActivityReserveList.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).containsAll(Arrays.asList("预约项目：小保养", "预约项目：洗车"))));
		StubServer.Request r = h.request("loadCarMaintainBusiServiceList.php");
		// The first page is requested by POST with two rows per page.
		assertEquals(Arrays.asList("POST", "1001", "4001", "2", "1", "zhang"), Arrays.asList(r.method, r.fields.get("userId"),
				r.fields.get("carId"), r.fields.get("rows"), r.fields.get("page"), r.fields.get("username")));

		action("预约项目：小保养", "关闭");
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("预约者关闭预约.")));
		// The closed row's order id, as served by the stub, is sent as orderId.
		assertEquals("11", h.request("carCancelMaintainBusiServiceStatus.php").fields.get("orderId"));
		action("预约项目：小保养", "删除");
		assertTrue(Harness.idleUntil(() -> !Harness.texts(a).contains("预约项目：小保养")));
		assertEquals("11", h.request("delMaintainOrders.php").fields.get("order_id"));
		// Deleting is the one action here also checked by its toast.
		assertEquals("预约删除成功", Harness.toast());
		action("预约项目：大保养", "完成");
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("服务已完成.")));
		assertEquals("12", h.request("doneMaintainOrders.php").fields.get("orderId"));

		action("预约项目：洗车", "评价");
		Intent rate = Harness.nextStarted();
		assertEquals(ActivityOrderEvaluate.class.getName(), rate.getComponent().getClassName());
		assertEquals("70001", rate.getStringExtra("orderId"));
		// Result code 1 from the rating screen; afterwards the list must show both a rated and an
		// unrated row.
		shadowOf(a).receiveResult(rate, 1, null);
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).containsAll(Arrays.asList("已评价", "未评价"))));

		ListView rows = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// Scrolls to the last row first, since pulling up only loads more at the end of the list.
		rows.setSelection(rows.getCount() - 1);
		Harness.idle(100);
		Screens.pullUp(a.findViewById(R.id.listview));
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("loadCarMaintainBusiServiceList.php").fields.get("page"))));
		// Waits until the adapter count reaches the total expected once page 2 has arrived.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter().getCount() == 1 + 2 + 3));
	}

	/** Opens the actions of the row showing title and taps the one named action. */
	private void action(String title, String action) {
		// A short idle lets pending list updates draw before the row is searched.
		Harness.idle(50);
		View row = Harness.view(a, title);
		// Climbs from the title text through its parents until reaching the view that contains the
		// more button, which is the row.
		while (row.findViewById(R.id.more) == null) {
			row = (View) row.getParent();
		}
		Harness.click(row.findViewById(R.id.more));
		Harness.click(viewNamed(action));
	}

	private static View viewNamed(String text) {
		// The popup holds four action buttons; only visible ones are matched, because each row
		// shows a subset.
		for (int id : new int[] {R.id.cancel, R.id.delete, R.id.evaluate, R.id.done}) {
			View v = Screens.popup().findViewById(id);
			if (v.getVisibility() == View.VISIBLE && text.equals(((android.widget.TextView) v).getText().toString())) {
				return v;
			}
		}
		// Fails with the popup's texts, so the actions that were offered show in the failure.
		throw new AssertionError("no action " + text + " in " + Harness.texts(Screens.popup()));
	}
}
