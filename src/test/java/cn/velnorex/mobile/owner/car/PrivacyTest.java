/*
 * Tests the privacy screen's virtual position and GPS switches. The screen first loads the current
 * privacy state, and the tests wait for that request before tapping anything. Setting a virtual
 * position starts the suggestion search screen, where a canned suggestion is geocoded, shown as
 * one marker and chosen by tapping it. That screen finishes with the point as its result, which
 * the test hands back, and the privacy screen then sends it with status 1. Tapping the same button
 * again sends status 0.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivitySettingPrivacy;
import cn.velnorex.mobile.owner.activity.ActivitySuggestionSearch;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The car shown at a searched place instead of its own (a virtual position), and GPS switched off. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
	@Rule public Harness h = new Harness("server/owner/car/privacy");

	/**
	 * The canned results are static and would otherwise leak into other tests.
	 */
	@After public void reset() {
		SuggestionSearch.setResult(null);
		GeoCoder.setGeoCodeResult(null);
	}

	@Test public void virtualPositionFromAPlaceSearch() throws Exception {
		Obd.loggedIn();
		UtilPreference.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "locationCity", "武汉");
		SuggestionResult.SuggestionInfo place = new SuggestionResult.SuggestionInfo();
		place.key = "光谷广场";
		place.city = "武汉";
		place.district = "洪山区";
		SuggestionSearch.setResult(new SuggestionResult(Arrays.asList(place)));
		GeoCoder.setGeoCodeResult(new GeoCodeResult(new LatLng(30.505, 114.398), "光谷广场"));

		Activity a = Robolectric.buildActivity(ActivitySettingPrivacy.class,
				new Intent().putExtra("title", "隐私设置")).setup().get();
		assertTrue(Harness.idleUntil(() -> h.request("appGetPersonPrivacyDetail.do") != null));
		Harness.click(a.findViewById(R.id.ib_lon_lat));
		Intent toSearch = Harness.nextStarted();
		assertEquals(ActivitySuggestionSearch.class.getName(), toSearch.getComponent().getClassName());

		Activity search = Harness.start(toSearch);
		((AutoCompleteTextView) search.findViewById(R.id.searchkey)).setText("光谷");
		assertTrue(Harness.idleUntil(() -> Harness.view(search, "光谷广场") != null));
		Harness.click(search, "光谷广场");
		MapView map = (MapView) search.findViewById(R.id.map);
		assertTrue(Harness.idleUntil(() -> map.getMap().getOverlays().size() == 1));
		map.getMap().performMarkerClick((Marker) map.getMap().getOverlays().get(0));
		// Tapping the marker both picks the place and finishes the search screen. Its result has
		// to be passed back by hand, since Robolectric does not deliver it.
		assertTrue(search.isFinishing());
		shadowOf(a).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

		assertTrue(Harness.idleUntil(() -> "虚拟定位设置成功".equals(Harness.toast())));
		StubServer.Request set = h.request("appVirtualGPS.do");
		assertEquals("1", set.fields.get("statusId"));
		// lat and lon are the geocoded point's doubles written as text, so 30.505 and 114.398 come
		// through unchanged.
		assertEquals("30.505", set.fields.get("lat"));
		assertEquals("114.398", set.fields.get("lon"));
		assertEquals("car7", set.fields.get("carId"));
		assertEquals("u7", set.fields.get("userId"));

		Harness.click(a.findViewById(R.id.ib_lon_lat));
		// The second tap sends statusId 0 to turn the virtual position off, and afterwards no
		// dialog may remain open.
		assertTrue(Harness.idleUntil(() -> h.requests("appVirtualGPS.do").size() == 2));
		assertEquals("0", h.request("appVirtualGPS.do").fields.get("statusId"));
		assertTrue(Harness.idleUntil(() -> Harness.dialog() == null));
	}

	@Test public void gpsSwitchedOff() {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivitySettingPrivacy.class).setup().get();
		assertTrue(Harness.idleUntil(() -> h.request("appGetPersonPrivacyDetail.do") != null));
		Harness.click(a.findViewById(R.id.ib_gps));
		assertTrue(Harness.idleUntil(() -> "GPS关闭成功".equals(Harness.toast())));
		assertEquals("1", h.request("appColseGPS.do").fields.get("statusId"));
	}
}
