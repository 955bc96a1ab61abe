/*
 * Checks that ActivityCarInfo refuses to bind until its fields and model are valid. Each refusal
 * leaves the car unsent: the frame error, then the engine error, then the toast for the missing
 * model.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import cn.velnorex.mobile.install.activity.ActivityCarInfo;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The car's checks: a frame number, an engine number of more than 4 characters, a model. */
@RunWith(RobolectricTestRunner.class)
public class CarInfoRulesTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void incompleteCarIsNotSent() {
		// Built directly with no extras and no picker run, so no model is ever chosen and the last
		// check must fail.
		ActivityCarInfo car = Robolectric.buildActivity(ActivityCarInfo.class).setup().get();
		Harness.click(car, "绑定");
		assertEquals("车架号不能为空", error(car.findViewById(R.id.et_car_frame)));

		Steps.type(car, R.id.et_car_frame, "LFV2A21K2C3012345");
		// "CDZ1" has 4 characters, one short of the engine rule, so the error moves from the frame
		// field to the engine field.
		Steps.type(car, R.id.et_car_engine, "CDZ1");
		Harness.click(car, "绑定");
		assertEquals("发动机输入格式不对", error(car.findViewById(R.id.et_car_engine)));

		// Five characters pass the engine check; only the missing model is left, and it is
		// reported by toast rather than on a field.
		Steps.type(car, R.id.et_car_engine, "CDZ12");
		Harness.click(car, "绑定");
		assertTrue(Harness.idleUntil(() -> "还有必填项没填".equals(Harness.toast())));

		// The 200 ms pause gives any stray request time to reach the stub before asserting none
		// was made.
		Harness.idle(200);
		assertNull(h.request("appCarBind.do"));
	}

	/**
	 * getError() is null on a field with no error, so this throws instead of returning when the
	 * expected error is absent.
	 */
	private static String error(View field) {
		return ((EditText) field).getError().toString();
	}
}
