/*
 * Checks the two ways ActivityLogin refuses: locally for empty fields, and by server reply for a
 * user who is not an installer. This file's stub data replies with the wrong user type, so no
 * login here can reach the main menu.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.velnorex.mobile.install.activity.ActivityLogin;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login's checks: empty fields ask nothing of the server, and only installers get in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
	/**
	 * Uses a separate stub set whose appLogin.do reply marks the user as the wrong type.
	 */
	@Rule public Harness h = new Harness("server/install/login-wrong-type");

	@Test public void emptyFieldsAreRefused() {
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// With both fields empty only the user name error is expected, so the checks stop at the
		// first empty field.
		Harness.click(a.findViewById(R.id.login_button));
		assertEquals("用户名不能为空", ((EditText) a.findViewById(R.id.et_userName)).getError().toString());

		Steps.type(a, R.id.et_userName, "anzhuang");
		Harness.click(a.findViewById(R.id.login_button));
		assertEquals("密码不能为空", ((EditText) a.findViewById(R.id.et_password)).getError().toString());

		// Idling 200 ms lets any request go out; none must reach the stub, as both refusals happen
		// before a request.
		Harness.idle(200);
		assertNull(h.request("appLogin.do"));
	}

	@Test public void serviceUserIsRefused() {
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		Steps.type(a, R.id.et_userName, "fuwu");
		Steps.type(a, R.id.et_password, "123456");
		Harness.click(a.findViewById(R.id.login_button));

		// The server refuses the type; the app only shows its toast, keeping the login screen open
		// and starting no screen.
		String refused = "错误的用户类型，只限安装施工人员登录！";
		assertTrue(Harness.idleUntil(() -> refused.equals(Harness.toast())));
		assertFalse(a.isFinishing());
		assertNull(Harness.nextStarted());
	}
}
