/*
 * Drives the parts home tab hosted by Hosts.tab. It waits for the news list, checks the fields of
 * the news request, then opens each entry and checks which screen each click starts and the extras
 * it carries. The open helper clicks a view by id and returns the started intent, so one test
 * walks through every entry in turn on the same hosted tab. The city entry ends the walk by
 * handing a result back to the tab and checking that the city label changes.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityInformationPage;
import cn.velnorex.mobile.owner.activity.ActivityMoreCityList;
import cn.velnorex.mobile.owner.activity.ActivityViewpagerAdware;
import cn.velnorex.mobile.owner.activity.ComponentActivity;
import cn.velnorex.mobile.owner.activity.MoreBranfActivity;
import cn.velnorex.mobile.owner.activity.SearchDataActivity;
import cn.velnorex.mobile.owner.fragment.FragmentProduct;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parts home tab (车生活): its news, its entries to the parts, news, search and brand screens, the city. */
@RunWith(RobolectricTestRunner.class)
public class PartsHomeTest {
	@Rule public Harness h = new Harness("server/owner/shop/accessory");

	/**
	 * Asserts the target class of the started intent and returns the intent, so callers can still
	 * check its extras; like every click in these tests, the click waits on idleUntilAnswered
	 * first.
	 */
	private static Intent open(FragmentActivity home, int id, Class<?> screen) {
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(home.findViewById(id));
		Intent next = Next.started();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test public void entriesNewsAndCity() throws Exception {
		FragmentActivity home = Hosts.tab(new FragmentProduct());
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).contains("雨刮更换周期")));
		// The news request must send kindid 519 and elite 1; each value string is compared
		// exactly.
		StubRequestCheck.fields(h.request("articlelist.php"), "kindid=519", "elite=1");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(home, "春季保养要点");
		Intent article = Next.started();
		assertEquals(ActivityViewpagerAdware.class.getName(), article.getComponent().getClassName());
		assertEquals("http://www.carinfo.example/a/1.html", article.getStringExtra("imgurl"));

		// The all-parts entry opens ComponentActivity with status 1 and label 2, and supplies
		// opens the same screen with label 3.
		Intent parts = open(home, R.id.ll_all_car_component, ComponentActivity.class);
		assertEquals(1, parts.getIntExtra("status", -1));
		assertEquals(2, parts.getIntExtra("label", -1));
		assertEquals(3, open(home, R.id.ll_supplies, ComponentActivity.class).getIntExtra("label", -1));
		open(home, R.id.fragment_product_moreinformation, ActivityInformationPage.class);
		open(home, R.id.ll_search_box, SearchDataActivity.class);
		open(home, R.id.more_brand, MoreBranfActivity.class);

		Intent city = open(home, R.id.ll_address, ActivityMoreCityList.class);
		// receiveResult matches the city intent to the request that started the city list and
		// hands back result code 667 with the city under "result"; the tab must then show 广州 in
		// tv_city.
		shadowOf(home).receiveResult(city, 667, new Intent().putExtra("result", "广州"));
		assertEquals("广州", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
	}
}
