/*
 * Walks the two-step brand and series pick. The brand list loads with _type 1, has no placeholder
 * row, and lists 奥迪 before 宝马. Tapping a brand starts the series picker, which loads that brand's
 * series by parent_id. Picking a series ends the series screen with result 3. Handing that result
 * back makes the brand screen finish with result 4, with the chosen series as a serializable
 * extra.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.chat.activity.ActivityCarBrandSelect;
import cn.velnorex.mobile.chat.activity.ActivityCarSeriesSelect;
import cn.velnorex.mobile.owner.model.CarModelSeriesVO;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: a brand, then its series. Nothing in the app starts chat's brand picker; it is started as
 * its own code implies for the two steps (isNextLevel), and hands the series back with result 4.
 */
@RunWith(RobolectricTestRunner.class)
public class CarBrandTest {
	@Rule public Harness h = new Harness("server/chat/car-brand");

	@Test
	public void aBrandThenItsSeriesIsHandedBack() throws Exception {
		ActivityCarBrandSelect brands = Robolectric.buildActivity(ActivityCarBrandSelect.class,
				new Intent().putExtra("isNextLevel", true)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.view(brands, "宝马") != null));
		assertEquals("1", h.request("carBSMList.do").fields.get("_type"));
		// With isNextLevel set, no 请选择 entry is offered.
		assertNull(Harness.view(brands, "请选择"));
		assertTrue(Harness.texts(brands).indexOf("奥迪") < Harness.texts(brands).indexOf("宝马"));

		Harness.click(brands, "宝马");
		Intent pick = Harness.nextStarted();
		assertEquals(ActivityCarSeriesSelect.class.getName(), pick.getComponent().getClassName());
		Activity series = Harness.start(pick);
		assertTrue(Harness.idleUntil(() -> Harness.view(series, "宝马3系") != null));
		assertEquals("2", h.request("carBSMList.do").fields.get("parent_id"));
		Harness.click(series, "宝马3系");
		assertEquals(3, shadowOf(series).getResultCode());

		// The two activities were built separately, so the series screen's code and intent are
		// delivered to the brand screen by hand through its shadow.
		shadowOf(brands).receiveResult(pick, shadowOf(series).getResultCode(), shadowOf(series).getResultIntent());
		assertTrue(brands.isFinishing());
		assertEquals(4, shadowOf(brands).getResultCode());
		CarModelSeriesVO chosen = (CarModelSeriesVO) shadowOf(brands).getResultIntent().getSerializableExtra("series");
		// The chosen id 21 comes from the series answer, unlike the brand id 2 that was sent as
		// parent_id.
		assertEquals("21", chosen.getId());
	}
}
