/*
 * Checks the news page: picking a city and passing it back, changing the news kind, searching,
 * paging by pulling up, and opening and collecting an article. Every test starts through openNews,
 * so each later step acts on a loaded list. A result between screens is handed over through
 * Robolectric's shadows, and request fields are read through the Harness rule h.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityInforMationDetails;
import cn.velnorex.mobile.owner.activity.ActivityInformationPage;
import cn.velnorex.mobile.owner.activity.ActivityMoreCityList;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 19 and 20: the city picker, the news list and an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@Rule public Harness h = new Harness("server/owner/shop/news");

	/**
	 * Returns only after 机油多久换一次 is listed, which shows the first article list has been loaded.
	 */
	private ActivityInformationPage openNews() {
		ActivityInformationPage a = Robolectric.buildActivity(ActivityInformationPage.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("机油多久换一次")));
		return a;
	}

	@Test public void cityPickerSavesAndShowsTheCity() throws Exception {
		ActivityInformationPage a = openNews();
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.search_city_ll));
		Intent pick = Harness.nextStarted();
		// The picker is started from the intent the news page sent, so that same intent can be
		// matched when the result is passed back.
		ActivityMoreCityList c = (ActivityMoreCityList) Harness.start(pick);
		assertTrue(Harness.idleUntil(() -> Harness.texts(c).contains("上海")));
		assertEquals("2", h.request("article/city.php").fields.get("appid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(c, "上海");
		assertTrue(c.isFinishing());
		ShadowActivity sc = shadowOf(c);
		// Picking a city finishes the picker with result code 667. It saves the city name and its
		// area id under the keys seacrhcity and seacrhcityareaid, spelled as they stand.
		assertEquals(667, sc.getResultCode());
		assertEquals("上海", UtilPreference.getStringValue(c, "seacrhcity"));
		assertEquals("2", UtilPreference.getStringValue(c, "seacrhcityareaid"));
		// Robolectric does not deliver a started activity's result by itself, so receiveResult
		// hands the picker's code and intent to the news page, which then shows 上海.
		shadowOf(a).receiveResult(pick, sc.getResultCode(), sc.getResultIntent());
		assertEquals("上海", ((TextView) a.findViewById(R.id.search_city)).getText().toString());
		// a search then asks for the news of the picked city
		((EditText) a.findViewById(R.id.search_edittext)).setText("轮胎");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.search_img));
		assertTrue(Harness.idleUntil(() -> "轮胎".equals(h.request("articlelist.php").fields.get("keyword"))));
		// The search sends the saved area id 2 as city, not the city name.
		assertEquals("2", h.request("articlelist.php").fields.get("city"));
	}

	@Test public void newsListByKindSearchAndPage() {
		ActivityInformationPage a = openNews();
		assertTrue(Harness.texts(a).contains("车展开幕"));
		// The page opens on kind 520, and tapping 新车资讯 asks again with 521.
		assertEquals("520", h.request("articlelist.php").fields.get("kindid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "新车资讯");
		assertTrue(Harness.idleUntil(() -> "521".equals(h.request("articlelist.php").fields.get("kindid"))));
		View loading = a.findViewById(R.id.bnav_rg_main_auxiliary_guide);
		// The loading view must be gone before the new kind's articles are checked.
		assertTrue(Harness.idleUntil(() -> loading.getVisibility() == View.GONE));
		assertTrue(Harness.texts(a).contains("新款轮胎上市"));

		((EditText) a.findViewById(R.id.search_edittext)).setText("轮胎");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.search_img));
		assertTrue(Harness.idleUntil(() -> "轮胎".equals(h.request("articlelist.php").fields.get("keyword"))));
		// A new search starts again at page 1.
		assertEquals("1", h.request("articlelist.php").fields.get("page"));

		ListView list = (ListView) a.findViewById(R.id.information_listview);
		assertTrue(Harness.idleUntilAnswered());
		assertEquals(2, list.getAdapter().getCount());
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) a.findViewById(R.id.information_scroll);
		// scrolled to its end, a pull up starts loading the next page
		assertTrue(Harness.idleUntil(() -> {
			scroll.getRefreshableView().fullScroll(View.FOCUS_DOWN);
			if (!scroll.getRefreshableView().canScrollVertically(1)) {
				Pull.up(scroll);
			}
			return scroll.isRefreshing();
		}));
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("articlelist.php").fields.get("page"))));
		// The second page keeps the keyword of the search.
		assertEquals("轮胎", h.request("articlelist.php").fields.get("keyword"));
	}

	@Test public void articleShowsAndIsCollected() throws Exception {
		// Both userid and username are saved first, and the collect request is checked for the
		// username.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userid", "7");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		ActivityInformationPage a = openNews();
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "机油多久换一次");
		Intent next = Harness.nextStarted();
		// Tapping an article passes its id 301 as the int extra itemid.
		assertEquals(301, next.getIntExtra("itemid", 0));
		Activity d = Harness.start(next);
		assertTrue(d instanceof ActivityInforMationDetails);
		assertTrue(Harness.idleUntil(() -> Harness.texts(d).contains("2016-03-25")));
		assertEquals("301", h.request("article/content.php").fields.get("itemid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(d, "收藏");
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		// An article is collected with mid 27, where the product tests expect 16.
		assertEquals("27", h.request("addcollect.php").fields.get("mid"));
		assertEquals("301", h.request("addcollect.php").fields.get("itemid"));
		assertEquals("zhang", h.request("addcollect.php").fields.get("username"));
	}
}
