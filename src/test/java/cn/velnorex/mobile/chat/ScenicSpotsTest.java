/*
 * Tests the scenic-spot list and a spot's detail. The list test applies four popup filters and
 * checks the request and the stored sort choice before opening a spot. The other test collects a
 * spot in its detail while the list is stopped, then checks that the resumed list refuses to
 * collect it again.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.velnorex.mobile.chat.activity.ActivityScenicSpots;
import cn.velnorex.mobile.chat.activity.ActivityScenicSpotsDetails;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J8: scenic spots as the self-drive home's 景点 icon opens them, and a spot's detail. */
@RunWith(RobolectricTestRunner.class)
public class ScenicSpotsTest {

	@Rule
	public Harness h = new Harness("server/chat/scenics");

	@Test
	public void filterAndOpenASpot() {
		ActivityScenicSpots a = Robolectric.buildActivity(ActivityScenicSpots.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "黄鹤楼") != null));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("￥70.0元起", "免费", "天下江山第一楼", "5km")));
		Harness.click(a, "距离");
		Popups.click("5公里以内");
		Harness.click(a, "价格");
		Popups.click("500元以下");
		Harness.click(a, "类型");
		Popups.click("历史古迹");
		Harness.click(a, "排序");
		Popups.click("距离最近");
		// Five requests: the first load plus one per popup pick.
		assertTrue(Harness.idleUntil(() -> h.requests("attractionsList.php").size() == 5));
		Map<String, String> f = h.request("attractionsList.php").fields;
		assertEquals("5", f.get("distance"));
		assertEquals("500", f.get("maxPrice"));
		assertEquals("2", f.get("kindId"));
		// The sort is sent as orderType 4, while the preference below holds 3 for the same pick,
		// so the two values are not interchangeable.
		assertEquals("4", f.get("orderType"));
		// The popup marks the choice made.
		assertEquals(3, UtilPreference.getIntValue(a, "scenicspotssort"));

		assertTrue(Harness.idleUntil(() -> Harness.view(a, "黄鹤楼") != null));
		Harness.click(a, "黄鹤楼");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityScenicSpotsDetails.class.getName(), next.getComponent().getClassName());
		assertEquals(70, next.getIntExtra("itemid", 0));
	}

	@Test
	public void aSpotCollectedInItsDetailIsMarkedInTheList() {
		ActivityController<ActivityScenicSpots> list = Robolectric.buildActivity(ActivityScenicSpots.class).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.scenic_spots_listview);
		assertTrue(Harness.idleUntil(() -> rows.getChildCount() > 0));
		// Paused and stopped, not destroyed, so rows is still the live list when it is read after
		// restart.
		list.pause().stop();

		ActivityScenicSpotsDetails d = Robolectric.buildActivity(ActivityScenicSpotsDetails.class,
				new Intent().putExtra("itemid", 70)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(d, "天下江山第一楼") != null));
		assertTrue(Harness.texts(d).containsAll(Arrays.asList("黄鹤楼", "￥70.0元起", "武昌蛇山")));
		Harness.click(d.findViewById(R.id.scenic_spots_detail_collect_rl));
		// The detail saves the collected id here, and the resumed list checks it before
		// collecting.
		assertTrue(Harness.idleUntil(() -> UtilPreference.getIntValue(d, "scenicdetailsitemid") == 70));
		// Scenic spots are collected with mid 25.
		assertEquals("25", h.request("addcollect.php").fields.get("mid"));
		// the position the home saved
		UtilPreference.saveString(d, "locationLat", "30.56");
		UtilPreference.saveString(d, "locationLon", "114.23");
		Harness.click(d, "去这里");
		// The destination is the spot's address with 30.54,114.3, not the position 30.56,114.23
		// saved just above.
		assertEquals("武昌蛇山 30.54,114.3", Harness.navigatedTo());
		d.finish();

		list.restart().start().resume();
		Harness.idle(50);
		// The list row's collect area uses the item_hotel_self_ll id. Row 0 is spot 70, collected
		// in the detail, so the tap is refused and the count stays at one.
		Harness.click(rows.getChildAt(0).findViewById(R.id.item_hotel_self_ll));
		Harness.idle(100);
		assertEquals("已经收藏过了，亲", Harness.toast());
		assertEquals(1, h.requests("addcollect.php").size());
	}
}
