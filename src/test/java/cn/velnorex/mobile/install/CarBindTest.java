/*
 * Drives the whole bind flow from login to the server call, against the stub server data under
 * server/install/common. The test picks online device OBD1001, then walks brand, series and model
 * pickers. Each picker is started by hand from the Intent the previous screen fired. Each result
 * is then handed back by hand, innermost screen first. Finally it fills the car fields, confirms
 * the success dialog, and checks every field of the appCarBind.do request, the picker lookups, and
 * which screens closed.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.install.activity.ActivityBindOBD1;
import cn.velnorex.mobile.install.activity.ActivityCarBrandSelect;
import cn.velnorex.mobile.install.activity.ActivityCarInfo;
import cn.velnorex.mobile.install.activity.ActivityCarModelSelect;
import cn.velnorex.mobile.install.activity.ActivityCarSeriesSelect;
import cn.velnorex.mobile.install.model.CarModelSeriesVO;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer binds a car to an online device, picking its brand, series and model. */
@RunWith(RobolectricTestRunner.class)
public class CarBindTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void bindCarWithPickedModel() throws Exception {
		Activity main = Steps.login();
		Activity devices = Steps.onlineDevices(main);
		Steps.click(devices.findViewById(R.id.ty_online_devices), "OBD1001");
		Activity setting = Steps.next(ActivityBindOBD1.class);
		Activity car = Steps.open(setting, "下一步", ActivityCarInfo.class);

		Harness.click(car.findViewById(R.id.rl_model));
		Intent toBrand = Steps.started(ActivityCarBrandSelect.class);
		Activity brands = Harness.start(toBrand);
		Steps.shows(brands, "本田");
		// The brand list interleaves letter headings with brands: 奥迪 must be the very next text
		// after the heading "A".
		assertEquals(Harness.texts(brands).indexOf("A") + 1, Harness.texts(brands).indexOf("奥迪"));
		Harness.click(brands, "宝马");
		Intent toSeries = Steps.started(ActivityCarSeriesSelect.class);
		// The brand picked travels to the series screen as a serialized CarModelSeriesVO; its id
		// "12" is the brandId later sent to appCarBind.do and the parent_id of the series lookup.
		assertEquals("12", ((CarModelSeriesVO) toSeries.getSerializableExtra("brand")).getId());
		Activity series = Harness.start(toSeries);
		Steps.shows(series, "一汽奥迪");
		Harness.click(series, "A4L");
		Intent toModel = Steps.started(ActivityCarModelSelect.class);
		Activity models = Harness.start(toModel);
		Steps.shows(models, "Q5");
		Harness.click(models, "Q5");
		// Results go back innermost first: model to series, series to brand, brand to the car
		// screen. Each returnResult asserts the picked screen is finishing and has set a result
		// Intent, so a screen that never called setResult fails here.
		Steps.returnResult(series, toModel, models);
		Steps.returnResult(brands, toSeries, series);
		Steps.returnResult(car, toBrand, brands);
		// The car screen only shows Q5 after the brand screen's result reaches it, so this checks
		// the whole chain of returned results.
		Steps.shows(car, "Q5");

		Steps.type(car, R.id.et_car_no, "京A12345");
		Steps.type(car, R.id.et_car_frame, "LFV2A21K2C3012345");
		Steps.type(car, R.id.et_car_engine, "CDZ123456");
		Harness.click(car, "绑定");
		Steps.dialog("绑定成功");
		Steps.answer("确定");

		// The user and agent ids come from the login stored in preferences; the device number
		// comes from the row clicked in the online table.
		StubServer.Request r = h.request("appCarBind.do");
		assertEquals("京A12345", r.fields.get("chePai"));
		assertEquals("LFV2A21K2C3012345", r.fields.get("carVin"));
		assertEquals("CDZ123456", r.fields.get("engineNo"));
		assertEquals("1", r.fields.get("oilId"));
		assertEquals("12", r.fields.get("brandId"));
		assertEquals("21", r.fields.get("seriesId"));
		assertEquals("22", r.fields.get("modelId"));
		assertEquals("1001", r.fields.get("userId"));
		assertEquals("2001", r.fields.get("agentId"));
		assertEquals("OBD1001", r.fields.get("deviceNo"));
		List<String> lists = new ArrayList<>();
		// The loop builds one "_type/parent_id" string per lookup request. The get on a missing
		// field returns null, and concatenation prints it as "null".
		for (StubServer.Request list : h.requests("carBSMList.do")) {
			lists.add(list.fields.get("_type") + "/" + list.fields.get("parent_id"));
		}
		// One lookup per level, in order: brands with no parent, series under brand 12, models
		// under series 21.
		assertEquals(Arrays.asList("1/null", "2/12", "3/21"), lists);
		// A successful bind closes the car, setting and device screens, falling back to the main
		// menu, which stays open.
		assertTrue(car.isFinishing() && setting.isFinishing() && devices.isFinishing());
		assertFalse(main.isFinishing());
	}
}
