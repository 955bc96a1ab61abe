/*
 * One test runs the login, settings and phone-binding flow. Logging in starts the home and stores
 * the device number, car id and agent id in preferences once appLogin.do is answered. The home's
 * settings button opens the settings screen, which asks the server whether this phone is bound.
 * The first tap on 隐私设置 shows a bind dialog whose confirm sends the bind request; the second tap,
 * after binding, opens the privacy screen.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.activity.ActivitySettingPrivacy;
import cn.velnorex.mobile.owner.activity.ActivitySettings;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings and the OBD ids: a user logs in (the shop account and, with it, the OBD server's ids),
 * opens the system settings from the home, binds this phone and then reaches the privacy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/settings", "server/owner/car/login");

	@Test public void loginThenSettingsBindThisPhone() throws Exception {
		Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) login.findViewById(R.id.atv_userName)).setText("zhang");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		Harness.click(login.findViewById(R.id.cb_remenber_pwd));
		Harness.click(login.findViewById(R.id.login_button));
		Intent toHome = Host.nextStarted();
		assertEquals(ActivityHome.class.getName(), toHome.getComponent().getClassName());
		// The ids arrive after the home intent has started, so the test waits for deviceNo; carId
		// and agentId are then checked without waiting.
		assertTrue(Harness.idleUntil(() -> "dev7".equals(UtilPreference.getStringValue(login, "deviceNo"))));
		StubServer.Request obd = h.request("appLogin.do");
		assertEquals("zhang", obd.fields.get("userName"));
		assertEquals("123456", obd.fields.get("password"));
		assertEquals("car7", UtilPreference.getStringValue(login, "carId"));
		assertEquals("a7", UtilPreference.getStringValue(login, "agentId"));

		ActivityHome home = (ActivityHome) Harness.start(toHome);
		tap(home, R.id.btn_setting);
		Intent toSettings = Host.nextStarted();
		assertEquals(ActivitySettings.class.getName(), toSettings.getComponent().getClassName());
		Activity settings = Harness.start(toSettings);
		// The test waits for the 隐私设置 entry before using it; by then appIsBandPhone.do has been
		// sent.
		assertTrue(Harness.idleUntil(() -> Harness.view(settings, "隐私设置") != null));
		assertEquals("u7", h.request("appIsBandPhone.do").fields.get("userId"));

		Harness.click(settings, "隐私设置");
		// While the phone is unbound, the entry opens this confirm dialog instead of the privacy
		// screen.
		AlertDialog bind = (AlertDialog) Harness.dialog();
		assertTrue(Harness.texts(bind.getWindow().getDecorView()).contains("确定绑定手机?"));
		bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> "手机绑定成功".equals(Harness.toast())));
		StubServer.Request phone = h.request("appBindPhone.do");
		assertEquals("c7", phone.fields.get("custId"));
		// The bind request repeats the phoneFlag that the check request sent.
		assertEquals(h.request("appIsBandPhone.do").fields.get("phoneFlag"), phone.fields.get("phoneFlag"));

		// Once the phone is bound, the same entry opens the privacy screen, titled with the
		// entry's text.
		Harness.click(settings, "隐私设置");
		Intent privacy = Harness.nextStarted();
		assertEquals(ActivitySettingPrivacy.class.getName(), privacy.getComponent().getClassName());
		assertEquals("隐私设置", privacy.getStringExtra("title"));
	}
}
