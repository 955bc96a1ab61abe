/*
 * Tests the home-stay list and detail screens against stub data. The list test applies a price and
 * a type filter through popups, collects the first row and opens a stay; the detail test covers
 * the empty-phone toast, navigation with a device fix, and the facilities screen, where facilities
 * missing from the free list are struck through. A position is saved in preferences before each
 * test and the location fix is cleared after it.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.activity.ActivityHomeStay;
import cn.velnorex.mobile.chat.activity.ActivityHomeStayDetails;
import cn.velnorex.mobile.chat.activity.ActivityHomeStayDetailsMore;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: home stays as the self-drive home's 民宿 icon opens them, a home stay and its facilities. */
@RunWith(RobolectricTestRunner.class)
public class HomeStayTest {

	@Rule
	public Harness h = new Harness("server/chat/homestays");

	@Before
	public void located() {
		// The position is stored as strings, not numbers.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "locationLat", "25.6");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "locationLon", "100.2");
	}

	@After
	public void noFix() {
		// Clears the fix set in aHomeStayAndItsFacilities so it does not carry over into other
		// tests run in the same process.
		LocationClient.setLocation(null);
	}

	@Test
	public void filterCollectAndOpenAHomeStay() {
		ActivityHomeStay a = Robolectric.buildActivity(ActivityHomeStay.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "湖畔小屋") != null));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("优惠价￥268.0", "4.8分", "已订房12次")));
		Harness.click(a, "价格");
		Popups.click("200-300元");
		Harness.click(a, "类型");
		Popups.click("阁楼");
		// Three requests: the first load plus one per filter pick; the fields checked below hold
		// both filters at once, so the second pick keeps the first.
		assertTrue(Harness.idleUntil(() -> h.requests("dormroomList.php").size() == 3));
		Map<String, String> f = h.request("dormroomList.php").fields;
		assertEquals("200", f.get("minPrice"));
		assertEquals("300", f.get("maxPrice"));
		assertEquals("阁楼", f.get("housetype"));

		assertTrue(Harness.idleUntil(() -> Harness.view(a, "湖畔小屋") != null));
		ListView list = (ListView) a.findViewById(R.id.home_stay_listview);
		// Row 0 is the first visible child; clicking its collect area sends a request with mid 29
		// for home stays.
		Harness.click(list.getChildAt(0).findViewById(R.id.item_home_stay_ll));
		assertTrue(Harness.idleUntil(() -> h.request("addcollect.php") != null));
		assertEquals("29", h.request("addcollect.php").fields.get("mid"));

		Harness.click(a, "湖畔小屋");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityHomeStayDetails.class.getName(), next.getComponent().getClassName());
		assertEquals(60, next.getIntExtra("itemid", 0));
	}

	@Test
	public void aHomeStayAndItsFacilities() throws Exception {
		ActivityHomeStayDetails a = Robolectric.buildActivity(ActivityHomeStayDetails.class,
				new Intent().putExtra("itemid", 60)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "洱海边的小屋") != null));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("￥268.0", "2天", "两居", "整租", "4.8分", "地址:大理洱海")));
		Harness.click(a, "电话");
		Harness.idle(100);
		// The stub stay has no phone number, so the call button only shows this toast.
		assertEquals("电话号码为空", Harness.toast());

		BDLocation fix = new BDLocation();
		fix.setLatitude(25.5);
		fix.setLongitude(100.1);
		// The fix, 25.5,100.1, is not what the navigation string must show: after
		// getcoordinate.php is asked, the expected destination is the address with 25.6,100.2.
		LocationClient.setLocation(fix);
		Harness.click(a, "导航");
		assertTrue(Harness.idleUntil(() -> h.request("getcoordinate.php") != null));
		assertEquals("大理洱海 25.6,100.2", Harness.navigatedTo());

		Harness.click(a, "更多房屋信息");
		Intent more = Harness.nextStarted();
		assertEquals(ActivityHomeStayDetailsMore.class.getName(), more.getComponent().getClassName());
		// The free facilities travel as one comma-separated string.
		assertEquals("无线网络,电视,早餐", more.getStringExtra("free"));
		ActivityHomeStayDetailsMore m = (ActivityHomeStayDetailsMore) Harness.start(more);
		assertTrue(Harness.texts(m).containsAll(Arrays.asList("80平米", "14:00", "可开")));
		Harness.click(m, "配套设施");
		TextView wifi = Harness.view(m, "无线网络");
		TextView cable = Harness.view(m, "有线网络");
		// 无线网络 is in that string, so its strike-through bit is 0; 有线网络 is not, so flags &
		// STRIKE_THRU_TEXT_FLAG equals the flag itself.
		assertEquals(0, wifi.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, cable.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
