/*
 * Tests the store's call and visitor record lists against the records stub folder. Each test first
 * saves a logged-in user "zhang", because both lists send that username with each request. The
 * call list test follows one screen through three requests in order: the first page of app calls,
 * the second page loaded by a pull-up, and a switch to web calls that starts again at page 1. It
 * then checks that the call-back button dials the listed number.
 */
package cn.velnorex.mobile.owner.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityStoreCallList;
import cn.velnorex.mobile.owner.activity.ActivityStoreVisitList;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store's call and visitor records, paged, by app or web, with a call back. */
@RunWith(RobolectricTestRunner.class)
public class StoreRecordsTest {
	@Rule public Harness h = new Harness("server/owner/account/records");

	@Test public void pagesTheCallsSwitchesTheirSourceAndCallsBack() {
		Screens.login("7", "zhang");
		Activity a = Robolectric.buildActivity(ActivityStoreCallList.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("宏达修理厂")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("李四", "13700000000", "2016-05-03 10:20")));
		Map<String, String> f = h.request("call_recordlist.php").fields;
		// The first request sends the app source (fromid 2), page 1 and ten rows per page.
		assertEquals("zhang 2 1 10", f.get("username") + " " + f.get("fromid") + " " + f.get("page") + " " + f.get("rows"));

		// The drag past the refresh distance loads the next page, so a second request must arrive
		// carrying page 2.
		Screens.pullUp(a.findViewById(R.id.store_calllist_listview));
		assertTrue(Harness.idleUntil(() -> h.requests("call_recordlist.php").size() == 2));
		assertEquals("2", h.request("call_recordlist.php").fields.get("page"));

		// Switching to web calls sets fromid to 1 and resets the page to 1, which makes this the
		// third request.
		Harness.click(a, "网站来电");
		assertTrue(Harness.idleUntil(() -> h.requests("call_recordlist.php").size() == 3));
		f = h.request("call_recordlist.php").fields;
		assertEquals("1 1", f.get("fromid") + " " + f.get("page"));

		assertTrue(Harness.idleUntil(() -> Harness.view(a, "回拨") != null));
		Harness.click(a, "回拨");
		Intent call = Harness.nextStarted();
		// The call back uses ACTION_CALL with a tel: URI built from the caller's number shown in
		// the list.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000000", call.getDataString());
	}

	@Test public void listsTheVisitors() {
		Screens.login("7", "zhang");
		Activity a = Robolectric.buildActivity(ActivityStoreVisitList.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("顺风汽修")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("王五", "13600000000", "2016-05-04 09:00")));
		Map<String, String> f = h.request("visitor_recordlist.php").fields;
		// The visitor list sends the same username, source and page fields as the call list.
		assertEquals("zhang 2 1", f.get("username") + " " + f.get("fromid") + " " + f.get("page"));
		assertFalse(a.findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide).isShown());
	}
}
