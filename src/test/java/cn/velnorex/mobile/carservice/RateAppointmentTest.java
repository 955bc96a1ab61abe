/*
 * Rates a finished booking by order id for a logged-in user. Pressing submit with empty fields
 * gives a toast naming the service comment first and then the work comment, and sends nothing.
 * Once both texts, two star ratings and the anonymous box are set, submit posts the rating. The
 * screen then toasts success, sets result code 1 and finishes.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.velnorex.mobile.carservice.activity.ActivityOrderEvaluate;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rate a finished maintenance booking. */
@RunWith(RobolectricTestRunner.class)
public class RateAppointmentTest {
	@Rule public Harness h = new Harness("server/carservice/rate-appointment");

	@Test public void bothTextsAreNeededThenTheRatingIsSent() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "1001");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		ActivityOrderEvaluate a = Robolectric.buildActivity(ActivityOrderEvaluate.class, new Intent().putExtra("orderId", "13"))
				.setup().get();
		// The first press has both texts empty, yet only the service comment is named; the work
		// comment is reported only after the service text is filled.
		Harness.click(a, "提交评价");
		assertTrue(Harness.idleUntil(() -> "请填写服务评价".equals(Harness.toast())));
		((EditText) a.findViewById(R.id.service_evaluate)).setText("热情");
		Harness.click(a, "提交评价");
		assertTrue(Harness.idleUntil(() -> "请填写施工评价".equals(Harness.toast())));
		// Both empty-field checks happen on the device, since no request has reached the stub
		// server.
		assertTrue(h.server().requests().isEmpty());

		((EditText) a.findViewById(R.id.install_evaluate)).setText("细致");
		((RatingBar) a.findViewById(R.id.service_rank)).setRating(4.5f);
		((RatingBar) a.findViewById(R.id.install_rank)).setRating(4);
		// The anonymous toggle turns isAnonymous to 1 in the post.
		Harness.click(a.findViewById(R.id.anonymous));
		Harness.click(a, "提交评价");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("评价成功", Harness.toast());
		// Result code 1 is set on the finishing activity for whoever started it.
		assertEquals(1, shadowOf(a).getResultCode());
		StubServer.Request r = h.request("carBusiServiceEvaAction.php");
		// Scores are sent doubled: 4.5 stars gives 9.0 and 4 stars gives 8.0. evaType is 1, and
		// the user id and name come from the saved preferences.
		assertEquals(Arrays.asList("POST", "13", "1001", "热情", "细致", "9.0", "8.0", "1", "1", "zhang"), Arrays.asList(r.method,
				r.fields.get("orderId"), r.fields.get("userId"), r.fields.get("serviceAttitude"), r.fields.get("installEva"),
				r.fields.get("serviceScore"), r.fields.get("installScore"), r.fields.get("isAnonymous"), r.fields.get("evaType"),
				r.fields.get("username")));
	}
}
