/*
 * Logs in against a stub server whose answer file each case writes before building the screen. An
 * active car owner reaches the home screen, with the user and car ids saved. Empty fields are
 * refused on the screen and no request is sent. A wrong user type, a failed login and an inactive
 * account each end with their own toast.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mobile.carservice.activity.ActivityHome;
import cn.velnorex.mobile.carservice.activity.ActivityLogin;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.testing.Harness;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in. The server's answer is written per case into a data folder of the test. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Answers are written under the build output; basedir falls back to the current folder when
	 * unset.
	 */
	private static final File DATA = new File(System.getProperty("basedir", "."), "target/test-data/carservice-login");
	@Rule public Harness h = new Harness(DATA);

	private static void answer(String body) throws Exception {
		// The path mirrors the host and request path the app calls, which is where the stub looks
		// for its answer.
		File f = new File(DATA, "www.service-host.example/api/app/server/appLogin.do");
		f.getParentFile().mkdirs();
		// The JSON is wrapped in a body field, the form the stub reads answers in.
		Files.write(f.toPath(), ("{\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8));
	}

	private static ActivityLogin login(String user, String password) {
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) a.findViewById(R.id.et_userName)).setText(user);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		Harness.click(a.findViewById(R.id.login_button));
		return a;
	}

	@Test public void anActiveCarOwnerReachesTheHome() throws Exception {
		answer("{\"isLoginFlag\":\"1\",\"typeId\":\"3\",\"userId\":\"u1\",\"custId\":\"c1\",\"agentId\":\"a1\","
				+ "\"carInfo\":[{\"carId\":\"car1\",\"deviceNo\":\"d1\"}]}");
		ActivityLogin a = login("zhang", "pw");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("zhang", h.request("appLogin.do").fields.get("userName"));
		assertEquals("pw", h.request("appLogin.do").fields.get("password"));
		// Login type 2 is sent with every login.
		assertEquals("2", h.request("appLogin.do").fields.get("loginType"));
		Intent next = Harness.nextStarted();
		assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
		assertEquals("u1", UtilPreference.getStringValue(a, "userId"));
		// The first car in carInfo becomes the saved car id.
		assertEquals("car1", UtilPreference.getStringValue(a, "carId"));
	}

	@Test public void emptyFieldsAreRefusedBeforeAnyRequest() {
		ActivityLogin a = login("", "pw");
		assertEquals("用户名不能为空", ((EditText) a.findViewById(R.id.et_userName)).getError().toString());
		((EditText) a.findViewById(R.id.et_userName)).setText("zhang");
		((EditText) a.findViewById(R.id.et_password)).setText("");
		Harness.click(a.findViewById(R.id.login_button));
		assertEquals("密码不能为空", ((EditText) a.findViewById(R.id.et_password)).getError().toString());
		Harness.idle(200);
		// No request of any kind reached the stub.
		assertTrue(h.server().requests().isEmpty());
	}

	@Test public void otherUsersAndInactiveAccountsStayOut() throws Exception {
		answer("{\"isLoginFlag\":\"1\",\"typeId\":\"6\"}");
		// All cases share one folder, so each answer overwrites the previous one before its login.
		login("shop", "pw");
		assertTrue(Harness.idleUntil(() -> "错误的用户类型!".equals(Harness.toast())));
		answer("{\"isLoginFlag\":\"1\",\"typeId\":\"2\"}");
		login("x", "pw");
		assertTrue(Harness.idleUntil(() -> "用户名或密码不正确！".equals(Harness.toast())));
		answer("{\"isLoginFlag\":\"0\",\"typeId\":\"3\",\"userId\":\"u1\",\"custId\":\"c1\",\"agentId\":\"a1\",\"carInfo\":[]}");
		ActivityLogin a = login("new", "pw");
		assertTrue(Harness.idleUntil(() -> "请先激活账号!".equals(Harness.toast())));
		// An inactive account finishes the login screen without starting another screen, and the
		// screen still shows its texts.
		assertTrue(a.isFinishing());
		assertNull(Harness.nextStarted());
		assertFalse(Harness.texts(a).isEmpty());
	}
}
