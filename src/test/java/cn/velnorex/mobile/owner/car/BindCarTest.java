/*
 * Tests the activation of the OBD account for a bound device. The login through the bind-car and
 * login stub folders answers that the account is not activated yet, so it starts ActivityBindCar
 * as its only new screen. An empty activation is rejected with a toast and an error on the first
 * field. The filled form, including a birthday picked in a date dialog, is then sent in a POST,
 * and a success dialog shows the new account. Confirming that dialog opens the login screen and
 * finishes the activation screen.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityBindCar;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activating the OBD account of the bound device, which the login opens; the new account then logs in. */
@RunWith(RobolectricTestRunner.class)
public class BindCarTest {
	@Rule public Harness h = new Harness("server/owner/car/bind-car", "server/owner/car/login");

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test public void activatedAccountLogsIn() throws Exception {
		// the OBD login answers that the account is not activated yet
		List<Intent> opened = Harness.logIn("zhang", "123456");
		// The not-activated answer must start exactly one screen, which is the activation form.
		assertEquals(1, opened.size());
		Activity a = Harness.start(opened.get(0));
		assertTrue(a instanceof ActivityBindCar);
		Harness.click(a, "激活");
		assertTrue(Harness.idleUntil(() -> "还有必填项没填".equals(Harness.toast())));
		// The empty-field check marks the first required field with its own error as well as
		// showing the toast.
		assertEquals("校验码不能为空", ((EditText) a.findViewById(R.id.bnav_rg_btn_more)).getError().toString());

		type(a, R.id.bnav_rg_btn_more, "V1234");
		type(a, R.id.bnav_rg_btn_speed_set, "13900001111");
		type(a, R.id.bnav_rg_btn_net_refresh, "张三");
		type(a, R.id.bnav_rg_btn_its_switch, "鄂A12345");
		((Spinner) a.findViewById(R.id.bnav_rg_ll_net_refresh_newbie)).setSelection(1);
		((Spinner) a.findViewById(R.id.bnav_rg_scale_title)).setSelection(5);
		Harness.click(a.findViewById(R.id.bnav_rg_iv_netrefresh_newbie_close));
		DatePickerDialog birthday = (DatePickerDialog) Harness.dialog();
		// The DatePicker month is zero-based, so month 2 becomes March and the field shows
		// "1985-03-09".
		birthday.updateDate(1985, 2, 9);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the dialog's date callback time to write the field before its text is read.
		Harness.idle(50);
		assertTrue(Harness.texts(a).contains("1985-03-09"));

		Harness.click(a, "激活");
		// The date dialog is also an AlertDialog, so the wait excludes it and looks for the
		// success dialog, which names the phone as the new account along with an initial password.
		assertTrue(Harness.idleUntil(() -> Harness.dialog() instanceof AlertDialog && !(Harness.dialog() instanceof DatePickerDialog)
				&& Harness.texts(Harness.dialog().getWindow().getDecorView()).contains("账号激活成功！\n请记住您的新账号：13900001111,初始化密码：888888")));
		StubServer.Request activate = h.request("appIsValdate.do");
		assertEquals("POST", activate.method);
		assertEquals("V1234", activate.fields.get("engineNo"));
		assertEquals("13900001111", activate.fields.get("phone"));
		assertEquals("鄂A12345", activate.fields.get("chePai"));
		assertEquals("张三", activate.fields.get("custName"));
		assertEquals("2", activate.fields.get("gender"));
		assertEquals("C1", activate.fields.get("drivingType"));
		assertEquals("1985-03-09", activate.fields.get("birthday"));
		assertEquals("dev7", activate.fields.get("deviceNo"));
		// The device, agent and car ids come from the login's not-activated answer, not from the
		// form.
		assertEquals("a7", activate.fields.get("agentId"));
		assertEquals("car7", activate.fields.get("carId"));

		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(ActivityLogin.class.getName(), Host.nextStarted().getComponent().getClassName());
		// Confirming the success dialog finishes the activation screen as well as opening the
		// login.
		assertTrue(a.isFinishing());
	}
}
