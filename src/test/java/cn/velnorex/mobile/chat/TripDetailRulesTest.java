/*
 * Opens the tour detail screen for itemid 30 against the trip-ended stub set and checks three
 * rules in one run. The sign-up button reads 报名已结束 and is disabled, the base price view is gone,
 * and tapping navigate without a place only shows a toast and never asks getcoordinate.php.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.velnorex.mobile.chat.activity.ActivitySelfTravelDeatils;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4's rules: a tour past its sign-up date, without a base price and without a place. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailRulesTest {

	@Rule
	public Harness h = new Harness("server/chat/trip-ended");

	@Test
	public void aClosedTourTakesNoSignUpsAndOneWithoutPlaceNoNavigation() {
		ActivitySelfTravelDeatils a = Robolectric.buildActivity(ActivitySelfTravelDeatils.class,
				new Intent().putExtra("itemid", 30)).setup().get();
		// The title appears once the content has loaded, so the button and price views reflect the
		// stub data from then on.
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "川藏线自驾") != null));
		Button apply = (Button) a.findViewById(R.id.self_travel_detail_apply);
		assertEquals("报名已结束", apply.getText().toString());
		assertFalse(apply.isEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.self_travel_detail_baseprice).getVisibility());
		Harness.click(a, "导航");
		Harness.idle(100);
		assertEquals("没有找到坐标，无法导航", Harness.toast());
		// No coordinate lookup is made when the tour has no place.
		assertNull(h.request("getcoordinate.php"));
	}
}
