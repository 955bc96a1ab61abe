/*
 * Opens an outlet's review list with a business id and a service id, then checks the first page of
 * reviews and the POST behind it. It then scrolls the inner list to its last row and pulls up on
 * the pull-to-refresh wrapper. That pull must request page 2 and grow the adapter.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.activity.ActivitySiteEvaluate;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An outlet's reviews, two a page, more on a pull up. */
@RunWith(RobolectricTestRunner.class)
public class OutletReviewsTest {
	@Rule public Harness h = new Harness("server/carservice/outlet-reviews");

	@Test public void reviewsPageByPage() {
		Activity a = Robolectric.buildActivity(ActivitySiteEvaluate.class,
				new Intent().putExtra("busiId", "b1").putExtra("serviceId", "s1")).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).containsAll(Arrays.asList("全部(3)", "李四", "态度很好", "王五"))));
		StubServer.Request r = h.request("loadBusiServiceEvaList.php");
		assertEquals("POST", r.method);
		// Page 1 asks for 2 rows, and both ids come straight from the intent extras.
		assertEquals(Arrays.asList("b1", "s1", "1", "2"),
				Arrays.asList(r.fields.get("busiId"), r.fields.get("serviceId"), r.fields.get("page"), r.fields.get("rows")));
		ListView rows = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// The pull only loads more from the bottom, so the list is first scrolled to its last row
		// and given time to lay out.
		rows.setSelection(rows.getCount() - 1);
		Harness.idle(100);
		// The gesture goes to the wrapper view rather than its inner ListView, because the
		// pull-to-refresh wrapper is what tracks the drag.
		Screens.pullUp(a.findViewById(R.id.listview));
		assertTrue(Harness.idleUntil(() -> "2".equals(h.request("loadBusiServiceEvaList.php").fields.get("page"))));
		// 1 + 4 means one adapter entry beyond the four review rows that the two pages bring.
		assertTrue(Harness.idleUntil(() -> rows.getAdapter().getCount() == 1 + 4));
	}
}
