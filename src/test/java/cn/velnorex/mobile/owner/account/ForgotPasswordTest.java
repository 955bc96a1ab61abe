/*
 * Tests the reset-password flow started from the login screen: request an SMS code, enter it, then
 * set and confirm a new password. A successful reset sends getPassword.php, clears the saved
 * userid and starts the login screen. A second test shows that a short or mismatched password sets
 * an error on its field and sends nothing.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password, from the login screen: SMS code, then a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
	@Rule public Harness h = new Harness("server/owner/account/forgot");

	/**
	 * Reaches the reset screen the way a user does, through the login screen's "忘记密码" link, then
	 * requests a code for 13812345678. It waits for the toast naming that number, so the code
	 * request has been answered before the caller types the code.
	 */
	private Activity open() throws Exception {
		Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		Harness.click(login, "忘记密码");
		Activity a = Harness.start(Harness.nextStarted());
		assertTrue(Harness.texts(a).contains("重置密码"));
		type(a, R.id.et_tel, "13812345678");
		Harness.click(a, "获取验证码");
		assertTrue(Harness.idleUntil(() -> "验证码已经发送到13812345678，请注意查收。".equals(Harness.toast())));
		return a;
	}

	@Test public void resetsThePasswordAndLogsOut() throws Exception {
		// Logs in first, so the test can see the saved userid cleared by the reset.
		Screens.login("7", "zhang");
		Activity a = open();
		// The reset code request carries action "2". Registering uses action "1".
		assertEquals("2", h.request("get_mobilecode.php").fields.get("action"));
		type(a, R.id.et_code, "2468");
		Harness.click(a, "下一步");
		type(a, R.id.et_pwd, "newpw1");
		type(a, R.id.et_again_pwd, "newpw1");
		Harness.click(a, "确定");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("密码已经重置", Harness.toast());
		Map<String, String> f = h.request("getPassword.php").fields;
		assertEquals("13812345678 2468 newpw1", f.get("username") + " " + f.get("mobilecode") + " " + f.get("password"));
		// After a reset userid is stored as "", not removed. A refused login leaves it null
		// instead.
		assertEquals("", UtilPreference.getStringValue(a, "userid"));
		assertEquals(ActivityLogin.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}

	/** A short or unmatched new password is named on its field and not sent. */
	@Test public void checksTheNewPassword() throws Exception {
		// Both password rules are reported through EditText.setError, not toasts. Five characters
		// fail the length rule on et_pwd. Matching lengths with different text fail the match rule
		// on et_again_pwd. No getPassword.php request follows either.
		Activity a = open();
		type(a, R.id.et_code, "2468");
		Harness.click(a, "下一步");
		type(a, R.id.et_pwd, "12345");
		type(a, R.id.et_again_pwd, "12345");
		Harness.click(a, "确定");
		assertEquals("密码位数不能低于6！", String.valueOf(((android.widget.EditText) a.findViewById(R.id.et_pwd)).getError()));
		type(a, R.id.et_pwd, "123456");
		type(a, R.id.et_again_pwd, "654321");
		Harness.click(a, "确定");
		assertEquals("密码跟确认密码不匹配！", String.valueOf(((android.widget.EditText) a.findViewById(R.id.et_again_pwd)).getError()));
		Harness.idle(200);
		assertFalse(a.isFinishing());
		assertEquals(0, h.requests("getPassword.php").size());
	}
}
