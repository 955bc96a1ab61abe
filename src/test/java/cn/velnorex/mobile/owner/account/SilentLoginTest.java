package cn.velnorex.mobile.owner.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityMySetting;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The silent re-login, as the account screens rest on it: the start logs in again with the kept
 * account, whose user the user centre then shows, and the centre leads on to the account screens.
 * (The home's own start test covers the re-login's other branches.)
 */
@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/account/relogin");

	@Test public void logsInAgainAtStart() throws Exception {
		UtilPreference.saveString(app, "username", "zhang");
		UtilPreference.saveString(app, "password", "pw1234");
		// Saving groupid 6 first means a change to 7 shows the re-login's reply has been stored.
		UtilPreference.saveString(app, "groupid", "6");
		ActivityHome home = home();
		assertTrue(Harness.idleUntil(() -> "7".equals(UtilPreference.getStringValue(app, "groupid"))));
		Map<String, String> f = h.request("login.php").fields;
		assertEquals("zhang pw1234", f.get("username") + " " + f.get("password"));
		// userid, validity and nickname all come from the re-login's reply.
		assertEquals("7 1 小张", UtilPreference.getStringValue(app, "userid") + " "
				+ UtilPreference.getStringValue(app, "validity") + " " + UtilPreference.getStringValue(app, "nickname"));

		// tv_more opens the user centre, which shows the re-logged user's nickname and phone.
		tap(home, R.id.tv_more);
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).containsAll(java.util.Arrays.asList("小张", "13812345678"))));
		Harness.click(home, "设置");
		// The centre's 设置 entry leads on to the settings screen.
		assertEquals(ActivityMySetting.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}
}
