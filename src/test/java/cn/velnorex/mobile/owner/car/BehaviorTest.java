/*
 * Tests the driving behaviour tab of the home. With an OBD user logged in, tapping the bodyguard
 * tab and then the behaviour entry shows today's figures for "car7". The test then moves from the
 * day report to the month report and the single-trip view, checking the date each request sends:
 * today for the day and trip data, and the year and month for the month report.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driving behaviour (the home's "behavior" tab) by day, by month and by trip. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/behavior");

	@Test public void dayMonthAndTrips() throws Exception {
		Obd.loggedIn();
		ActivityHome home = home();
		// The behaviour entry sits under the bodyguard tab, so that tab is tapped first.
		tap(home, R.id.tv_bodyguard);
		tap(home, R.id.rl_behavior);
		assertEquals("behavior", shown(home));
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).containsAll(Arrays.asList("急加速", "急刹车", "3"))));
		assertEquals("car7", h.request("appDayData.do").fields.get("carId"));
		assertEquals(StringUtil.getCurrentDate(), h.request("appDayData.do").fields.get("rq"));

		Harness.click(home, "月报");
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).contains("超速")));
		// The month report sends only year and month, in the yyyy-MM format.
		assertEquals(StringUtil.getCurrentDate("yyyy-MM"), h.request("appMonthData.do").fields.get("rq"));

		Harness.click(home, "单次行程");
		// The trip row shows its start and end times. Its span from 08:00 to 08:40 matches the
		// "40分钟" duration checked next.
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).contains("08:00——08:40")));
		assertTrue(Harness.texts(home).containsAll(Arrays.asList("行驶里程\n小于1公里", "耗油量\n1.1升", "40分钟", "76")));
		assertEquals(StringUtil.getCurrentDate(), h.request("appCurrentData.do").fields.get("rq"));
	}
}
