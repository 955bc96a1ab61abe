/*
 * Opens the brand picker with isNextLevel set, types 本 into its search box, and checks that 奥迪
 * drops out while 本田 remains. It then taps 本田 and reads the intent for the series screen. The
 * brand passed on must carry id 13, 本田's id in the stub data, so the pick follows the filtered
 * rows.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.install.activity.ActivityCarBrandSelect;
import cn.velnorex.mobile.install.activity.ActivityCarSeriesSelect;
import cn.velnorex.mobile.install.model.CarModelSeriesVO;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The brand picker's search narrows the brands, and the brand tapped is still the one picked. */
@RunWith(RobolectricTestRunner.class)
public class BrandSearchTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void searchedBrandIsPicked() throws Exception {
		Activity brands = Robolectric.buildActivity(ActivityCarBrandSelect.class,
				new Intent().putExtra("isNextLevel", true)).setup().get();
		// Waits until the list shows 本田 before searching.
		Steps.shows(brands, "本田");

		Steps.type(brands, R.id.query, "本");
		// A short idle lets the filter apply before the texts are read.
		Harness.idle(100);
		assertFalse(Harness.texts(brands).contains("奥迪"));
		Harness.click(brands, "本田");
		Intent toSeries = Steps.started(ActivityCarSeriesSelect.class);
		assertEquals("13", ((CarModelSeriesVO) toSeries.getSerializableExtra("brand")).getId());
	}
}
