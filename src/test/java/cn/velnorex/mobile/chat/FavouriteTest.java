/*
 * Collects tour 31 from row 1 of the tour list, then tour 30 from its detail screen, and checks
 * that the resumed list refuses to collect row 0 again and sends no request. The list controller
 * is paused and stopped rather than destroyed, so the same ListView is read again after restart.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.velnorex.mobile.chat.activity.ActivitySelfTravel;
import cn.velnorex.mobile.chat.activity.ActivitySelfTravelDeatils;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J3: saving a tour as a favourite from its row and from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

	@Rule
	public Harness h = new Harness("server/chat/trips");

	/**
	 * Clicks the collect area of one row; getChildAt counts only laid-out children, so the row
	 * must already be on screen.
	 */
	private static void clickStar(ListView list, int row) {
		Harness.click(list.getChildAt(row).findViewById(R.id.item_self_travel_ll));
	}

	@Test
	public void collectFromTheListAndFromTheDetail() {
		ActivityController<ActivitySelfTravel> list = Robolectric.buildActivity(ActivitySelfTravel.class,
				new Intent().putExtra("travelType", 2)).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.self_travel_listview);
		// At least two rows must show, since the star of row 1 is clicked next.
		assertTrue(Harness.idleUntil(() -> rows.getChildCount() > 1));

		clickStar(rows, 1);
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		StubServer.Request r = h.request("addcollect.php");
		assertEquals("www.travelhost.example", r.host);
		assertEquals("24", r.fields.get("mid"));
		assertEquals("31", r.fields.get("itemid"));
		// The second click on the same row is stopped in the app: the toast changes and the
		// request count below stays at one.
		clickStar(rows, 1);
		Harness.idle(100);
		assertEquals("已经收藏过了，亲", Harness.toast());
		assertEquals(1, h.requests("addcollect.php").size());

		list.pause().stop();
		ActivitySelfTravelDeatils detail = Robolectric.buildActivity(ActivitySelfTravelDeatils.class,
				new Intent().putExtra("itemid", 30)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(detail, "川藏线自驾") != null));
		Harness.click(detail.findViewById(R.id.self_travel_detail_collect_ll));
		// The detail keeps the collected tour for the list it goes back to.
		assertTrue(Harness.idleUntil(() -> UtilPreference.getIntValue(detail, "selftravelitemid") == 30));
		// Only the detail's request carries itemid 30 and the second host, so these two checks
		// tell it apart from the list's first request.
		assertEquals("30", h.request("addcollect.php").fields.get("itemid"));
		assertEquals("www.tourapp.example", h.request("addcollect.php").host);
		detail.finish();

		list.restart().start().resume();
		Harness.idle(100);
		// Row 0 holds tour 30, collected on the detail screen; the already-collected toast and a
		// count still at two show that the list read back what the detail kept.
		clickStar(rows, 0);
		Harness.idle(100);
		assertEquals("已经收藏过了，亲", Harness.toast());
		assertEquals(2, h.requests("addcollect.php").size());
	}
}
