/*
 * Checks the OBD data test page. One click shows the reply's time and its twelve values, and 刷新
 * fetches it all again with a second request.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer reads the device's OBD data, and reads it again with 刷新. */
@RunWith(RobolectricTestRunner.class)
public class ObdDataTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void obdData() throws Exception {
		Activity tests = Steps.testDevice(Steps.login());
		Harness.click(tests, "OBD");
		Steps.shows(tests, "2015-06-01 10:00");
		// containsAll only checks each value is shown somewhere, not which label it sits beside.
		assertTrue(Harness.texts(tests).containsAll(Arrays.asList("12000", "8.5", "40", "90", "2000", "60",
				"15", "25", "12.6", "14.7", "30", "3600")));
		assertEquals("OBD1001", h.request("appQObd.do").fields.get("deviceNo"));

		Harness.click(tests, "刷新");
		// The refresh shows a progress dialog; waiting for it to close ensures the second request
		// has been answered before counting.
		Steps.loaded();
		assertEquals(2, h.requests("appQObd.do").size());
	}
}
