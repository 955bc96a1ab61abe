/*
 * Rates a finished service order with three star bars and a comment, marked anonymous. After the
 * screen finishes with a success toast, the test checks the post to savecomment.php. The item and
 * mall ids come from the intent, and the user name from the saved preferences.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.velnorex.mobile.carservice.activity.ActivitServiceYevaluate;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rate a finished service order. */
@RunWith(RobolectricTestRunner.class)
public class RateServiceTest {
	@Rule public Harness h = new Harness("server/carservice/rate");

	@Test public void sendsTheRatingsAnonymously() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		// 603 and 73 are the ids that the order list's rate button passes in ServiceOrdersTest.
		ActivitServiceYevaluate a = Robolectric.buildActivity(ActivitServiceYevaluate.class,
				new Intent().putExtra("itemid", 603).putExtra("mallid", 73)).setup().get();
		((RatingBar) a.findViewById(R.id.service_yevaluate_ratingBar1)).setRating(5);
		((RatingBar) a.findViewById(R.id.service_yevaluate_ratingBar2)).setRating(4);
		((RatingBar) a.findViewById(R.id.service_yevaluate_ratingBar3)).setRating(3);
		((EditText) a.findViewById(R.id.service_yevaluate_edit)).setText("很满意");
		// The anonymous choice is reached by its text and turns isAnonymous to 1.
		Harness.click(a, "匿名评价");
		Harness.click(a.findViewById(R.id.service_yevaluate_yes));
		// The screen closes itself after submitting, so finishing is the signal that the save went
		// through.
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("评价成功", Harness.toast());
		StubServer.Request r = h.request("savecomment.php");
		assertEquals("603", r.fields.get("itemid"));
		assertEquals("73", r.fields.get("mallid"));
		assertEquals("zhang", r.fields.get("username"));
		// Star values go out as float text without scaling, so 5 stars gives 5.0, unlike the
		// doubled scores of the booking rating.
		assertEquals("5.0", r.fields.get("seller_star"));
		assertEquals("4.0", r.fields.get("seller_qstar"));
		assertEquals("3.0", r.fields.get("seller_astar"));
		assertEquals("很满意", r.fields.get("seller_comment"));
		assertEquals("1", r.fields.get("isAnonymous"));
	}
}
