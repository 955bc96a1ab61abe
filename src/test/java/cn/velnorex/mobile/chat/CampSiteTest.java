/*
 * Saves a location, then checks the camp site list and one camp site's details. Each of the four
 * filter popups triggers a new campList.php request, and the last request carries all four picks
 * together. Collecting a row posts addcollect.php, and tapping a row opens the details with its
 * item id. The details screen loads content.php, shows its sections, dials the site's phone and
 * navigates to its place. When a collect is refused, it shows the server's message.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.velnorex.mobile.chat.activity.ActivityCampSite;
import cn.velnorex.mobile.chat.activity.ActivityCampSiteDetails;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6: camp sites near me as the self-drive home's 营地 icon opens them, and a camp site's detail. */
@RunWith(RobolectricTestRunner.class)
public class CampSiteTest {

	@Rule
	public Harness h = new Harness("server/chat/camps");

	@Before
	public void located() {
		// The list request sends this saved latitude as lat, so it is saved before each activity
		// is built.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "locationLat", "30.56");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "locationLon", "114.23");
	}

	@Test
	public void filterCollectAndOpenACampSite() {
		ActivityCampSite a = Robolectric.buildActivity(ActivityCampSite.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "东湖房车营地") != null));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("免费", "门票80.0元")));
		assertEquals("30.56", h.request("campList.php").fields.get("lat"));

		Harness.click(a, "类型");
		Popups.click("海滨营地");
		Harness.click(a, "距离");
		Popups.click("5公里以内");
		Harness.click(a, "价格");
		Popups.click("500元以下");
		Harness.click(a, "排序");
		Popups.click("价格最高");
		// One request at start plus one for each of the four picks makes five, so every pick
		// reloads the list.
		assertTrue(Harness.idleUntil(() -> h.requests("campList.php").size() == 5));
		// The fields hold all four picks at once, so each new filter keeps the earlier ones, and
		// the reload asks for page 1.
		Map<String, String> f = h.request("campList.php").fields;
		assertEquals("440", f.get("kindId"));
		assertEquals("5", f.get("distance"));
		assertEquals("500", f.get("maxPrice"));
		assertEquals("3", f.get("orderType"));
		assertEquals("1", f.get("page"));

		// The reload rebuilds the rows, so the row is waited on again before its child views are
		// read.
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "东湖房车营地") != null));
		ListView list = (ListView) a.findViewById(R.id.camp_site_listview);
		// getChildAt(0) is the first visible row; its collect area sends mid and that row's item
		// id.
		Harness.click(list.getChildAt(0).findViewById(R.id.item_camp_collect_ll));
		assertTrue(Harness.idleUntil(() -> h.request("addcollect.php") != null));
		assertEquals("30", h.request("addcollect.php").fields.get("mid"));
		assertEquals("50", h.request("addcollect.php").fields.get("itemid"));

		Harness.click(a, "东湖房车营地");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityCampSiteDetails.class.getName(), next.getComponent().getClassName());
		assertEquals(50, next.getIntExtra("itemid", 0));
	}

	@Test
	public void aCampSitesDetail() {
		ActivityCampSiteDetails a = Robolectric.buildActivity(ActivityCampSiteDetails.class,
				new Intent().putExtra("itemid", 50)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "四季") != null));
		assertEquals("50", h.request("content.php").fields.get("itemid"));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("免费", "房车 SUV", "12公里", "武汉东湖")));
		Harness.click(a, "营地详情");
		assertEquals(View.VISIBLE, a.findViewById(R.id.camp_site_detail_details).getVisibility());
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("20", "50", "100", "30")));
		Harness.click(a, "电话");
		// The phone number is started as a tel: URI.
		assertEquals("tel:02787654321", Harness.nextStarted().getDataString());
		Harness.click(a, "导航");
		// Navigation is recorded as the place name followed by its two coordinates.
		assertEquals("武汉东湖 30.5,114.4", Harness.navigatedTo());
		// A refused collect shows the server's word.
		Harness.click(a.findViewById(R.id.camp_site_detail_collect_rl));
		assertTrue(Harness.idleUntil(() -> "请先登录".equals(Harness.toast())));
	}
}
