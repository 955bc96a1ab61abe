/*
 * Drives the app's start under Robolectric. With a network, the welcome screen hands over to the
 * home; without one, it asks for one. The home, reached from the welcome's intent or through
 * home(), logs in with saved credentials, starts three services, saves a location fix and offers
 * an update. Assertions read back what the app leaves behind: preferences through UtilPreference,
 * requests recorded by the rule h, started intents and services, dialogs and on-screen texts. Each
 * asynchronous result is awaited with Harness.idleUntil before it is read.
 */
package cn.velnorex.mobile.owner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.service.PushService;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.recreation.service.MusicPlayService;
import cn.velnorex.mobile.recreation.service.MusicPlayServiceProxy;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.easemob.chat.EMChatManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the welcome screen, the home it opens, and what the home does as it starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends HomeBase {
	/**
	 * The fixed answers asserted below, such as userid 88 and the 2.0 update prompt, come from the
	 * two stub sets named here.
	 */
	@Rule public Harness h = new Harness("server/owner/home/start", "server/owner/home/common");

	@Test public void welcomeOpensTheHomeWithItsSixTabs() throws Exception {
		Activity welcome = welcome();
		// Waiting for the welcome to finish comes first, so the intent read next is the one it
		// left behind.
		assertTrue(Harness.idleUntil(() -> welcome.isFinishing()));
		Intent next = Harness.nextStarted();
		assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
		// Under Robolectric a started activity is only recorded, so the test builds the home
		// itself from that intent.
		ActivityHome home = (ActivityHome) Harness.start(next);
		// The label 武汉汽车城 appearing is the sign that the home has loaded; the tab and entry labels
		// are checked only after it.
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).contains("武汉汽车城")));
		assertTrue(Harness.texts(home).containsAll(Arrays.asList("车主保姆", "车管家", "休闲娱乐", "车之宝", "车生活",
				"更多", "保养提醒", "驾驶行为", "加油记录", "导航", "好店推荐", "维修保养")));
		// With no tab tapped, the home opens on the bodyGuard page.
		assertEquals("bodyGuard", shown(home));
	}

	@Test public void withoutNetworkTheWelcomeAsksForOne() throws Exception {
		// Clearing the active network info before the welcome is built makes the connectivity
		// service report no network while it starts.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity welcome = welcome();
		Dialog d = Harness.dialog();
		assertTrue(Harness.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("设置网络", "网络连接不可用，请检查网络状态")));
		// Even after idling, nothing is started while the dialog waits.
		Harness.idle(1000);
		assertNull(Harness.nextStarted());
		((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button finishes the welcome without opening the home.
		assertTrue(Harness.idleUntil(() -> welcome.isFinishing()));
	}

	@Test public void homeLogsTheSavedUserInStartsItsServicesLocatesAndChecksTheVersion() throws Exception {
		UtilPreference.saveString(app, "username", "wang");
		UtilPreference.saveString(app, "password", "pw");
		// The fix is handed to LocationClient before the home starts, so its location request
		// returns these values; the city, 30.5 and 114.3 come back below as saved strings.
		BDLocation fix = new BDLocation();
		fix.setLatitude(30.5);
		fix.setLongitude(114.3);
		fix.setCity("武汉市");
		LocationClient.setLocation(fix);
		ActivityHome home = home();

		// userid 88 appearing in preferences marks the login answer as handled, so the request
		// fields and profile values are read only after it.
		assertTrue(Harness.idleUntil(() -> "88".equals(UtilPreference.getStringValue(app, "userid"))));
		assertEquals("wang", h.request("member/login.php").fields.get("username"));
		assertEquals("pw", h.request("member/login.php").fields.get("password"));
		// The login answer's profile is saved in the order nickname, truename, perfected, groupid,
		// validity, matching the expected list.
		assertEquals(Arrays.asList("小王", "王五", "1", "7", "1"), Arrays.asList(UtilPreference.getStringValue(app, "nickname"),
				UtilPreference.getStringValue(app, "truename"), UtilPreference.getStringValue(app, "perfected"),
				UtilPreference.getStringValue(app, "groupid"), UtilPreference.getStringValue(app, "validity")));

		// The set lives outside the lambda and so keeps its entries across polls. Each pass drains
		// every queued service intent, so a service started on a later pass is still counted and a
		// repeated start adds nothing. The wait ends at three distinct classes.
		Set<String> started = new HashSet<>();
		assertTrue(Harness.idleUntil(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
				started.add(i.getComponent().getClassName());
			}
			return started.size() == 3;
		}));
		// Compared as sets, so the order in which the three services start does not matter.
		assertEquals(new HashSet<>(Arrays.asList(MessageService.class.getName(), PushService.class.getName(),
				MusicPlayService.class.getName())), started);
		// Besides being started, the music service must be held by the proxy.
		assertNotNull(MusicPlayServiceProxy.getInstance(app).getmService());

		// The city is awaited first; once it is saved, latitude and longitude are checked as the
		// strings of the values given above.
		assertTrue(Harness.idleUntil(() -> "武汉市".equals(UtilPreference.getStringValue(app, "locationCity"))));
		assertEquals("30.5", UtilPreference.getStringValue(app, "locationLat"));
		assertEquals("114.3", UtilPreference.getStringValue(app, "locationLon"));

		// The update prompt is the dialog the home shows after the version check.
		assertTrue(Harness.idleUntil(() -> Harness.dialog() != null));
		assertTrue(Harness.texts(Harness.dialog().getWindow().getDecorView()).contains("发现新版本2.0，是否下载更新？"));
		// Login, services, location and the prompt leave the home on bodyGuard.
		assertEquals("bodyGuard", shown(home));
	}

	@Test public void withoutASavedUserNobodyIsLoggedIn() throws Exception {
		// A saved userid alone, with no username or password, must not lead to a login.
		UtilPreference.saveString(app, "userid", "88");
		home();
		Harness.idle(300);
		assertNull(h.request("member/login.php"));
		// The stale userid is overwritten with an empty string rather than removed, so it reads ""
		// and not null.
		assertEquals("", UtilPreference.getStringValue(app, "userid"));
	}

	@Test public void theAccountUsedElsewhereLogsOut() throws Exception {
		UtilPreference.saveString(app, "username", "wang");
		UtilPreference.saveString(app, "password", "pw");
		ActivityHome home = home();
		// Under this class's stubs a start with saved credentials shows the update prompt first,
		// as the test above checks; dismissing it lets the next dialog found be the offline
		// notice.
		Harness.idleUntil(() -> Harness.dialog() != null);
		Harness.dialog().dismiss();
		// Reporting the chat connection lost with reason conflict is what brings up the offline
		// notice.
		EMChatManager.connectionLost("conflict");
		assertTrue(Harness.idleUntil(() -> Harness.dialog() != null));
		AlertDialog d = (AlertDialog) Harness.dialog();
		assertTrue(Harness.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("下线通知", "您的帐号已在别的设备上登录，请重新登录")));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> home.isFinishing()));
		// Unlike the userid in the test above, the username is removed, so it reads null.
		assertNull(UtilPreference.getStringValue(app, "username"));
		// After the home finishes, the login screen named by MyActivityManager.LOGIN_SCREEN is the
		// next one started.
		assertEquals(MyActivityManager.LOGIN_SCREEN, Harness.nextStarted().getComponent().getClassName());
	}
}
