/*
 * Checks the GPS test page: appQGps.do is asked for device OBD1001 and its reply is shown. Tapping
 * the satellite row sends a cxzt command as the logged-in user and shows the count that comes
 * back.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer reads the device's GPS state and asks it for its satellite count. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void gpsStateAndSatellites() throws Exception {
		Activity tests = Steps.testDevice(Steps.login());
		Harness.click(tests, "GPS");
		// 1200 comes from the appQGps.do stub reply; waiting for it ensures the request has been
		// made before it is read.
		Steps.shows(tests, "1200");
		Steps.shows(tests, "点击查看地址");
		assertEquals("OBD1001", h.request("appQGps.do").fields.get("deviceNo"));

		// The satellite row is clicked by id, as its shown text is a value, not a label.
		Harness.click(tests.findViewById(R.id.ll_star));
		// The satellite count 8 comes from the command's stub reply, not from appQGps.do.
		Steps.shows(tests, "8");
		StubServer.Request r = h.request("obdSendCommand.do");
		assertEquals("cxzt", r.fields.get("commandtype"));
		assertEquals("OBD1001", r.fields.get("deviceNo"));
		assertEquals("1001", r.fields.get("userId"));
	}
}
