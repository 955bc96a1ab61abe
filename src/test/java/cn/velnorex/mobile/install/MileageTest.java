/*
 * Checks the mileage step of binding: on ActivityBindOBD1 the typed mileage is sent to the device
 * as an sm command, together with the device number and user. After the 设置成功 dialog is
 * acknowledged, the app moves on to ActivityCarInfo.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.velnorex.mobile.install.activity.ActivityBindOBD1;
import cn.velnorex.mobile.install.activity.ActivityCarInfo;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer sets an online device's mileage, then goes on to bind its car. */
@RunWith(RobolectricTestRunner.class)
public class MileageTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void setMileageThenBindCar() throws Exception {
		Activity devices = Steps.onlineDevices(Steps.login());
		Steps.click(devices.findViewById(R.id.ty_online_devices), "OBD1001");
		Activity setting = Steps.next(ActivityBindOBD1.class);

		// The mileage goes out as the command's parameter unchanged, as text.
		Steps.type(setting, R.id.et_mileage, "12000");
		Harness.click(setting, "设置");
		Steps.dialog("设置成功");
		Steps.answer("确定");

		// Mileage is set by a device command through obdSendCommand.do, with commandtype sm.
		StubServer.Request r = h.request("obdSendCommand.do");
		assertEquals("sm", r.fields.get("commandtype"));
		assertEquals("12000", r.fields.get("parameter"));
		assertEquals("OBD1001", r.fields.get("deviceNo"));
		assertEquals("1001", r.fields.get("userId"));
		// Acknowledging the success dialog is what starts the car screen; Steps.next fails if it
		// does not start.
		Steps.next(ActivityCarInfo.class);
	}
}
