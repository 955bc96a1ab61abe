/*
 * Checks picking a device to test. The list is loaded for the agent, and typing a number
 * re-queries with it. Clicking OBD1001 starts ActivityTestMain with the device and also stores it
 * in preferences, and the test screen shows it.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.install.activity.ActivityTestDevices;
import cn.velnorex.mobile.install.activity.ActivityTestMain;
import cn.velnorex.mobile.install.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer finds an online device by number and opens its tests. */
@RunWith(RobolectricTestRunner.class)
public class PickTestDeviceTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void pickDeviceToTest() throws Exception {
		Activity devices = Steps.open(Steps.login(), "测试设备", ActivityTestDevices.class);
		// 13800000001 is shown from the stub's first list reply, so waiting on it ensures the list
		// has loaded.
		Steps.shows(devices, "13800000001");
		assertEquals("2001", h.request("appOnlineOBDList.do").fields.get("agentId"));

		Steps.type(devices, R.id.ev_deviceNo, "1001");
		Steps.loaded();
		// The search reuses appOnlineOBDList.do, adding the typed number as deviceNo.
		assertEquals("1001", h.request("appOnlineOBDList.do").fields.get("deviceNo"));

		Harness.click(devices, "OBD1001");
		Intent intent = Steps.started(ActivityTestMain.class);
		assertEquals("OBD1001", intent.getStringExtra("obdId"));
		// The device is kept in preferences as obdId, besides the Intent extra.
		assertEquals("OBD1001", UtilPreference.getStringValue(devices, "obdId"));
		// The Intent is started by hand, as the harness does not start recorded screens itself.
		Activity tests = Harness.start(intent);
		Steps.shows(tests, "OBD1001");
	}
}
