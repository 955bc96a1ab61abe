/*
 * Browses a service kind's list for a logged-in user with a saved position. It covers the first
 * load with its ad and sub-kind chips, four filter tabs that each reload the list, paging on
 * scroll, and the row actions and order record link. The filter helper waits for a loaded list,
 * picks a choice in the tab's grid popup, and waits for the nth serverList.php request, so each
 * check reads the newest one. A second test picks two filters before the first load arrives and
 * checks that a reload carries both.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.activity.ActivityAutoBeatuty;
import cn.velnorex.mobile.carservice.activity.ActivityCompanyStore;
import cn.velnorex.mobile.carservice.activity.ActivitySubscribeList;
import cn.velnorex.mobile.carservice.activity.ShowCarserviceProduct;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse services of a kind, with filters, paging and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {
	@Rule public Harness h = new Harness("server/carservice/services");

	@Test public void filterPageCollectAndOpen() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "locationLat", "22.5");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "locationLon", "113.9");
		ActivityAutoBeatuty a = Robolectric.buildActivity(ActivityAutoBeatuty.class,
				new Intent().putExtra("service_type", 1).putExtra("kindId", 336)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("精品服务2")));
		assertTrue(Harness.texts(a).contains("汽车美容"));
		assertEquals("39", h.request("ad.php").fields.get("pid"));
		StubServer.Request list = h.request("serverList.php");
		assertEquals("1", list.fields.get("servicetype"));
		assertEquals("336", list.fields.get("kindId"));
		assertEquals("zhang", list.fields.get("username"));
		// lat comes from the saved position, 22.5.
		assertEquals("22.5", list.fields.get("lat"));
		// The chip text is waited for apart from the first service row, since either can show
		// first.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("车贴")));

		ListView rows = (ListView) a.findViewById(R.id.car_service_listview);
		// The first load was request 1, so the rank pick must make it 2, then price 3, distance 4
		// and sort 5.
		filter(a, R.id.rank, 2, 2);
		// Rank choice 2 switches the kind from 336 to 338.
		assertEquals("338", h.request("serverList.php").fields.get("kindId"));
		filter(a, R.id.price, 2, 3);
		// Price choice 2 is the range 500 to 1000.
		assertEquals("500", h.request("serverList.php").fields.get("minPrice"));
		assertEquals("1000", h.request("serverList.php").fields.get("maxPrice"));
		filter(a, R.id.distance, 2, 4);
		// Distance choice 2 sends 5.
		assertEquals("5", h.request("serverList.php").fields.get("distance"));
		filter(a, R.id.sort, 1, 5);
		// The sort reload still carries the kind and price picked before and goes back to page 1,
		// so filters add up instead of replacing each other.
		StubServer.Request sorted = h.request("serverList.php");
		assertEquals("2", sorted.fields.get("orderType"));
		assertEquals("1", sorted.fields.get("page"));
		assertEquals("338", sorted.fields.get("kindId"));
		assertEquals("500", sorted.fields.get("minPrice"));
		// After any reload the list holds 11 entries, and after paging 21, so each page adds 10.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter().getCount() == 11));

		rows.setSelection(rows.getCount() - 1);
		Harness.idle(100);
		// The scroll callback is driven by hand with the idle state once the last row is shown,
		// and that is what loads page 2.
		a.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("serverList.php").fields.get("page"))));
		assertTrue(Harness.idleUntil(() -> rows.getAdapter().getCount() == 21));

		rows.setSelection(0);
		Harness.idle(100);
		Harness.click(Harness.view(a, "精品服务1"));
		Intent detail = Harness.nextStarted();
		assertEquals(ShowCarserviceProduct.class.getName(), detail.getComponent().getClassName());
		assertEquals(501, detail.getIntExtra("itemid", 0));
		// Child 1 is the row of item 501, as the favourite request below shows.
		Harness.click(rows.getChildAt(1).findViewById(R.id.car_service_collect_ll));
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		// Services favourite with mid 19, while products use mid 5.
		assertEquals("19", h.request("addcollect.php").fields.get("mid"));
		assertEquals("501", h.request("addcollect.php").fields.get("itemid"));
		Harness.click(rows.getChildAt(1).findViewById(R.id.car_service_store));
		Intent store = Harness.nextStarted();
		assertEquals(ActivityCompanyStore.class.getName(), store.getComponent().getClassName());
		// The row's store link passes userid 71 as a string extra.
		assertEquals("71", store.getStringExtra("userid"));
		Harness.click(a.findViewById(R.id.service_orderrecord));
		assertEquals(ActivitySubscribeList.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}

	/** Filters picked while the list is still on its way reload it with the last pick's values. */
	@Test public void filterPickedWhileLoading() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		ActivityAutoBeatuty a = Robolectric.buildActivity(ActivityAutoBeatuty.class,
				new Intent().putExtra("service_type", 1).putExtra("kindId", 336)).setup().get();
		// The taps come straight after setup, without waiting for the first load to answer.
		a.findViewById(R.id.price).performClick();
		Screens.pick((AdapterView<?>) Screens.popup().findViewById(R.id.gridview), 2);
		a.findViewById(R.id.sort).performClick();
		Screens.pick((AdapterView<?>) Screens.popup().findViewById(R.id.gridview), 1);
		assertTrue(Harness.idleUntilAnswered());
		// Any recorded request may match, because the number of reloads the early picks cause is
		// not pinned down; one request must carry the sort, the price and page 1 together.
		assertTrue(h.requests("serverList.php").stream().anyMatch(r -> "2".equals(r.fields.get("orderType"))
				&& "500".equals(r.fields.get("minPrice")) && "1".equals(r.fields.get("page"))));
		ListView rows = (ListView) a.findViewById(R.id.car_service_listview);
		// The list must still settle on a full first page once every answer is in.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter().getCount() == 11 && Harness.texts(a).contains("精品服务2")));
	}

	/** Picks a choice of a filter tab once the list has loaded; the list reloads as the nth request. */
	private void filter(ActivityAutoBeatuty a, int tab, int choice, int nth) {
		ListView rows = (ListView) a.findViewById(R.id.car_service_listview);
		// Waiting for a full list first keeps the tab from being used mid-load, a case that
		// filterPickedWhileLoading covers on its own.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter().getCount() == 11));
		Harness.click(a.findViewById(tab));
		Screens.pick((AdapterView<?>) Screens.popup().findViewById(R.id.gridview), choice);
		// nth counts every serverList.php request since the activity opened, including the first
		// load.
		assertTrue(Harness.idleUntil(() -> h.requests("serverList.php").size() == nth));
	}
}
