/*
 * Checks the hotel list screen against answers from the hotels-city fixture. The screen asks for
 * hotels only once a location fix gives it a city, filters the loaded hotels by the typed name,
 * and reloads from page 1 when the city picker returns another city. The test then opens a hotel's
 * room page. The fix is static on LocationClient, so it is cleared after each test; without that,
 * the test that expects no position would still have one.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mobile.chat.activity.ActivityCityList;
import cn.velnorex.mobile.chat.activity.ActivityHotel;
import cn.velnorex.mobile.chat.activity.ActivityHotelRoomList;
import cn.velnorex.mobile.chat.model.TravelVO;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: hotels in my city, the city picker, and a hotel's page. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

	/**
	 * Serves the hotels-city fixture and records each request so the tests can check its fields.
	 */
	@Rule
	public Harness h = new Harness("server/chat/hotels-city");

	@After
	public void noFix() {
		LocationClient.setLocation(null);
	}

	@Test
	public void hotelsOfMyCityAnotherCityAndAHotel() throws Exception {
		BDLocation fix = new BDLocation();
		fix.setCity("武汉市");
		fix.setLatitude(30.56);
		fix.setLongitude(114.23);
		// The fix supplies the city 武汉市 and a position, and the list request waits for it.
		LocationClient.setLocation(fix);
		ActivityHotel a = Robolectric.buildActivity(ActivityHotel.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "江汉饭店") != null));
		// The first list request asks with travelType 5 and starts at page 1.
		assertEquals("5", h.request("travelList.do").fields.get("travelType"));
		assertEquals("1", h.request("travelList.do").fields.get("page"));
		EditText name = (EditText) a.findViewById(R.id.et_name);
		// Typing filters the rows by name: 东湖 hides 江汉饭店, and clearing the text shows both hotels
		// again.
		name.setText("东湖");
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "江汉饭店") == null && Harness.view(a, "东湖宾馆") != null));
		name.setText("");
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "江汉饭店") != null && Harness.view(a, "东湖宾馆") != null));

		Harness.click(a, "当前城市");
		Intent pick = Harness.nextStarted();
		assertEquals(ActivityCityList.class.getName(), pick.getComponent().getClassName());
		// The picker is actually started so that its own result code and intent can be fed back
		// through receiveResult, as the system would do.
		Activity cities = Harness.start(pick);
		Harness.click(cities, "北京");
		assertTrue(cities.isFinishing());
		Intent picked = shadowOf(cities).getResultIntent();
		assertEquals("北京", picked.getStringExtra("city"));
		shadowOf(a).receiveResult(pick, shadowOf(cities).getResultCode(), picked);
		// The chosen city replaces the shown address at once, and a second list request follows,
		// again for page 1.
		assertEquals("北京", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
		assertTrue(Harness.idleUntil(() -> h.requests("travelList.do").size() == 2));
		assertEquals("1", h.request("travelList.do").fields.get("page"));
		// Waits until no dialog is showing before a row of the reloaded list is tapped.
		assertTrue(Harness.idleUntil(() -> Harness.dialog() == null));
		Harness.click(a, "江汉饭店");
		Intent hotel = Harness.nextStarted();
		assertEquals(ActivityHotelRoomList.class.getName(), hotel.getComponent().getClassName());
		// The hotel reaches the room page as a Serializable TravelVO under "hotel", and its
		// DRIVING_ID h1 also names the detail page that is loaded.
		assertEquals("h1", ((TravelVO) hotel.getSerializableExtra("hotel")).getDRIVING_ID());
		ActivityHotelRoomList rooms = (ActivityHotelRoomList) Harness.start(hotel);
		assertEquals("江汉饭店", ((TextView) rooms.findViewById(R.id.hotelname)).getText().toString());
		assertEquals("http://www.appmaker.example/hotel/h1.html",
				shadowOf((android.webkit.WebView) rooms.findViewById(R.id.hoteldetail)).getLastLoadedUrl());
		Harness.click(rooms, "返回");
		assertTrue(rooms.isFinishing());
	}

	@Test
	public void withoutAPositionNothingLoads() {
		ActivityHotel a = Robolectric.buildActivity(ActivityHotel.class).setup().get();
		// Even after idling, no travelList request has been made without a fix.
		Harness.idle(300);
		assertNull(h.request("travelList.do"));
	}
}
