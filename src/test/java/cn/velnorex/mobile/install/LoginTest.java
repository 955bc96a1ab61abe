/*
 * Checks a good installer login: appLogin.do gets the typed credentials with loginType 2. The main
 * menu shows its three jobs, and the user and agent ids from the reply are stored in preferences
 * for the later requests.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.mobile.install.util.UtilPreference;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An installer logs in and reaches the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void loginShowsMainMenu() throws Exception {
		Activity main = Steps.login();

		assertEquals("anzhuang", h.request("appLogin.do").fields.get("userName"));
		assertEquals("123456", h.request("appLogin.do").fields.get("password"));
		// loginType is always sent as "2" by this app's login, whatever the typed user.
		assertEquals("2", h.request("appLogin.do").fields.get("loginType"));
		assertTrue(Harness.texts(main).containsAll(Arrays.asList("安装设备", "测试设备", "维修设备")));
		// These stored ids are what later requests send as userId and agentId, as in the bind and
		// device tests.
		assertEquals("1001", UtilPreference.getStringValue(main, "userId"));
		assertEquals("2001", UtilPreference.getStringValue(main, "agentId"));
	}
}
