/*
 * Tests the self-drive hotel list and a hotel's detail. The list test picks a type and a distance
 * filter, checks that the chosen options reach the request as numbers and that the distance choice
 * is stored in preferences, then collects row 0 and opens the hotel. The detail test covers
 * dialing, navigation without coordinates, and collecting twice, where the second tap sends
 * nothing.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.velnorex.mobile.chat.activity.ActivityHotelSelf;
import cn.velnorex.mobile.chat.activity.ActivityHotelSelfDetails;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9: self-drive hotels as the self-drive home's 酒店 icon opens them, and a hotel's detail. */
@RunWith(RobolectricTestRunner.class)
public class HotelSelfTest {

	@Rule
	public Harness h = new Harness("server/chat/hotels");

	@Test
	public void filterCollectAndOpenAHotel() {
		ActivityHotelSelf a = Robolectric.buildActivity(ActivityHotelSelf.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "江城自驾酒店") != null));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("￥299.0元起", "含停车位", "2km")));
		Harness.click(a, "类型");
		Popups.click("舒适型");
		Harness.click(a, "距离");
		Popups.click("1公里以内");
		// The first load plus two filter picks makes three requests.
		assertTrue(Harness.idleUntil(() -> h.requests("hotelList.php").size() == 3));
		Map<String, String> f = h.request("hotelList.php").fields;
		// Options are sent as numbers: 舒适型 becomes kindId 2 and 1公里以内 becomes distance 1; the same
		// 1 is what the list stores as its distance choice.
		assertEquals("2", f.get("kindId"));
		assertEquals("1", f.get("distance"));
		assertEquals(1, UtilPreference.getIntValue(a, "hotelselfdistance"));

		assertTrue(Harness.idleUntil(() -> Harness.view(a, "江城自驾酒店") != null));
		ListView list = (ListView) a.findViewById(R.id.hotel_self_listview);
		// Collecting sends mid 28 for hotels with the row's itemid 80, the same id the row opens
		// below.
		Harness.click(list.getChildAt(0).findViewById(R.id.item_hotel_self_ll));
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		assertEquals("28", h.request("addcollect.php").fields.get("mid"));
		assertEquals("80", h.request("addcollect.php").fields.get("itemid"));

		Harness.click(a, "江城自驾酒店");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityHotelSelfDetails.class.getName(), next.getComponent().getClassName());
		assertEquals(80, next.getIntExtra("itemid", 0));
	}

	@Test
	public void aHotelsDetail() {
		ActivityHotelSelfDetails a = Robolectric.buildActivity(ActivityHotelSelfDetails.class,
				new Intent().putExtra("itemid", 80)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "江城自驾酒店") != null));
		assertEquals("80", h.request("content.php").fields.get("itemid"));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("￥299.0元起", "含停车位", "汉口江滩")));
		Harness.click(a, "电话");
		// The phone tap starts a dial intent that carries the number as a tel: URI.
		assertEquals("tel:02766668888", Harness.nextStarted().getDataString());
		Harness.click(a, "导航");
		Harness.idle(100);
		// The stub hotel has no coordinates, so navigation shows this toast instead of starting.
		assertEquals("没有找到坐标，无法导航", Harness.toast());
		Harness.click(a.findViewById(R.id.hotel_self_detail_collect_rl));
		// The detail stores the collected id in this preference; the second tap is refused, so the
		// request count stays at one.
		assertTrue(Harness.idleUntil(() -> UtilPreference.getIntValue(a, "hotelselfdetailsitemid") == 80));
		Harness.click(a.findViewById(R.id.hotel_self_detail_collect_rl));
		Harness.idle(100);
		assertEquals("已经收藏过了，亲", Harness.toast());
		assertEquals(1, h.requests("addcollect.php").size());
	}
}
