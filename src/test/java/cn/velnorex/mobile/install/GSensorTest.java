/*
 * Checks the G-sensor test page of device OBD1001. The readings appear joined by commas, and the
 * request names the device. The position link opens the locate screen with the reading's
 * coordinates; the 碰撞 history lists past readings, each opening the locate screen with its own
 * place.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.install.activity.ActivityTestLocate;
import cn.velnorex.mobile.install.activity.ActivityTestSensorHistory;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer reads the device's G-sensor readings, where they were taken and their history. */
@RunWith(RobolectricTestRunner.class)
public class GSensorTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void sensorReadingsAndHistory() throws Exception {
		Activity tests = Steps.testDevice(Steps.login());
		Harness.click(tests, "G-sensor");
		// The reading's values arrive as a list and are shown comma-joined after the label.
		Steps.shows(tests, "G值变化量：0.1,0.2,0.3");
		Steps.shows(tests, "速度变化值：5,6");
		assertEquals("OBD1001", h.request("appQGsensor.do").fields.get("deviceNo"));

		Harness.click(tests, "点击查看位置");
		// Coordinates are passed to the locate screen as strings, not doubles, so getStringExtra
		// is the matching read.
		Intent locate = Steps.started(ActivityTestLocate.class);
		assertEquals("116.42", locate.getStringExtra("lon"));
		assertEquals("39.92", locate.getStringExtra("lat"));

		Activity history = Steps.open(tests, "碰撞", ActivityTestSensorHistory.class);
		// A history row shows both value lists on one line, separated by three spaces.
		Steps.shows(history, "G值变化量：0.4,0.5,0.6   速度变化值：7,8");
		StubServer.Request r = h.request("appQGsensorList.do");
		// The label clicked, 碰撞, is sent as the names field, so the history is filtered by that
		// name.
		assertEquals("碰撞", r.fields.get("names"));
		assertEquals("OBD1001", r.fields.get("deviceNo"));

		// Rows are clicked by their time text; this row's position (116.43, 39.93) differs from
		// the current reading's (116.42, 39.92), proving the row's own place is used.
		Harness.click(history, "2015-05-30 08:00");
		locate = Steps.started(ActivityTestLocate.class);
		assertEquals("116.43", locate.getStringExtra("lon"));
		assertEquals("39.93", locate.getStringExtra("lat"));
	}
}
