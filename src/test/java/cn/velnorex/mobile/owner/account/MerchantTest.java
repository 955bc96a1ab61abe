/*
 * Tests the merchant hub and the VIP application. Each hub entry starts its own screen, but only
 * after a login. The VIP entry also depends on the saved groupid and validity. The application
 * screen shows a dialog, prefills the company from company.php, keeps submit disabled while the
 * company is empty, and sends submitVipApply.php with the loaded contact fields. Without a login,
 * submitting sends the user to the login screen.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.text;
import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.velnorex.mobile.owner.activity.ActivityApplyVip;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.activity.ActivityMyBusiness;
import cn.velnorex.mobile.owner.activity.ActivityMySaleOrderCenter;
import cn.velnorex.mobile.owner.activity.ActivityStoreCallList;
import cn.velnorex.mobile.owner.activity.ActivityStoreVisitList;
import cn.velnorex.mobile.owner.activity.ActivityUserSetting;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 14 and 13: the merchant hub (opened from the user centre) and applying for VIP. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
	@Rule public Harness h = new Harness("server/owner/account/merchant");

	private static final int COMPANY = com.baidu.navisdk.R.id.bnav_rg_zoom_and_fullview_panel;
	private static final int SUBMIT = com.baidu.navisdk.R.id.bnav_rg_btn_full_view;

	/**
	 * Shorthand for the next intent the harness saw started, or null when none was.
	 */
	private static Intent next() {
		return Harness.nextStarted();
	}

	/**
	 * Writes the two preferences the hub reads before opening the VIP application. groupid "6"
	 * with validity "0" lets the apply screen open. groupid "7" with validity "1" makes the hub
	 * answer that the user is already VIP and start nothing.
	 */
	private static void vip(String groupid, String validity) {
		Context c = RuntimeEnvironment.getApplication();
		UtilPreference.saveString(c, "groupid", groupid);
		UtilPreference.saveString(c, "validity", validity);
	}

	@Test public void theHubOpensTheMerchantScreens() {
		Activity a = Robolectric.buildActivity(ActivityMyBusiness.class).setup().get();
		// With no user saved, a hub entry starts the login screen instead of its own.
		Harness.click(a, "来电记录");
		assertEquals(ActivityLogin.class.getName(), next().getComponent().getClassName());

		Screens.login("7", "zhang");
		vip("6", "0");
		Harness.click(a, "申请成为VIP商家");
		assertEquals(ActivityApplyVip.class.getName(), next().getComponent().getClassName());
		Harness.click(a, "企业信息");
		assertEquals(ActivityUserSetting.class.getName(), next().getComponent().getClassName());
		Harness.click(a, "商户订单");
		Intent orders = next();
		assertEquals(ActivityMySaleOrderCenter.class.getName(), orders.getComponent().getClassName());
		// The order centre is opened with status 0.
		assertEquals(0, orders.getIntExtra("status", -1));
		Harness.click(a, "来电记录");
		assertEquals(ActivityStoreCallList.class.getName(), next().getComponent().getClassName());
		Harness.click(a, "来访记录");
		assertEquals(ActivityStoreVisitList.class.getName(), next().getComponent().getClassName());
		Harness.click(a, "预约列表");
		Intent bookings = next();
		// The bookings entry opens a page screen titled through imgalt. Its address ends with the
		// logged-in username.
		assertEquals("预约列表", bookings.getStringExtra("imgalt"));
		assertTrue(bookings.getStringExtra("imgurl").endsWith("reservelist-company.html?username=zhang"));

		vip("7", "1");
		Harness.click(a, "申请成为VIP商家");
		assertTrue(Harness.idleUntil(() -> "您已经是VIP商户了!".equals(Harness.toast())));
		assertNull(next());
	}

	@Test public void appliesForVipWithThePrefilledCompany() {
		Screens.login("7", "zhang");
		Activity a = Robolectric.buildActivity(ActivityApplyVip.class).setup().get();
		// The apply screen opens with an intro dialog, which must be dismissed before the form is
		// used.
		assertTrue(Harness.texts(Harness.dialog().getWindow().getDecorView()).contains("申请成为VIP商家"));
		Harness.dialog().dismiss();
		assertTrue(Harness.idleUntil(() -> "顺达汽配".equals(text(a, COMPANY))));
		// The prefilled company was loaded by company.php for userid 7.
		assertEquals("7", h.request("company.php").fields.get("userid"));
		// Clearing the company disables submit, and typing a name enables it again. Only the
		// company is edited, so truename, telephone and address go out as they were loaded.
		type(a, COMPANY, "");
		assertFalse(a.findViewById(SUBMIT).isEnabled());
		type(a, COMPANY, "顺达汽配行");
		assertTrue(a.findViewById(SUBMIT).isEnabled());
		Harness.click(a, "提交申请");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("申请已提交，请等待审核", Harness.toast());
		Map<String, String> f = h.request("submitVipApply.php").fields;
		assertEquals("7|顺达汽配行|张三|13812345678|科技园路1号", f.get("userid") + "|" + f.get("company") + "|"
				+ f.get("truename") + "|" + f.get("telephone") + "|" + f.get("address"));
	}

	@Test public void applyingWithoutALoginAsksForOne() {
		// With no login, submit still becomes enabled once the screen settles. Pressing it toasts
		// "请登陆", starts the login screen and sends no application.
		Activity a = Robolectric.buildActivity(ActivityApplyVip.class).setup().get();
		Harness.dialog().dismiss();
		assertTrue(Harness.idleUntil(() -> a.findViewById(SUBMIT).isEnabled()));
		Harness.click(a, "提交申请");
		assertTrue(Harness.idleUntil(() -> "请登陆".equals(Harness.toast())));
		assertEquals(ActivityLogin.class.getName(), next().getComponent().getClassName());
		assertNull(h.request("submitVipApply.php"));
	}
}
