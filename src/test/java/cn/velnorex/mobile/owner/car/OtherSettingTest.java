/*
 * Checks the other-settings screen: two buttons send device commands through appOtherSet.do with
 * the stored device number, and a switch flips a boolean preference.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivitySettingOther;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sensor check and clearing the alarm are sent to the device; the car-life switch is kept. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingTest {
	@Rule public Harness h = new Harness("server/owner/car/other-setting");

	@Test public void commandsGoToTheDeviceAndTheSwitchIsKept() {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivitySettingOther.class,
				new Intent().putExtra("title", "其他设置")).setup().get();
		assertTrue(Harness.texts(a).contains("其他设置"));

		Harness.click(a, "传感器校验");
		assertTrue(Harness.idleUntil(() -> "指令已发送".equals(Harness.toast())));
		// The sensor check is sent at once with command type i3d, while clearing the alarm first
		// asks for confirmation and then sends ca.
		assertEquals("i3d", h.request("appOtherSet.do").fields.get("commandtype"));
		assertEquals("dev7", h.request("appOtherSet.do").fields.get("deviceNo"));

		Harness.click(a, "清除报警");
		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> h.requests("appOtherSet.do").size() == 2));
		// Waiting until no dialog is showing checks that the screen closes its dialog once the
		// command has gone out.
		assertTrue(Harness.idleUntil(() -> Harness.dialog() == null));
		assertEquals("ca", h.request("appOtherSet.do").fields.get("commandtype"));

		// The switch is compared with its own starting value, so the test holds whatever the
		// preference was before. Two clicks must restore that value.
		boolean before = UtilPreference.getBooleanValue(a, "stateCarLifeEnable");
		Harness.click(a.findViewById(R.id.tv_other_enablecarlife));
		assertEquals(!before, UtilPreference.getBooleanValue(a, "stateCarLifeEnable"));
		Harness.click(a.findViewById(R.id.tv_other_enablecarlife));
		assertEquals(before, UtilPreference.getBooleanValue(a, "stateCarLifeEnable"));
		// Toggling the switch leaves the screen open.
		assertFalse(a.isFinishing());
	}
}
