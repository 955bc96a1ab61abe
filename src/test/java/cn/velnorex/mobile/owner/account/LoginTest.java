/*
 * Tests the login screen. A successful login sends the typed name and password, starts the home
 * screen, stores the user's userid, groupid, validity and perfected values, and keeps the password
 * for the next visit only when "记住密码" is ticked. The button stays disabled until both fields have
 * text. A blank password is refused on its field. The VIP link asks for a login first, while the
 * register and forgot-password links open freely.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.text;
import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityApplyVip;
import cn.velnorex.mobile.owner.activity.ActivityForgotPwd;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.activity.ActivityRegister;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in, with the remember box, the empty-field checks and the VIP entry. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule public Harness h = new Harness("server/owner/account/login");

	private static Activity open() {
		return Robolectric.buildActivity(ActivityLogin.class).setup().get();
	}

	/**
	 * Ticks the remember box only when asked, then logs in as zhang with "pw1234". The screen
	 * finishing is the sign that login succeeded.
	 */
	private static Activity logIn(boolean remember) {
		Activity a = open();
		type(a, R.id.atv_userName, "zhang");
		type(a, R.id.et_password, "pw1234");
		if (remember) {
			Harness.click(a, "记住密码");
		}
		Harness.click(a.findViewById(R.id.login_button));
		assertTrue(Harness.idleUntil(a::isFinishing));
		return a;
	}

	@Test public void logsInOpensHomeAndRemembersThePassword() {
		Activity a = logIn(true);
		assertEquals("zhang pw1234", h.request("login.php").fields.get("username") + " "
				+ h.request("login.php").fields.get("password"));
		assertEquals(ActivityHome.class.getName(), Harness.nextStarted().getComponent().getClassName());
		// The stored values come from the login answer: userid "7", groupid "6", validity "0" and
		// perfected "1".
		assertEquals("7", UtilPreference.getStringValue(a, "userid"));
		assertEquals("6 0 1", UtilPreference.getStringValue(a, "groupid") + " "
				+ UtilPreference.getStringValue(a, "validity") + " " + UtilPreference.getStringValue(a, "perfected"));
		// A fresh login screen refills both fields from what was remembered, so the button starts
		// enabled.
		Activity again = open();
		assertEquals("zhang", text(again, R.id.atv_userName));
		assertEquals("pw1234", text(again, R.id.et_password));
		assertTrue(again.findViewById(R.id.login_button).isEnabled());
	}

	@Test public void forgetsThePasswordWhenNotRemembered() {
		logIn(false);
		Activity again = open();
		assertEquals("zhang", text(again, R.id.atv_userName));
		// Without the box, only the user name is kept. The empty password leaves the button
		// disabled.
		assertEquals("", text(again, R.id.et_password));
		assertFalse(again.findViewById(R.id.login_button).isEnabled());
	}

	/** Login waits for both fields; a blank password is named; the VIP entry needs a login. */
	@Test public void checksTheFieldsAndGatesTheVipEntry() {
		Activity a = open();
		assertFalse(a.findViewById(R.id.login_button).isEnabled());
		type(a, R.id.atv_userName, "zhang");
		assertFalse(a.findViewById(R.id.login_button).isEnabled());
		// Three spaces are enough to enable the button, but the click still sets "密码不能为空" on the
		// field and sends no login.php. The empty check must trim the text, while the enabling
		// check does not.
		type(a, R.id.et_password, "   ");
		assertTrue(a.findViewById(R.id.login_button).isEnabled());
		Harness.click(a.findViewById(R.id.login_button));
		assertEquals("密码不能为空", String.valueOf(((EditText) a.findViewById(R.id.et_password)).getError()));
		assertNull(h.request("login.php"));

		// Before any login, the VIP link only toasts "请先登录" and starts nothing. After
		// Screens.login it opens the apply screen. The register and forgot links need no login.
		Harness.click(a, "申请成为VIP商家");
		assertTrue(Harness.idleUntil(() -> "请先登录".equals(Harness.toast())));
		assertNull(Harness.nextStarted());
		Screens.login("7", "zhang");
		Harness.click(a, "申请成为VIP商家");
		assertEquals(ActivityApplyVip.class.getName(), Harness.nextStarted().getComponent().getClassName());
		Harness.click(a, "注册新用户");
		assertEquals(ActivityRegister.class.getName(), Harness.nextStarted().getComponent().getClassName());
		Harness.click(a, "忘记密码");
		assertEquals(ActivityForgotPwd.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}
}
