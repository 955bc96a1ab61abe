/*
 * Tests the navigator tab and the address search it leads to. The phone's position is put in
 * preferences before each test, and the map search classes get canned results through static
 * setters that are cleared after each test. A suggested place is found by keyword, turned into a
 * coordinate by the geocoder, and handed to the ready-to-navigate screen with address type 1. A
 * nearby kind goes straight there with type 3 and its search key. Confirming a marker's dialog
 * starts the navigator, with the start taken from the saved position and the end from the found
 * place.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityNavAddress;
import cn.velnorex.mobile.owner.activity.ActivityReadyNav;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.BaiduNavigatorActivity;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.navisdk.BaiduNaviManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the home's "navigator" tab: an address searched (suggested, or by kind nearby) and the map made ready to navigate to it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/navigation");

	/**
	 * The values are saved as strings, and locationLon 114.35 is the start longitude the navigator
	 * is expected to receive.
	 */
	@Before public void located() {
		android.content.Context c = RuntimeEnvironment.getApplication();
		UtilPreference.saveString(c, "locationCity", "武汉");
		UtilPreference.saveString(c, "locationLat", "30.51");
		UtilPreference.saveString(c, "locationLon", "114.35");
		UtilPreference.saveString(c, "locationAddress", "武汉市洪山区珞喻路");
	}

	/**
	 * The canned results are static, so they would carry into the next test if they were not
	 * reset.
	 */
	@After public void reset() {
		SuggestionSearch.setResult(null);
		GeoCoder.setGeoCodeResult(null);
		PoiSearch.setResult(null);
	}

	@Test public void suggestedAddressShownReadyToNavigate() throws Exception {
		SuggestionResult.SuggestionInfo place = new SuggestionResult.SuggestionInfo();
		place.key = "武汉大学";
		place.city = "武汉";
		place.district = "武昌区";
		SuggestionSearch.setResult(new SuggestionResult(Arrays.asList(place)));
		GeoCoder.setGeoCodeResult(new GeoCodeResult(new LatLng(30.54, 114.36), "武汉大学"));

		ActivityHome tab = home();
		tap(tab, R.id.tv_bodyguard);
		tap(tab, R.id.rl_navigator);
		assertEquals("navigator", shown(tab));
		MapView car = (MapView) tab.findViewById(R.id.navigation_map);
		// The car marker appears only after the tab loads, so the test waits for it before
		// checking its icon.
		assertTrue(Harness.idleUntil(() -> car.getMap().getOverlays().size() == 1));
		// started but standing (blue), heading east (the fifth of sixteen directions)
		assertEquals(R.drawable.ic_car_colorblue5, ((Marker) car.getMap().getOverlays().get(0)).getIcon().getResourceId());
		Harness.click(tab, "搜地点、去哪里");
		Intent search = Harness.nextStarted();
		assertEquals(ActivityNavAddress.class.getName(), search.getComponent().getClassName());
		Activity a = Harness.start(search);
		((AutoCompleteTextView) a.findViewById(R.id.searchkey)).setText("武大");
		// Typing the keyword is enough to trigger the suggestion search, and its one canned result
		// becomes the list item tapped next.
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "武汉大学") != null));
		Harness.click(a, "武汉大学");
		// Host.nextStarted polls until something has started, whereas a single Harness.nextStarted
		// call can return null when nothing has started yet, as the keyword test shows.
		Intent ready = Host.nextStarted();
		assertEquals(ActivityReadyNav.class.getName(), ready.getComponent().getClassName());
		assertEquals(1, ready.getIntExtra("addressType", 0));

		Activity map = Harness.start(ready);
		MapView view = (MapView) map.findViewById(R.id.map);
		// There is no waiting here: the place's marker is already on the map once the screen has
		// started, unlike in the nearby search below.
		assertEquals(1, view.getMap().getOverlays().size());
		view.getMap().performMarkerClick((Marker) view.getMap().getOverlays().get(0));
		AlertDialog go = (AlertDialog) Harness.dialog();
		assertTrue(Harness.texts(go.getWindow().getDecorView()).contains("从当前位置导航到武汉大学"));
		// The test starts the navigation engine itself and idles briefly before confirming, so
		// that the positive button can start the navigator.
		BaiduNaviManager.getInstance().initEngine(map, null, null, null);
		Harness.idle(50);
		go.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent navigator = Host.nextStarted();
		assertEquals(BaiduNavigatorActivity.class.getName(), navigator.getComponent().getClassName());
		// End latitude 30.54 is the geocoded place, and start longitude 114.35 is the saved phone
		// position.
		assertEquals(30.54, navigator.getDoubleExtra(BaiduNaviManager.KEY_END_LATITUDE, 0), 1e-9);
		assertEquals(114.35, navigator.getDoubleExtra(BaiduNaviManager.KEY_START_LONGITUDE, 0), 1e-9);
	}

	@Test public void nearbyKindSearchedAroundThePhone() throws Exception {
		PoiInfo station = new PoiInfo();
		station.name = "中石化珞喻路站";
		station.address = "珞喻路8号";
		station.location = new LatLng(30.52, 114.37);
		PoiSearch.setResult(new PoiResult(Arrays.asList(station)));

		Activity a = Robolectric.buildActivity(ActivityNavAddress.class).setup().get();
		Harness.click(a, "加油站");
		Intent ready = Harness.nextStarted();
		assertEquals(ActivityReadyNav.class.getName(), ready.getComponent().getClassName());
		assertEquals(3, ready.getIntExtra("addressType", 0));
		assertEquals("加油站", ready.getStringExtra("searchKey"));

		Activity map = Harness.start(ready);
		MapView view = (MapView) map.findViewById(R.id.map);
		assertTrue(Harness.idleUntil(() -> view.getMap().getOverlays().size() == 1));
		view.getMap().performMarkerClick((Marker) view.getMap().getOverlays().get(0));
		// The dialog names the POI by its address field rather than its name.
		assertTrue(Harness.texts(Harness.dialog().getWindow().getDecorView()).contains("从当前位置导航到珞喻路8号"));
	}

	@Test public void aKeywordIsNeededToSearch() {
		Activity a = Robolectric.buildActivity(ActivityNavAddress.class).setup().get();
		Harness.click(a, "搜索");
		assertTrue(Harness.idleUntil(() -> "请输入关键词".equals(Harness.toast())));
		// Without a keyword the search only shows a toast and starts nothing.
		assertEquals(null, Harness.nextStarted());
	}
}
