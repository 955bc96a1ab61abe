/*
 * Opens the outlet booking screen with an intent naming the service, outlet, location and booked
 * state. The first case submits without a time and expects a refusal. It then picks a date and
 * time through the dialogs, adds a remark, and checks the result, the toast and every field of the
 * POST. The second case shows that an already booked service hides the submit button.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mobile.carservice.activity.ActivityReserveInfo;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Book a maintenance at an outlet: date and time, a remark, and the booking state back. */
@RunWith(RobolectricTestRunner.class)
public class BookMaintenanceTest {
	@Rule public Harness h = new Harness("server/carservice/maintain-booking");

	/**
	 * The maintainflag extra picks the case: "0" lets the screen submit, "1" shows the service as
	 * booked.
	 */
	private static Intent outlet(String maintainflag) {
		return new Intent().putExtra("serviceId", "s1").putExtra("service_name", "小保养").putExtra("busi_name", "南山汽修")
				.putExtra("maintainflag", maintainflag).putExtra("lat", "22.5").putExtra("lon", "113.9");
	}

	@Test public void aTimeIsNeededThenTheBookingIsSent() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "1001");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "carId", "4001");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		ActivityReserveInfo a = Robolectric.buildActivity(ActivityReserveInfo.class, outlet("0")).setup().get();
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("小保养", "南山汽修")));
		Harness.click(a, "提交预约");
		// Submitting with no time is refused with a toast before the pickers are used.
		assertTrue(Harness.idleUntil(() -> "请选择时间！".equals(Harness.toast())));

		Harness.click(a.findViewById(R.id.et_order_time));
		// The date dialog is handled first; confirming it brings up the time dialog, which is
		// found in the second pass.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof DatePickerDialog) {
				((DatePickerDialog) d).updateDate(2016, 5, 8);
				((DatePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				Harness.idle(50);
			}
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof TimePickerDialog) {
				((TimePickerDialog) d).updateTime(9, 5);
				((TimePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				Harness.idle(50);
			}
		}
		// Month and day are padded to two digits but the hour is not: hour 9 and minute 5 show as
		// "9:05".
		assertEquals("2016-06-08 9:05", ((EditText) a.findViewById(R.id.et_order_time)).getText().toString());
		((EditText) a.findViewById(R.id.et_order_remark)).setText("上午到");
		Harness.click(a, "提交预约");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("预约成功！", Harness.toast());
		// Result code 200 with maintainflag "1" tells the calling screen that the service is now
		// booked.
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("maintainflag"));
		StubServer.Request r = h.request("carMaintainBusiService.php");
		assertEquals("POST", r.method);
		assertEquals(Arrays.asList("4001", "22.5", "113.9", "s1", "2016-06-08 9:05", "上午到", "zhang"),
				Arrays.asList(r.fields.get("carId"), r.fields.get("lat"), r.fields.get("lon"), r.fields.get("serviceId"),
						r.fields.get("serviceTime"), r.fields.get("applyContent"), r.fields.get("username")));
		// Only the start is checked, since the sent user id may be longer than the saved one.
		assertTrue(r.fields.get("userId").startsWith("1001"));
	}

	@Test public void aBookedServiceCannotBeBookedAgain() {
		// No preferences are saved here because nothing is sent.
		ActivityReserveInfo a = Robolectric.buildActivity(ActivityReserveInfo.class, outlet("1")).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.submit).getVisibility());
		assertTrue(Harness.texts(a).contains("此服务已预约"));
	}
}
