/*
 * Checks the trip list screen opened with int travelType 2 against the trips stub set: its first
 * request, the filter popups that each reload the list, opening a tour's detail, and loading a
 * second page on scroll. start() waits for the first row and for the start and end filters to get
 * click listeners, so the filters are not tapped before they can respond. Each filter choice adds
 * one travelList.php request, so the tests wait on the request count rather than a fixed delay.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.velnorex.mobile.chat.activity.ActivitySelfTravel;
import cn.velnorex.mobile.chat.activity.ActivitySelfTravelDeatils;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: group tours as the self-drive home's 国内游 icon opens them (int extra travelType 2). */
@RunWith(RobolectricTestRunner.class)
public class SelfTravelTest {

	@Rule
	public Harness h = new Harness("server/chat/trips");

	private ActivitySelfTravel start() {
		ActivitySelfTravel a = Robolectric.buildActivity(ActivitySelfTravel.class,
				new Intent().putExtra("travelType", 2)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "川藏线自驾") != null
				&& a.findViewById(R.id.self_travel_start).hasOnClickListeners()
				&& a.findViewById(R.id.self_travel_end).hasOnClickListeners()));
		return a;
	}

	@Test
	public void filterByCityAndMonthThenOpenATour() throws Exception {
		ActivitySelfTravel a = start();
		assertTrue(Harness.texts(a).contains("国内游"));
		// The first list request asks for page 1 with godate 0; the month filter later replaces
		// that 0.
		Map<String, String> f = h.request("travelList.php").fields;
		assertEquals("2", f.get("travelType"));
		assertEquals("1", f.get("page"));
		assertEquals("0", f.get("godate"));
		// The origin city list is fetched with the same type value the list uses.
		assertEquals("2", h.request("origincityList.php").fields.get("type"));

		Harness.click(a, "出发地");
		Popups.click("宜昌");
		// Picking 宜昌 causes the second list request, which carries that city's stub code 1705 as
		// fromadd.
		assertTrue(Harness.idleUntil(() -> h.requests("travelList.php").size() == 2));
		assertEquals("1705", h.request("travelList.php").fields.get("fromadd"));
		Harness.click(a, "目的地");
		Popups.click("拉萨");
		assertTrue(Harness.idleUntil(() -> h.requests("travelList.php").size() == 3));
		Harness.click(a, "出发时间");
		Popups.click("2025年03月");
		assertTrue(Harness.idleUntil(() -> h.requests("travelList.php").size() == 4));
		f = h.request("travelList.php").fields;
		assertEquals("1705", f.get("fromadd"));
		assertEquals("2601", f.get("toadd"));
		// Filters accumulate: the fourth request still has origin and destination, and the month
		// choice 2025年03月 is sent as 202503.
		assertEquals("202503", f.get("godate"));

		// The filters reload the list, so the row is waited for again before it is tapped.
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "川藏线自驾") != null));
		Harness.click(a, "川藏线自驾");
		Intent next = Harness.nextStarted();
		assertEquals(ActivitySelfTravelDeatils.class.getName(), next.getComponent().getClassName());
		// The tapped row's id, 30 in the stub data, is passed to the detail screen as itemid.
		assertEquals(30, next.getIntExtra("itemid", 0));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		ActivitySelfTravel a = start();
		assertTrue(Harness.texts(a).contains("面议"));
		ListView list = (ListView) a.findViewById(R.id.self_travel_listview);
		list.setSelection(9);
		Harness.idle(50);
		// The scroll callback is invoked directly with the idle state after the selection moves to
		// position 9; the test expects this to request page 2.
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Harness.idleUntil(() -> h.requests("travelList.php").size() == 2));
		StubServer.Request r = h.request("travelList.php");
		assertEquals("2", r.fields.get("page"));
		// The second page is appended, not swapped in, so the adapter grows to 20 rows.
		assertTrue(Harness.idleUntil(() -> list.getAdapter().getCount() == 20));
	}
}
