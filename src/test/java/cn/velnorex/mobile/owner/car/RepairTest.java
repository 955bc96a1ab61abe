/*
 * Tests drive the car owner's repair screens under Robolectric and check both what the UI shows
 * and the requests it sends. Booking starts the order screen with a service id in preferences,
 * expects the project name to come back from the server, and checks the submitted form. The
 * appointment list is reached from the home and searched by project, and a notice row leads to the
 * bill list for its car and service. Each step waits with Harness.idleUntil because loading runs
 * after the call that starts it returns.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityBillList;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityRepairAppointment;
import cn.velnorex.mobile.owner.activity.ActivityShopOrder;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Booking a repair at a shop, the car's repair appointments (the home's first tab), and the bills of a service. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/repair", "server/owner/car/notice");

	@Test public void bookingARepair() {
		Obd.loggedIn();
		// The order screen reads the service id from preferences, so it must be stored before the
		// activity is built; the appLoadOrderInfo.do check proves it was sent.
		UtilPreference.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "mId", "m3");
		Activity a = Robolectric.buildActivity(ActivityShopOrder.class).setup().get();
		// The project field is filled by the load response, not typed by the test, and
		// appSaveOrders.do later sends it as mname.
		assertTrue(Harness.idleUntil(() -> "更换机油".equals(((EditText) a.findViewById(R.id.et_order_project)).getText().toString())));
		assertEquals("m3", h.request("appLoadOrderInfo.do").fields.get("mId"));
		// With the time still empty, submitting must be refused with this toast.
		Harness.click(a, "提交");
		assertTrue(Harness.idleUntil(() -> "请填写完成后再提交，谢谢！".equals(Harness.toast())));

		((EditText) a.findViewById(R.id.et_order_time)).setText("2024-05-08 9:30");
		((EditText) a.findViewById(R.id.et_order_remark)).setText("顺便检查刹车");
		Harness.click(a, "提交");
		assertTrue(Harness.idleUntil(() -> "预约成功".equals(Harness.toast())));
		StubServer.Request save = h.request("appSaveOrders.do");
		assertEquals("更换机油", save.fields.get("mname"));
		assertEquals("2024-05-08 9:30", save.fields.get("applyTime"));
		assertEquals("顺便检查刹车", save.fields.get("applyContent"));
		// carId and userId are never typed here, so they come from state the screen already holds.
		assertEquals("car7", save.fields.get("carId"));
		assertEquals("u7", save.fields.get("userId"));
		// A successful booking closes the screen.
		assertTrue(a.isFinishing());
	}

	@Test public void appointmentsSearchedByProject() throws Exception {
		Obd.loggedIn();
		Harness.click(home(), "维修查询");
		Activity a = Harness.start(Harness.nextStarted());
		assertTrue(a instanceof ActivityRepairAppointment);
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("更换机油机滤")));
		assertTrue(Harness.texts(a).contains("2024-05-06 14:30:00"));
		// The first query carries no project filter. After the search a second query is sent, and
		// h.request must then yield the later one, since it carries "机油".
		assertEquals(null, h.request("appQOrders.do").fields.get("mname"));
		((EditText) a.findViewById(R.id.et_content)).setText("机油");
		Harness.click(a, "查询");
		assertTrue(Harness.idleUntil(() -> h.requests("appQOrders.do").size() == 2));
		assertEquals("机油", h.request("appQOrders.do").fields.get("mname"));
		// Waits until no dialog shows, so the search has finished before carId is checked.
		assertTrue(Harness.idleUntil(() -> Harness.dialog() == null));
		assertEquals("car7", h.request("appQOrders.do").fields.get("carId"));
	}

	/** A maintenance reminder's row (the home's notice tab) opens its bills. */
	@Test public void billsOfAService() throws Exception {
		Obd.loggedIn();
		ActivityHome home = home();
		tap(home, R.id.tv_bodyguard);
		tap(home, R.id.rl_notice);
		assertTrue(Harness.idleUntil(() -> Harness.view(home, "机油") != null));
		Harness.click(home, "机油");
		Intent bills = Harness.nextStarted();
		// The bill list is opened with both the car id and the service id of the notice row.
		assertEquals(Arrays.asList("car7", "m3"), Arrays.asList(bills.getStringExtra("carId"), bills.getStringExtra("mId")));
		Activity a = Harness.start(bills);
		assertTrue(a instanceof ActivityBillList);
		ListView list = (ListView) a.findViewById(R.id.bnav_rg_zoom_line_right);
		assertTrue(Harness.idleUntil(() -> list.getAdapter().getCount() == 1));
		assertEquals("m3", h.request("appFindPhoto.do").fields.get("mId"));
		// The list holds one bill, and its image is fetched from the stub server at /bill/1.jpg.
		assertTrue(Harness.idleUntil(() -> h.request("/bill/1.jpg") != null));
	}
}
