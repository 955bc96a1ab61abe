/*
 * Opens the review list for service item 501 and checks that the reviews in the server's answer
 * appear, that anonymous reviews show 匿名 in place of a name, and that the list request asks for
 * page 1 of 8 rows.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.carservice.activity.ActivitYevaluateList;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A service's reviews, anonymous ones without the name. */
@RunWith(RobolectricTestRunner.class)
public class ServiceReviewsTest {
	@Rule public Harness h = new Harness("server/carservice/reviews");

	@Test public void showsTheReviews() {
		Activity a = Robolectric.buildActivity(ActivitYevaluateList.class, new Intent().putExtra("itemid", 501))
				.setup().get();
		// The list loads asynchronously, so this waits for the first review text; the later checks
		// read the screen only after it shows.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("评价详情:师傅手艺好")));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("李四", "发布于2016-05-01", "匿名", "评价详情:还行")));
		// 王五 must appear nowhere on screen, because an anonymous review shows 匿名 in place of its
		// name.
		assertFalse(Harness.texts(a).contains("王五"));
		assertEquals("501", h.request("commentList.php").fields.get("itemid"));
		assertEquals("1", h.request("commentList.php").fields.get("page"));
		assertEquals("8", h.request("commentList.php").fields.get("rows"));
	}
}
