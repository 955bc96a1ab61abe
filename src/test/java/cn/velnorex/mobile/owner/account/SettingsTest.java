/*
 * Tests the settings screen reached from the user centre. Without a saved account, every row leads
 * to the login screen. After a real login through the stub server, the rows open their screens and
 * the logout clears the saved account and the chat user. The password change sends the old and new
 * passwords and then sends the user back to the login screen. Each test reads the next started
 * activity through next(), so its asserts must follow the order in which the screen starts
 * activities.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.activity.ActivityMyAddress;
import cn.velnorex.mobile.owner.activity.ActivityMyResetPayPassword;
import cn.velnorex.mobile.owner.activity.ActivityMySetting;
import cn.velnorex.mobile.owner.activity.ActivityPassword;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import com.easemob.chat.EMChatManager;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10 and 8: my settings (opened from the user centre), logout, and changing the login password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends HomeBase {
	/**
	 * Answers come from three stub folders: the settings one, plus the common home and login ones
	 * that the app start and Harness.logIn in the second test need.
	 */
	@Rule public Harness h = new Harness("server/owner/account/settings", "server/owner/home/common", "server/owner/car/login");

	/**
	 * Rows are clicked by their visible text, so these strings must match the labels on the screen
	 * exactly.
	 */
	private static final String[] ROWS = {"修改支付密码", "修改登录密码", "收货地址管理", "退出登录"};

	/**
	 * Returns the class name of the next intent the app started, so each call consumes one start
	 * in order.
	 */
	private static String next() {
		return Harness.nextStarted().getComponent().getClassName();
	}

	@Test public void eachRowNeedsALogin() {
		Activity a = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
		for (String row : ROWS) {
			// Passing the row text as the assert message makes a failure name the row that did not
			// route to login.
			Harness.click(a, row);
			assertEquals(row, ActivityLogin.class.getName(), next());
		}
	}

	/** From the app's start with no account saved: the login logs chat in too, the logout out. */
	@Test public void opensTheRowsAndLogsOut() throws Exception {
		home();
		// The message service runs once before the login and once after, so that the second run
		// sees the logged-in account and logs chat in as "ch7".
		runMessageService();
		Harness.logIn("zhang", "123456");
		runMessageService();
		assertEquals("ch7", EMChatManager.getInstance().getCurrentUser());
		Activity a = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
		Harness.click(a, "修改支付密码");
		assertEquals(ActivityMyResetPayPassword.class.getName(), next());
		Harness.click(a, "收货地址管理");
		assertEquals(ActivityMyAddress.class.getName(), next());
		Harness.click(a, "退出登录");
		assertTrue(Harness.idleUntil(() -> "注销成功".equals(Harness.toast())));
		// Each of these nine keys must read back as an empty string after logout; the key name is
		// the assert message, so a failure names the leftover key.
		for (String key : new String[] {"userid", "userId", "custId", "agentId", "carId", "deviceNo", "userName", "channelId", "nickName"}) {
			assertEquals(key, "", UtilPreference.getStringValue(a, key));
		}
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals(ActivityLogin.class.getName(), next());
		assertTrue(a.isFinishing());
	}

	@Test public void changesTheLoginPasswordAndLogsInAgain() throws Exception {
		// Saves userid "7", which the password request below must carry.
		Screens.login("7", "zhang");
		Activity menu = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
		Harness.click(menu, "修改登录密码");
		Activity a = Harness.start(Harness.nextStarted());
		assertTrue(a instanceof ActivityPassword);
		type(a, R.id.et_user_current_pwd, "pw1234");
		type(a, R.id.et_user_new_pwd, "pw5678");
		type(a, R.id.et_user_cfg_pwd, "pw5678");
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(a::isFinishing));
		Map<String, String> f = h.request("changePassword.php").fields;
		// The three fields are joined into one string, so a single assert shows every mismatch at
		// once.
		assertEquals("7 pw1234 pw5678", f.get("userid") + " " + f.get("oldpassword") + " " + f.get("password"));
		assertEquals("密码修改成功，请重新登录", Harness.toast());
		// After a successful change, the saved userid is cleared, which forces the new login
		// checked on the next line.
		assertEquals("", UtilPreference.getStringValue(a, "userid"));
		assertEquals(ActivityLogin.class.getName(), next());
	}
}
