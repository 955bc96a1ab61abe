/*
 * Walks the repair path: from the main menu's 维修设备 dialog to ActivityBindOBD and its six setting
 * pages. Each page sends one obdSendCommand.do for OBD1001, is acknowledged, and moves the pager
 * on by one. The test then checks the commands and parameters in page order and that the pager
 * ends on its last page without leaving.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import cn.velnorex.mobile.install.activity.ActivityBindOBD;
import cn.velnorex.mobile.install.widget.ViewOBDSettingMileage;
import cn.velnorex.mobile.install.widget.ViewOBDSettingModel;
import cn.velnorex.mobile.install.widget.ViewOBDSettingSOS;
import cn.velnorex.mobile.install.widget.ViewOBDSettingSensor;
import cn.velnorex.mobile.install.widget.ViewOBDSettingSpeed;
import cn.velnorex.mobile.install.widget.ViewOBDSettingWater;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer repairs a device by going through its six OBD setting pages. */
@RunWith(RobolectricTestRunner.class)
public class ObdSetupTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void sixSettingPages() throws Exception {
		Harness.click(Steps.login(), "维修设备");
		// The repair dialog asks for the device number in a text field; OBD1001 typed there
		// becomes the deviceNo of every command.
		Steps.field(Steps.dialog("维修设备")).setText("OBD1001");
		Steps.answer("确定");
		ActivityBindOBD setup = (ActivityBindOBD) Steps.next(ActivityBindOBD.class);

		// The model page has no text field: the model is chosen from a list, and SUV is sent as
		// parameter "2".
		Steps.click(page(setup, ViewOBDSettingModel.class), "请选择车型");
		Steps.answer("SUV");
		set(setup, ViewOBDSettingModel.class, 0, null);
		set(setup, ViewOBDSettingWater.class, R.id.et_water, "105");
		set(setup, ViewOBDSettingSpeed.class, R.id.et_speed, "120");
		set(setup, ViewOBDSettingSOS.class, R.id.et_sos, "13900000000");
		set(setup, ViewOBDSettingMileage.class, R.id.et_mileage, "12000");
		set(setup, ViewOBDSettingSensor.class, 0, null);

		List<String> commands = new ArrayList<>();
		List<String> values = new ArrayList<>();
		// Requests are read in the order the stub received them, so the lists follow the page
		// order.
		for (StubServer.Request r : h.requests("obdSendCommand.do")) {
			assertEquals("OBD1001", r.fields.get("deviceNo"));
			commands.add(r.fields.get("commandtype"));
			values.add(r.fields.get("parameter"));
		}
		assertEquals(Arrays.asList("svt", "swt", "ssp", "ssos", "sm", "i3d"), commands);
		// The sensor page sends no parameter, so its entry is null.
		assertEquals(Arrays.asList("2", "105", "120", "13900000000", "12000", null), values);
		// Six pages number 0 to 5; the last set leaves the pager on 5.
		assertEquals(5, setup.getViewPager().getCurrentItem());
		// No set started another screen, so the repair stays within this activity.
		assertNull(Harness.nextStarted());
	}

	/** Fills the page's field (if it has one), clicks 设置 or 校验, acknowledges the device's reply. */
	private static void set(ActivityBindOBD setup, Class<?> page, int field, String value) {
		// Read before clicking, so the check below can compare against the page the test was on.
		int index = setup.getViewPager().getCurrentItem();
		View v = page(setup, page);
		// Pages with no field are called with value null, and then field is never used.
		if (value != null) {
			((EditText) v.findViewById(field)).setText(value);
		}
		Harness.click(v.findViewById(R.id.doNext));
		Steps.answer("确定");
		// Each acknowledged set moves one page on, except on the last: from 5, Math.min(6, 5)
		// keeps it on 5.
		assertEquals(Math.min(index + 1, 5), setup.getViewPager().getCurrentItem());
		assertFalse(setup.isFinishing());
	}

	/**
	 * Finds the page by its class among the pager's child views, not by index, since child order
	 * need not match page order.
	 */
	private static View page(ActivityBindOBD setup, Class<?> page) {
		for (int i = 0; i < setup.getViewPager().getChildCount(); i++) {
			if (page.isInstance(setup.getViewPager().getChildAt(i))) {
				return setup.getViewPager().getChildAt(i);
			}
		}
		// Throws if no child of that class is attached to the pager.
		throw new AssertionError(page.getSimpleName() + " not in the pager");
	}
}
