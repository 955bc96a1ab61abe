/*
 * Starts the owner home, runs the message service it starts and makes the home the top task, then
 * feeds chat events in and checks where they land. A friend invitation reaches the travel tab's
 * web page as a javascript call carrying the reason, and it shows the unread mark. A group
 * application and a group invitation each broadcast a groupType intent, and the application also
 * shows the mark. HomeBase supplies home, runMessageService, tap, tab and app.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;

import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friend and group applications from the chat server, told by the message service the home
 * starts, reaching the home and its travel page.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/home/chat", "server/owner/home/common");

	/** The home, with the message service it starts running and the home in front of the phone. */
	private ActivityHome homeWithItsMessageService() throws Exception {
		ActivityHome home = home();
		runMessageService();
		// Setting the running tasks makes ActivityManager report the home as the top activity to
		// any code that asks which screen is in front.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, ActivityHome.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		return home;
	}

	/** The home's mark of news unread. */
	private static View unreadMark(ActivityHome home) {
		return home.findViewById(cn.velnorex.mengcheshang.R.id.iv_unread_msg);
	}

	@Test
	public void aFriendApplicationReachesTheTravelPage() throws Exception {
		ActivityHome home = homeWithItsMessageService();
		// The travel tab is opened first so that its web view exists when the invitation arrives.
		tap(home, cn.velnorex.mengcheshang.R.id.tv_life);
		WebView page = (WebView) tab(home, "travel").getView().findViewById(R.id.webView1);
		EMContactManager.contactInvited("c7", "我是老王，一起自驾吧");
		// The reason text is passed in single quotes inside the javascript call that the page
		// loads.
		assertTrue(Harness.idleUntil(() -> "javascript:Friend.onNewFriendApply('我是老王，一起自驾吧');"
				.equals(shadowOf(page).getLastLoadedUrl())));
		assertEquals(View.VISIBLE, unreadMark(home).getVisibility());
	}

	@Test
	public void aGroupApplicationOrInvitationMarksTheHome() throws Exception {
		ActivityHome home = homeWithItsMessageService();
		final List<Intent> heard = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, new IntentFilter("groupType"));
		// The mark starts hidden, so it becoming visible below is caused by the application.
		assertEquals(View.GONE, unreadMark(home).getVisibility());
		EMGroupManager.applicationReceived("g9", "西藏车队", "c8", "想一起去");
		assertTrue(Harness.idleUntil(() -> heard.size() == 1));
		assertEquals(View.VISIBLE, unreadMark(home).getVisibility());
		// For the invitation only the count of groupType broadcasts is checked.
		EMGroupManager.invitationReceived("g10", "周末自驾群", "c9", "来吧");
		assertTrue(Harness.idleUntil(() -> heard.size() == 2));
	}
}
