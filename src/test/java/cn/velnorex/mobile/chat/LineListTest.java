/*
 * Tests the route list and a route's detail. The list first loads with type 0 and the 长线 tab
 * reloads it with type 1; row 0 is then collected and opened. The detail test switches between its
 * tabs and waits for the road book's days to load.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.velnorex.mobile.chat.activity.ActivityLineList;
import cn.velnorex.mobile.chat.activity.ActivityLineListDetails;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J11: driving routes as the self-drive home's 自驾线路 icon opens them, and a route's detail. */
@RunWith(RobolectricTestRunner.class)
public class LineListTest {

	@Rule
	public Harness h = new Harness("server/chat/lines");

	@Test
	public void pickLongRoutesCollectAndOpenOne() {
		ActivityLineList a = Robolectric.buildActivity(ActivityLineList.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "318川藏线") != null));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("【长线】", "总里程:2142公里", "天数:15")));
		// The first load asks for type 0; the tab tap sends one more request, so after 长线 the
		// count is two and the type is 1.
		assertEquals("0", h.request("lineList.php").fields.get("type"));
		Harness.click(a, "长线");
		assertTrue(Harness.idleUntil(() -> h.requests("lineList.php").size() == 2));
		assertEquals("1", h.request("lineList.php").fields.get("type"));

		assertTrue(Harness.idleUntil(() -> Harness.view(a, "318川藏线") != null));
		ListView list = (ListView) a.findViewById(R.id.line_list_listview);
		Harness.click(list.getChildAt(0).findViewById(R.id.item_line_list_collect));
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		// Routes are collected with mid 26.
		assertEquals("26", h.request("addcollect.php").fields.get("mid"));

		Harness.click(a, "318川藏线");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityLineListDetails.class.getName(), next.getComponent().getClassName());
		// The row opens the detail with the route's itemid, 90, the same id the detail test below
		// starts with.
		assertEquals(90, next.getIntExtra("itemid", 0));
	}

	@Test
	public void aRoutesDetailAndRoadBook() {
		ActivityLineListDetails a = Robolectric.buildActivity(ActivityLineListDetails.class,
				new Intent().putExtra("itemid", 90)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "318川藏线") != null));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("老王", "5-10月", "2142公里", "15天", "最美景观大道")));
		Harness.click(a, "推荐理由");
		// The reason tab shows the web view and hides the first detail block, so the two are not
		// shown together.
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_list_reason_webview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.line_list_detail_ll1).getVisibility());
		Harness.click(a, "路书");
		// The road book loads its days after the tab tap, so the test waits for them.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).containsAll(Arrays.asList("第一天", "成都-雅安", "第二天"))));
	}
}
