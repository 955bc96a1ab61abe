/*
 * Tests the car's alarm kinds list. With an OBD user logged in, the list loads for "car7", and
 * ticking the SMS box on the first row sends an alarm setting command for the device. The asserts
 * then check the toast and each field of that command.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivitySettingAlarm;
import cn.velnorex.testing.Harness;
import cn.velnorex.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alarm kinds of the car, each switched on by text message or call. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {
	@Rule public Harness h = new Harness("server/owner/car/alarm-setting");

	@Test public void smsBoxSwitchesTheAlarmOnTheDevice() {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivitySettingAlarm.class,
				new Intent().putExtra("title", "告警设置")).setup().get();
		// The row text appears only after appLoadWarn.do answers, so the row views exist once the
		// wait ends.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("低电压告警")));
		assertEquals("car7", h.request("appLoadWarn.do").fields.get("carId"));

		ListView list = (ListView) a.findViewById(R.id.bnav_rg_gps);
		// The first child is the first row laid out, which here is warnId "23".
		View row = list.getChildAt(0);
		Harness.click(row.findViewById(R.id.cb_alarm_sms));
		assertTrue(Harness.idleUntil(() -> "超速短信告警已开启".equals(Harness.toast())));
		StubServer.Request set = h.request("appSetWarn.do");
		// The SMS box sends the "osam" command type with both isSetMsg and isSetPhone set to "1".
		assertEquals("osam", set.fields.get("commandtype"));
		assertEquals("23", set.fields.get("warnId"));
		assertEquals("1", set.fields.get("isSetMsg"));
		assertEquals("1", set.fields.get("isSetPhone"));
		assertEquals("dev7", set.fields.get("deviceNo"));
		assertEquals("u7", set.fields.get("userId"));
	}
}
