/*
 * Tests the two ways to set the pay password, both reached from the pay password menu: by the
 * current password, which sends changePayword.php, or by an SMS code, which sends getPayword.php.
 * The code way opens the new-password step only when the typed code and phone match the ones the
 * code was sent for.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyResetPayPassword;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay password, changed by the old one or reset by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
	@Rule public Harness h = new Harness("server/owner/account/paypassword");

	/** Opens the pay password screen (as my settings does) and takes the way with the given text. */
	private Activity open(String way) throws Exception {
		// Logs in first, so the change request carries userid 7. Clicking a way on the menu starts
		// a new screen, and the harness then starts that screen for the test.
		Screens.login("7", "zhang");
		Activity menu = Robolectric.buildActivity(ActivityMyResetPayPassword.class).setup().get();
		Harness.click(menu, way);
		return Harness.start(Harness.nextStarted());
	}

	@Test public void changesItByTheOldPassword() throws Exception {
		Activity a = open("通过原支付密码修改");
		type(a, R.id.et_user_current_pwd, "111111");
		type(a, R.id.et_user_new_pwd, "222222");
		type(a, R.id.et_user_cfg_pwd, "222222");
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("支付密码修改成功", Harness.toast());
		Map<String, String> f = h.request("changePayword.php").fields;
		// The change sends the user id with the old and the new password.
		assertEquals("7 111111 222222", f.get("userid") + " " + f.get("oldpayword") + " " + f.get("payword"));
	}

	/**
	 * An empty current password is reported on its field, while a mismatched confirmation is
	 * reported by toast. No change request is sent in either case.
	 */
	@Test public void refusesAnEmptyOldOrUnmatchedNewPassword() throws Exception {
		Activity a = open("通过原支付密码修改");
		type(a, R.id.et_user_new_pwd, "222222");
		type(a, R.id.et_user_cfg_pwd, "222222");
		Harness.click(a, "保存");
		assertEquals("当前密码不能为空", String.valueOf(((android.widget.EditText) a.findViewById(R.id.et_user_current_pwd)).getError()));
		type(a, R.id.et_user_current_pwd, "111111");
		type(a, R.id.et_user_cfg_pwd, "333333");
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(() -> "新密码和确认密码不一样".equals(Harness.toast())));
		assertNull(h.request("changePayword.php"));
	}

	@Test public void resetsItWithAnSmsCode() throws Exception {
		Activity a = open("通过手机验证码修改");
		type(a, R.id.et_tel, "13812345678");
		Harness.click(a, "获取验证码");
		assertTrue(Harness.idleUntil(() -> "验证码已经发送到13812345678，请注意查收。".equals(Harness.toast())));
		// Pay-password codes are requested with action "2", as the login password reset does.
		assertEquals("2", h.request("get_mobilecode.php").fields.get("action"));
		type(a, R.id.et_code, "5678");
		Harness.click(a, "下一步");
		// The new-password fields show only after "下一步" accepts the code "5678".
		assertTrue(a.findViewById(R.id.et_pwd).isShown());
		type(a, R.id.et_pwd, "654321");
		type(a, R.id.et_again_pwd, "654321");
		Harness.click(a, "确定");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("支付密码已重置", Harness.toast());
		Map<String, String> f = h.request("getPayword.php").fields;
		assertEquals("13812345678 5678 654321", f.get("username") + " " + f.get("mobilecode") + " " + f.get("payword"));
	}

	/** The code and the phone must be those the code was sent for, before the new password shows. */
	@Test public void keepsThePasswordStepClosedOnAWrongCodeOrPhone() throws Exception {
		Activity a = open("通过手机验证码修改");
		type(a, R.id.et_tel, "13812345678");
		Harness.click(a, "获取验证码");
		// Waits for both the code request and its toast, so the code and phone to check against
		// are known before "下一步" is pressed.
		assertTrue(Harness.idleUntil(() -> h.request("get_mobilecode.php") != null && Harness.toast() != null));
		type(a, R.id.et_code, "0000");
		Harness.click(a, "下一步");
		assertTrue(Harness.idleUntil(() -> "验证码有误!".equals(Harness.toast())));
		type(a, R.id.et_code, "5678");
		// The correct code with a different phone is still refused, with "手机号码有误!", and et_pwd
		// stays hidden.
		type(a, R.id.et_tel, "13900000000");
		Harness.click(a, "下一步");
		assertTrue(Harness.idleUntil(() -> "手机号码有误!".equals(Harness.toast())));
		assertFalse(a.findViewById(R.id.et_pwd).isShown());
	}
}
