/*
 * Tests registration. It requests an SMS code, accepts the terms on the agreement screen, and
 * sends the code, mobile and password to register.php. The second test shows that nothing is sent
 * while the terms are unticked or any field rule fails, and that each failed rule is reported on
 * its own field.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityRegister;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register with an SMS code, after agreeing to the terms. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Rule public Harness h = new Harness("server/owner/account/register");

	/**
	 * Every test opens the screen with the extra showok set to true.
	 */
	private ActivityRegister open() {
		return Robolectric.buildActivity(ActivityRegister.class,
				new Intent().putExtra("showok", true)).setup().get();
	}

	@Test public void registersWithTheSmsCodeAfterAgreeing() throws Exception {
		ActivityRegister a = open();
		type(a, R.id.et_telephone, "13812345678");
		Harness.click(a, "获取验证码");
		assertTrue(Harness.idleUntil(() -> "验证码已经发送到13812345678，请注意查收。".equals(Harness.toast())));
		// Register codes are requested with action "1" for the typed mobile.
		assertEquals("1", h.request("get_mobilecode.php").fields.get("action"));
		assertEquals("13812345678", h.request("get_mobilecode.php").fields.get("mobile"));

		// The agreement link starts a separate screen. Its "同意" result, handed back by hand, is
		// what ticks the terms before registering.
		Harness.click(a, "《用户协议》");
		Intent toAgreement = Harness.nextStarted();
		Activity agreement = Harness.start(toAgreement);
		Harness.click(agreement, "同意");
		assertTrue(agreement.isFinishing());
		shadowOf(a).receiveResult(toAgreement, shadowOf(agreement).getResultCode(), null);

		type(a, R.id.et_password, "secret1");
		type(a, R.id.et_config_pwd, "secret1");
		type(a, R.id.et_valid_code, "4321");
		Harness.click(a.findViewById(R.id.btn_register));
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("注册成功", Harness.toast());
		java.util.Map<String, String> f = h.request("register.php").fields;
		assertEquals("4321 13812345678 secret1", f.get("mobilecode") + " " + f.get("mobile") + " " + f.get("password"));
	}

	/** Nothing is sent before the terms are ticked and the phone (the one the code went to), passwords and code pass. */
	@Test public void refusesUntilEachRuleHolds() {
		ActivityRegister a = open();
		// With the terms unticked, register shows only a dialog.
		Harness.click(a.findViewById(R.id.btn_register));
		assertTrue(Harness.texts(Harness.dialog().getWindow().getDecorView()).contains("您尚未同意梦车厂协议!"));
		Harness.dialog().dismiss();
		((android.widget.CheckBox) a.findViewById(R.id.cb_read)).setChecked(true);
		cn.velnorex.mobile.owner.util.UtilPreference.saveString(a, "registercode", "4321");
		cn.velnorex.mobile.owner.util.UtilPreference.saveString(a, "registermobile", "13812345678");

		// Each row breaks one rule: phone, password, confirmation and code, in that order, then
		// the field id name expected to carry the error and its text. The first row's phone has 10
		// digits, one short of 13812345678.
		String[][] cases = {
				{"1381234567", "secret1", "secret1", "4321", "et_telephone", "手机号码有误！"},
				{"13812345678", "12345", "12345", "4321", "et_password", "密码位数不能低于6！"},
				{"13812345678", "secret1", "secret2", "4321", "et_config_pwd", "密码跟确认密码不匹配！"},
				{"13812345678", "secret1", "secret1", "1234", "et_valid_code", "输入验证码错误！"}};
		for (String[] c : cases) {
			type(a, R.id.et_telephone, c[0]);
			type(a, R.id.et_password, c[1]);
			type(a, R.id.et_config_pwd, c[2]);
			type(a, R.id.et_valid_code, c[3]);
			Harness.click(a.findViewById(R.id.btn_register));
			// The field name is turned into a view id at run time, so each row can name its field
			// as a string.
			int id = a.getResources().getIdentifier(c[4], "id", a.getPackageName());
			assertEquals(c[5], String.valueOf(((EditText) a.findViewById(id)).getError()));
			((EditText) a.findViewById(id)).setError(null);
		}
		// Idles 200 ms so a late register.php would be recorded before asserting that none was
		// sent.
		Harness.idle(200);
		assertNull(h.request("register.php"));
	}
}
