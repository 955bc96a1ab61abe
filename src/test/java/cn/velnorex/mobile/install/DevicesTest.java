/*
 * Checks the device list screen: each state's tab queries the server with the agent id from login,
 * and an empty tab shows its no-data view. Typing a number re-queries the online list, and
 * clicking an online device starts ActivityBindOBD1 with that device and records the device state.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;

import cn.velnorex.mobile.install.activity.ActivityBindOBD1;
import cn.velnorex.mobile.install.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer's devices by state, searched by number; an online device opens its setting. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void devicesByStateWithSearch() throws Exception {
		Activity devices = Steps.onlineDevices(Steps.login());
		// Opening the screen queries the full list, and turning to the online tab queries online
		// devices, both for agent 2001.
		assertEquals("2001", h.request("queryAllOBD.do").fields.get("agentId"));
		assertEquals("2001", h.request("onlineOBD.do").fields.get("agentId"));

		// Tab 3 is the bound devices' table; its stub reply has no rows, so the no-data view
		// becomes visible.
		Steps.tab(devices, 3);
		assertTrue(h.request("bindOBD.do") != null);
		assertEquals(View.VISIBLE, devices.findViewById(R.id.tv_not_data).getVisibility());

		TableLayout online = Steps.tab(devices, 2);
		Steps.type(devices, R.id.et_search, "1001");
		Steps.loaded();
		// The search makes a third onlineOBD.do request, and that request carries the typed number
		// as deviceNo.
		assertEquals(3, h.requests("onlineOBD.do").size());
		assertEquals("1001", h.request("onlineOBD.do").fields.get("deviceNo"));

		Steps.click(online, "OBD1001");
		Intent intent = Steps.started(ActivityBindOBD1.class);
		assertEquals("OBD1001", intent.getStringExtra("obdId"));
		// Clicking from the online tab stores 2 as deviceStatus in preferences before the setting
		// screen opens.
		assertEquals(2, UtilPreference.getIntValue(devices, "deviceStatus"));
	}
}
