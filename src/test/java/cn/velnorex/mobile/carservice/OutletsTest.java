/*
 * Runs the maintenance outlet tab of the home against answers from the outlets fixture, and checks
 * both the screen and the requests it sends. A location fix is set on LocationClient before the
 * home is built, so that the list request carries that position. The @After method clears the fix
 * so that later tests start without one. The single test walks from the first listing through the
 * custom price filter, the kind filter, opening an outlet and taking its changed booking state
 * back, to the reload after the booking records. Two helpers count the outlet rows without headers
 * and fill in the price dialog.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.activity.ActivityHome;
import cn.velnorex.mobile.carservice.activity.ActivityReserveList;
import cn.velnorex.mobile.carservice.activity.ActivitySiteDetail;
import cn.velnorex.mobile.carservice.model.FindBranchVO;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nearby maintenance outlets in the home's tab: located, filtered, opened, and updated on return. */
@RunWith(RobolectricTestRunner.class)
public class OutletsTest {
	/**
	 * Answers requests from the outlets fixture and records them. h.request is read as the latest
	 * request to a path, and h.requests as all of them, which the load counts below rely on.
	 */
	@Rule public Harness h = new Harness("server/carservice/outlets");

	/**
	 * setLocation is static on LocationClient, so the fix would outlive the test unless it is
	 * cleared here.
	 */
	@After public void noFix() {
		LocationClient.setLocation(null);
	}

