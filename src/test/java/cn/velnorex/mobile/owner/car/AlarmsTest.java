/*
 * Tests the message centre's detail screens. The open helper logs in an OBD user, clicks a kind by
 * its label, checks that the label is passed as the title extra and shown on the detail screen,
 * and returns that started screen. One test reads the alarms of one kind for today and then for
 * the day before. The other test reads the notices and clears the alarm on the device.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityAlarms;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre (ActivityHome opens it on rl_user_center, which the web page's infocenter()
 * clicks) opens the alarms of a kind by day, and the notices with their clearing.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
	@Rule public Harness h = new Harness("server/owner/car/alarms");

	private Activity open(String kind) throws Exception {
		Obd.loggedIn();
		Activity alarms = Robolectric.buildActivity(ActivityAlarms.class).setup().get();
		Harness.click(alarms, kind);
		Intent next = Harness.nextStarted();
		// The clicked label travels as the "title" extra, and the detail screen shows it as its
		// heading.
		assertEquals(kind, next.getStringExtra("title"));
		Activity detail = Harness.start(next);
		assertTrue(Harness.texts(detail).contains(kind));
		return detail;
	}

	@Test public void alarmsOfTheDayAndTheDayBefore() throws Exception {
		Activity detail = open("安全监控告警");
		assertTrue(Harness.idleUntil(() -> Harness.texts(detail).contains("急加速")));
		StubServer.Request today = h.request("appCarWarn.do");
		// This alarm kind is sent as warnType "2", and the first load asks for today's date.
		assertEquals("2", today.fields.get("warnType"));
		assertEquals("car7", today.fields.get("carId"));
		assertEquals(StringUtil.getCurrentDate(), today.fields.get("warnTime"));

		Harness.click(detail.findViewById(R.id.ib_pre_date));
		// The previous-day button sends a second request, so the count reaching 2 shows it was
		// made.
		assertTrue(Harness.idleUntil(() -> h.requests("appCarWarn.do").size() == 2));
		// Waits until no dialog is showing before the second request's date is read.
		assertTrue(Harness.idleUntil(() -> Harness.dialog() == null));
		// The date sent must be one day before today, computed the same way with dayCalculate(...,
		// -1).
		assertEquals(StringUtil.dayCalculate(StringUtil.getCurrentDate(), -1), h.request("appCarWarn.do").fields.get("warnTime"));
	}

	@Test public void noticesAndClearingTheAlarm() throws Exception {
		Activity detail = open("信息通知");
		assertTrue(Harness.idleUntil(() -> Harness.texts(detail).contains("您的爱车保养到期了")));
		assertEquals("u7", h.request("appMsgSend.do").fields.get("userId"));

		Harness.click(detail, "清除告警");
		assertTrue(Harness.idleUntil(() -> "告警已清除".equals(Harness.toast())));
		// Clearing sends command type "ca" to device "dev7" through appOtherSet.do.
		assertEquals("ca", h.request("appOtherSet.do").fields.get("commandtype"));
		assertEquals("dev7", h.request("appOtherSet.do").fields.get("deviceNo"));
	}
}
