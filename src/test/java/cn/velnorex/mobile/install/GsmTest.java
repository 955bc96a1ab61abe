/*
 * Checks the GSM test page, which the test screen shows without a click: speed, mileage, drive
 * state and online state from appQGsm.do. Tapping the signal row sends a cxzt command and shows
 * the csq value with its 0–31 range.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer reads the device's GSM state and asks it for its signal strength. */
@RunWith(RobolectricTestRunner.class)
public class GsmTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void gsmStateAndSignal() throws Exception {
		Activity tests = Steps.testDevice(Steps.login());
		// The GSM values are shown as label:value texts and must match exactly.
		Steps.shows(tests, "速度:55");
		Steps.shows(tests, "里程:1300");
		Steps.shows(tests, "状态:行驶");
		Steps.shows(tests, "在线");
		assertEquals("OBD1001", h.request("appQGsm.do").fields.get("deviceNo"));

		// The signal row is clicked by id; its reply text appends the csq range to the value 25.
		Harness.click(tests.findViewById(R.id.ll_csq));
		Steps.shows(tests, "25 (csq值为0——31)");
		assertEquals("cxzt", h.request("obdSendCommand.do").fields.get("commandtype"));
	}
}
