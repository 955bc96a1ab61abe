/*
 * Tests the alarm reminder editor opened from the reminder list. openEdit logs in an OBD user,
 * waits for the list to show the current reminder text, and opens the over-speed entry with warnId
 * "23". The first test picks the several-messages type, a count and an hour range on the wheels,
 * and checks the fields that the save request sends. The second test checks that two invalid
 * inputs each give a toast and that neither one sends a save request.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivitySettingAlarmNotice;
import cn.velnorex.mobile.wheel.WheelView;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alarm reminders, one set to several messages within hours picked on the wheels. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNoticeTest {
	@Rule public Harness h = new Harness("server/owner/car/alarm-notice");

	private Activity openEdit() throws Exception {
		Obd.loggedIn();
		Activity list = Robolectric.buildActivity(ActivitySettingAlarmNotice.class).setup().get();
		// The list text shows the stubbed reminder: three messages between hours 8 and 20. Waiting
		// for it ensures the list has loaded before the row is clicked.
		assertTrue(Harness.idleUntil(() -> Harness.texts(list).contains("提醒3次，消息提醒时间段:8至20")));
		assertTrue(Harness.texts(list).contains("屏蔽提醒"));
		Harness.click(list, "超速告警");
		Intent edit = Harness.nextStarted();
		assertEquals("23", edit.getStringExtra("warnId"));
		return Harness.start(edit);
	}

	@Test public void severalMessagesBetweenTwoHours() throws Exception {
		Activity edit = openEdit();
		((Spinner) edit.findViewById(R.id.sp_type)).setSelection(1);
		// Spinner position 1 is the type that shows the count field, and the count can be typed
		// only once ll_count is shown.
		assertTrue(Harness.idleUntil(() -> edit.findViewById(R.id.ll_count).isShown()));
		((EditText) edit.findViewById(R.id.et_count)).setText("3");
		((WheelView) edit.findViewById(R.id.wv_start_time)).setCurrentItem(8);
		((WheelView) edit.findViewById(R.id.wv_end_time)).setCurrentItem(19);
		Harness.click(edit, "保存");

		assertTrue(Harness.idleUntil(edit::isFinishing));
		// The editor returns RESULT_OK to the list when it finishes, so the list can refresh.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("设置成功", Harness.toast());
		StubServer.Request set = h.request("appSetWarnTx.do");
		assertEquals("23", set.fields.get("warnId"));
		// Type position 1 is sent as statusId "2".
		assertEquals("2", set.fields.get("statusId"));
		assertEquals("3", set.fields.get("sendCount"));
		assertEquals("8", set.fields.get("startTime"));
		assertEquals("20", set.fields.get("endTime"));
		assertEquals("car7", set.fields.get("carId"));
		assertEquals("u7", set.fields.get("userId"));
	}

	@Test public void rejectsAnEndBeforeTheStartAndAMissingCount() throws Exception {
		Activity edit = openEdit();
		((WheelView) edit.findViewById(R.id.wv_start_time)).setCurrentItem(10);
		((WheelView) edit.findViewById(R.id.wv_end_time)).setCurrentItem(4);
		Harness.click(edit, "保存");
		assertTrue(Harness.idleUntil(() -> "开始时间不能大于结束时间".equals(Harness.toast())));

		((WheelView) edit.findViewById(R.id.wv_end_time)).setCurrentItem(23);
		((Spinner) edit.findViewById(R.id.sp_type)).setSelection(1);
		// Gives the spinner's change a moment to take effect before the save, so the second save
		// reaches the empty-count check.
		Harness.idle(100);
		Harness.click(edit, "保存");
		assertTrue(Harness.idleUntil(() -> "请输入数量".equals(Harness.toast())));
		// Neither rejected save may reach the server.
		assertEquals(0, h.requests("appSetWarnTx.do").size());
	}
}
