/*
 * Tests a refused login. The server's message "用户名或密码错误" shows as a toast, the login screen stays
 * open, nothing new is started, and no userid is ever saved, so the preference reads null rather
 * than "".
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A refused login: the server's reason shows and the user stays logged out on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {
	@Rule public Harness h = new Harness("server/owner/account/login-refused");

	@Test public void showsWhyAndStays() {
		// No Screens.login here, so the test starts with no user saved.
		Activity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(a, R.id.atv_userName, "zhang");
		type(a, R.id.et_password, "wrong1");
		Harness.click(a.findViewById(R.id.login_button));
		assertTrue(Harness.idleUntil(() -> "用户名或密码错误".equals(Harness.toast())));
		assertFalse(a.isFinishing());
		assertNull(Harness.nextStarted());
		assertNull(UtilPreference.getStringValue(a, "userid"));
	}
}
