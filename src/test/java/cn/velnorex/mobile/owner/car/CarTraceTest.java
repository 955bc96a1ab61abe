/*
 * Checks the day driving record screen and the trip replay it opens. The record screen asks
 * appDriverRecord.do for one day, passed as rq in yyyyMMdd form, and lists that day's trips.
 * Tapping a trip starts the trace map activity, which asks appLonAndLat.do for the trip's start
 * and end time.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCarTrace;
import cn.velnorex.mobile.owner.activity.ActivityCarTraceMap;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import com.baidu.mapapi.map.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driving record of a day, and one of its trips played back on the map. */
@RunWith(RobolectricTestRunner.class)
public class CarTraceTest {
	@Rule public Harness h = new Harness("server/owner/car/car-trace");

	@Test public void dayReportThenATripOnTheMap() throws Exception {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivityCarTrace.class,
				new Intent().putExtra("permission", true)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("车牌：鄂A12345")));
		assertTrue(Harness.texts(a).contains("行驶里程：12.5KM"));
		StubServer.Request day = h.request("appDriverRecord.do");
		assertEquals("car7", day.fields.get("carId"));
		assertEquals(StringUtil.getCurrentDate("yyyyMMdd"), day.fields.get("rq"));

		Harness.click(a, "08:00——08:40");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityCarTraceMap.class.getName(), next.getComponent().getClassName());
		Activity map = Harness.start(next);
		MapView view = (MapView) map.findViewById(R.id.trajectoryplayback_bmapView);
		// The replay is read as done once the map holds two overlays, and the track request is
		// checked only after that, so it has been sent by then.
		assertTrue(Harness.idleUntil(() -> view.getMap().getOverlays().size() == 2));
		StubServer.Request track = h.request("appLonAndLat.do");
		assertEquals("2024-05-06 08:00:00", track.fields.get("startTime"));
		assertEquals("2024-05-06 08:40:00", track.fields.get("endTime"));
	}

	/**
	 * The shown day starts at today. Moving right from today sends nothing, moving left loads the
	 * day before, and moving right again returns to today.
	 */
	@Test public void theDayMovesBackButNotPastToday() {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivityCarTrace.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("车牌：鄂A12345")));
		Harness.click(a.findViewById(R.id.selectRight));
		// A fixed idle is used because there is no event to wait for when nothing should happen,
		// and the count must stay at the first load.
		Harness.idle(200);
		assertEquals(1, h.requests("appDriverRecord.do").size());
		Harness.click(a.findViewById(R.id.selectLeft));
		assertTrue(Harness.idleUntil(() -> h.requests("appDriverRecord.do").size() == 2));
		// dayCalculate works on dash-separated dates, so the dashes are stripped to compare with
		// rq in yyyyMMdd form. h.request yields the second, latest call here.
		String yesterday = StringUtil.dayCalculate(StringUtil.getCurrentDate(), -1).replace("-", "");
		assertEquals(yesterday, h.request("appDriverRecord.do").fields.get("rq"));
		Harness.click(a.findViewById(R.id.selectRight));
		assertTrue(Harness.idleUntil(() -> h.requests("appDriverRecord.do").size() == 3));
		assertEquals(StringUtil.getCurrentDate("yyyyMMdd"), h.request("appDriverRecord.do").fields.get("rq"));
	}
}
