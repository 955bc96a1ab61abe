/*
 * Drives the car settings screen: it waits for the stored car to load, changes the model through
 * the brand, series and model pickers, saves, and unbinds the device. Each picker is its own
 * activity started for a result, so the test starts each one from the intent the previous screen
 * launched and passes the results back in reverse order. Requests reach the Harness stub server,
 * whose recorded fields the assertions read back. Obd.loggedIn runs first because even the initial
 * load already sends the stored carId.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCarInfo;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The car's info, a new model picked through brand, series and model, saved; then unbinding. */
@RunWith(RobolectricTestRunner.class)
public class CarInfoTest {
	@Rule public Harness h = new Harness("server/owner/car/car-info");

	/**
	 * Hands the picker's result code and data to the caller as the answer to the intent that
	 * started the picker. Robolectric does not deliver a finished activity's result by itself, so
	 * without this the caller never sees the choice.
	 */
	private static void returnResult(Activity picker, Activity caller, Intent started) {
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test public void pickAModelSaveAndUnbind() throws Exception {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivityCarInfo.class,
				new Intent().putExtra("title", "车辆设置")).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).containsAll(java.util.Arrays.asList("大众", "朗逸", "1.6L 自动舒适版"))));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("dev7", "鄂A12345")));
		assertEquals("car7", h.request("appLoadCarInfo.do").fields.get("carId"));

		Harness.click(a.findViewById(R.id.ll_car_brand));
		Intent toBrands = Harness.nextStarted();
		Activity brands = Harness.start(toBrands);
		assertTrue(Harness.idleUntil(() -> Harness.view(brands, "奥迪") != null));
		Harness.click(brands, "大众");
		Intent toSeries = Harness.nextStarted();
		// Choosing a brand passes it on as a serialized CarModelSeriesVO, and its id 1 is the same
		// brandId the save sends later.
		assertEquals("1", ((cn.velnorex.mobile.owner.model.CarModelSeriesVO) toSeries.getSerializableExtra("brand")).getId());
		Activity series = Harness.start(toSeries);
		assertTrue(Harness.idleUntil(() -> Harness.view(series, "朗逸") != null));
		Harness.click(series, "朗逸");
		Intent toModels = Harness.nextStarted();
		Activity models = Harness.start(toModels);
		assertTrue(Harness.idleUntil(() -> Harness.view(models, "1.8T 豪华版") != null));
		Harness.click(models, "1.8T 豪华版");
		// Tapping a model finishes the model list at once. The answers then unwind from model to
		// series to brand to the car screen, and each picker finishes as it receives its child's
		// answer.
		assertTrue(models.isFinishing());
		returnResult(models, series, toModels);
		assertTrue(series.isFinishing());
		returnResult(series, brands, toSeries);
		assertTrue(brands.isFinishing());
		returnResult(brands, a, toBrands);
		assertTrue(Harness.texts(a).contains("1.8T 豪华版"));

		((EditText) a.findViewById(R.id.et_car_platename)).setText("鄂A54321");
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(() -> "保存成功！".equals(Harness.toast())));
		StubServer.Request save = h.request("appEditCarInfo.do");
		assertEquals("POST", save.method);
		assertEquals("1", save.fields.get("brandId"));
		assertEquals("11", save.fields.get("seriesId"));
		// These three ids must match the brand, series and model just picked, not the ones first
		// loaded.
		assertEquals("112", save.fields.get("modelId"));
		assertEquals("鄂A54321", save.fields.get("chepai"));
		assertEquals("dev7", save.fields.get("deviceNo"));
		assertEquals("car7", save.fields.get("carId"));

		// A long click on the device field asks whether to unbind. Confirming sends deviceId and,
		// after success, sends the owner to the login screen.
		a.findViewById(R.id.et_car_deviceid).performLongClick();
		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> "解绑成功".equals(Harness.toast())));
		assertEquals("dev7", h.request("appUnBindObdCar.do").fields.get("deviceId"));
		assertEquals(MyActivityManager.LOGIN_SCREEN, Harness.nextStarted().getComponent().getClassName());
	}

	/**
	 * With the plate cleared, saving only sets an error on the field and sends no edit request.
	 */
	@Test public void aPlateIsRequired() {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivityCarInfo.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).containsAll(java.util.Arrays.asList("大众", "朗逸", "1.6L 自动舒适版"))));
		((EditText) a.findViewById(R.id.et_car_platename)).setText("");
		Harness.click(a, "保存");
		assertEquals("车牌号不能为空", ((EditText) a.findViewById(R.id.et_car_platename)).getError().toString());
		assertEquals(0, h.requests("appEditCarInfo.do").size());
	}
}
