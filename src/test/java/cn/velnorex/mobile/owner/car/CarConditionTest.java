/*
 * Tests the car condition screen opened from the home's first tab. With an OBD user logged in, a
 * one-tap scan runs through its items and then shows the score, the plate and the fault code
 * entry. From there the test opens the fault code list with a service phone number and an expired
 * service item. It then switches to the live readings of device "dev7". Every step reads the same
 * scan screen, so the steps must run in this order.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import cn.velnorex.mengcheshang.R;

import cn.velnorex.mobile.owner.activity.ActivityCarCondition;
import cn.velnorex.mobile.owner.activity.ActivityFaultCodes;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityNoticeService;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The one-tap scan (score, fault codes, service items) and the live OBD readings of the car,
 * opened from the home's first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CarConditionTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/car-condition");

	/** The scan runs through its items for about seven seconds of real time. */
	private static boolean waitForScan(BooleanSupplier done) {
		// Retries the wait up to four times, because one idleUntil may return before the
		// seven-second scan ends. The loop stops as soon as done holds.
		for (int i = 0; i < 4 && !done.getAsBoolean(); i++) {
			Harness.idleUntil(done);
		}
		// Checks done once more, so the result reflects the state after the last wait rather than
		// what that wait returned.
		return done.getAsBoolean();
	}

	@Test public void scanThenFaultCodesServiceAndLiveReadings() throws Exception {
		Obd.loggedIn();
		ActivityHome home = home();
		Harness.click(home, "车况检测");
		Intent open = Harness.nextStarted();
		assertEquals(ActivityCarCondition.class.getName(), open.getComponent().getClassName());
		Activity a = Harness.start(open);
		assertTrue(waitForScan(() -> Harness.texts(a).contains("85分")));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("整体车况良好", "鄂A12345", "故障码数量")));
		StubServer.Request scan = h.request("appKeyScan.do");
		assertEquals("car7", scan.fields.get("carId"));
		assertEquals("a7", scan.fields.get("agentId"));
		// The scan sends the car, agent and customer ids of the logged-in OBD user.
		assertEquals("c7", scan.fields.get("custId"));

		Harness.click(a, "故障码数量");
		Intent codes = Harness.nextStarted();
		assertEquals(ActivityFaultCodes.class.getName(), codes.getComponent().getClassName());
		// The fault code screen receives the service phone number from the scan answer as the
		// "telephone" extra.
		assertEquals("4008001234", codes.getStringExtra("telephone"));
		Activity list = Harness.start(codes);
		assertTrue(Harness.idleUntil(() -> Harness.texts(list).contains("P0300  随机多缸失火")));

		ExpandableListView items = (ExpandableListView) a.findViewById(R.id.elv_scan_item);
		// Expanding group 1 and selecting its first child lays out that row, so the expired item
		// can be found by its text.
		items.setSelectedChild(1, 0, true);
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "已到期") != null));
		Harness.click(a, "已到期");
		Intent service = Harness.nextStarted();
		assertEquals(ActivityNoticeService.class.getName(), service.getComponent().getClassName());
		// The expired service item passes its id "m3" to the service notice screen.
		assertEquals("m3", service.getStringExtra("mId"));

		Harness.click(a, "实时车况");
		// The live view shows the mileage reading once appQObd.do answers for device "dev7".
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("12000")));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("里程:", "剩余油量:")));
		assertEquals("dev7", h.request("appQObd.do").fields.get("deviceNo"));
	}
}