	@Test public void outletsNearThePhone() {
		// The stored userId 1001 is sent as the userId field of the list request.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "1001");
		BDLocation fix = new BDLocation();
		fix.setLatitude(22.5);
		fix.setLongitude(113.9);
		fix.setCity("深圳市");
		// The home's location callback saves this fix's city, latitude and longitude into
		// preferences, and these values reappear in the list request.
		LocationClient.setLocation(fix);
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		// 维修保养 selects the maintain tab, which the home builds as FragmentFindBranch with flag 2,
		// matching service_type 2 below.
		Harness.click(home, "维修保养");
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).containsAll(Arrays.asList("小保养", "大保养"))));
		// One service shows a formatted price (¥199元), another shows 面议, and the distance reads in
		// kilometres.
		assertTrue(Harness.texts(home).containsAll(Arrays.asList("¥199元", "面议", "南山汽修", "1.2千米")));
		StubServer.Request list = h.request("loadCarCircumBusiServiceList.php");
		assertEquals("POST", list.method);
		// The first load sends service_type 2, the fix's longitude and latitude, user 1001,
		// orderType 4, page 1 and 10 rows per page.
		assertEquals(Arrays.asList("2", "113.9", "22.5", "1001", "4", "1", "10"), Arrays.asList(list.fields.get("service_type"),
				list.fields.get("lon"), list.fields.get("lat"), list.fields.get("userId"), list.fields.get("orderType"),
				list.fields.get("page"), list.fields.get("rows")));
		assertEquals("深圳市", UtilPreference.getStringValue(home, "locationCity"));
		ListView rows = ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
		// Builds the first row after the headers and reads its ad bar, whose URL carries id=3
		// while the maintain tab is selected.
		View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("http://www.site.example/app_ad/?id=3", shadowOf((WebView) first.findViewById(R.id.ad_bar)).getLastLoadedUrl());

		// Item 4 of the price popup opens the custom range dialog. The range 300 to 100 has its
		// lower bound above its upper one, so it is refused with a toast.
		Harness.click(home.findViewById(R.id.price));
		Harness.click(Screens.popup().findViewById(R.id.item4));
		assertTrue(customPrice("300", "100").equals("输入的价格范围有误！"));
		// The popup is opened again for the valid range 100 to 300, which reloads the list with
		// minPrice 100 and maxPrice 300.
		Harness.click(home.findViewById(R.id.price));
		Harness.click(Screens.popup().findViewById(R.id.item4));
		customPrice("100", "300");
		assertTrue(Harness.idleUntil(() -> "300".equals(h.request("loadCarCircumBusiServiceList.php").fields.get("maxPrice"))));
		assertEquals("100", h.request("loadCarCircumBusiServiceList.php").fields.get("minPrice"));
		assertTrue(Harness.idleUntil(() -> outlets(home) == 2));
		// The rank popup loads a kind list for service_type 2, which has two entries. Picking the
		// second one reloads the list with kindId 21.
		Harness.click(home.findViewById(R.id.rank));
		AdapterView<?> kinds = (AdapterView<?>) Screens.popup().findViewById(R.id.listview);
		assertTrue(Harness.idleUntil(() -> kinds.getAdapter().getCount() == 2));
		assertEquals("2", h.request("loadBusiServiceKindList.php").fields.get("service_type"));
		Screens.pick(kinds, 1);
		assertTrue(Harness.idleUntil(() -> "21".equals(h.request("loadCarCircumBusiServiceList.php").fields.get("kindId"))));
		assertTrue(Harness.idleUntil(() -> outlets(home) == 2 && Harness.texts(home).contains("小保养")));

		// Tapping a row starts the detail with the phone's latitude and that row's outlet, and
		// reports a view of service s1 to appUpdateLookCount.
		Harness.click(Harness.view(home, "小保养"));
		Intent detail = Harness.nextStarted();
		assertEquals(ActivitySiteDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("22.5", detail.getStringExtra("lat"));
		FindBranchVO outlet = (FindBranchVO) detail.getSerializableExtra("object");
		assertEquals("s1", outlet.getService_id());
		assertTrue(Harness.idleUntil(() -> h.request("appUpdateLookCount.php") != null));
		assertEquals("s1", h.request("appUpdateLookCount.php").fields.get("service_id"));
		// The outlet is changed and sent back with result 200 as the detail would send it. The
		// next tap on the row then carries maintainflag 1, so the list has replaced its copy of
		// the outlet.
		outlet.setMaintainflag("1");
		shadowOf(home).receiveResult(detail, 200, new Intent().putExtra("object", outlet));
		Harness.click(Harness.view(home, "小保养"));
		assertEquals("1", ((FindBranchVO) Harness.nextStarted().getSerializableExtra("object")).getMaintainflag());

		// The booking records button starts the reserve list. Its result makes the tab load
		// exactly once more, starting again from page 1.
		Harness.click(home.findViewById(R.id.orderrecord));
		Intent records = Harness.nextStarted();
		assertEquals(ActivityReserveList.class.getName(), records.getComponent().getClassName());
		// The load count is taken before the result so that exactly one extra load can be awaited.
		int loads = h.requests("loadCarCircumBusiServiceList.php").size();
		shadowOf(home).receiveResult(records, 200, new Intent().putExtra("reload", true));
		assertTrue(Harness.idleUntil(() -> h.requests("loadCarCircumBusiServiceList.php").size() == loads + 1));
		assertEquals("1", h.request("loadCarCircumBusiServiceList.php").fields.get("page"));
		assertTrue(Harness.idleUntil(() -> outlets(home) == 2));
	}

	/** The outlets the list holds now. */
	private static int outlets(ActivityHome home) {
		// The pull-to-refresh list counts its header views in the adapter, so they are subtracted
		// to leave only the outlets.
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** Enters a price range in the custom price dialog and confirms it; the toast shown then. */
	private static String customPrice(String from, String to) {
		// The dialog read here is the custom price dialog that the popup's item 4 opened.
		AlertDialog dialog = (AlertDialog) Harness.dialog();
		((EditText) dialog.findViewById(R.id.et_fromPrice)).setText(from);
		((EditText) dialog.findViewById(R.id.et_toPrice)).setText(to);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short idle lets the confirm's handling run and show its toast before the toast is
		// read.
		Harness.idle(50);
		return Harness.toast();
	}
}
