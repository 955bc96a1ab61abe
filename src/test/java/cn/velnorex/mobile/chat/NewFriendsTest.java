/*
 * Tests the new-friends screen, which lists both friend and group applications, and the
 * applicant's card it opens. Accepting a friend application sends its apply id with status 2 and
 * disables the button; accepting a group application goes to a separate endpoint. The card loads
 * by the applicant's channel id and sends a friend request naming the current user from the userId
 * preference.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.activity.ActivityFriendInfo;
import cn.velnorex.mobile.chat.activity.ActivityNewFriend;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friend and group applications, and a friend's card. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsTest {
	@Rule public Harness h = new Harness("server/chat/friends");

	@Before
	public void setUp() {
		// u1 is the user later sent as userId in the friend request.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u1");
		// the app's own start does not set up the image loader yet (see the branch report)
		if (!ImageLoader.getInstance().isInited()) {
			// The loader is a process-wide singleton, so init runs only when no earlier test has
			// set it up.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
	}

	/** The row of the list showing name. */
	static View row(Activity a, String name) {
		// Scans only laid-out children, so a name outside the visible rows is reported as missing.
		ListView list = (ListView) a.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.tv_nick)).getText().toString())) {
				return row;
			}
		}
		// The error lists every text on screen to show which rows did load.
		throw new AssertionError("no row " + name + " in " + Harness.texts(a));
	}

	@Test
	public void acceptsFriendAndGroupApplications() {
		ActivityNewFriend a = Robolectric.buildActivity(ActivityNewFriend.class, new Intent()).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("周末自驾群") && Harness.texts(a).contains("老王")));
		// An application that was already accepted shows the added label on its button.
		assertEquals("已添加", ((TextView) row(a, "小李").findViewById(R.id.btn_add)).getText().toString());

		View accept = row(a, "老王").findViewById(R.id.btn_add);
		Harness.click(accept);
		// Waits for both the request and the disabled button, since the button changes only after
		// the response.
		assertTrue(Harness.idleUntil(() -> h.request("applyFriendProcess.do") != null && !accept.isEnabled()));
		assertEquals("71", h.request("applyFriendProcess.do").fields.get("applyId"));
		// Accepting application 71 sends applyStatus 2.
		assertEquals("2", h.request("applyFriendProcess.do").fields.get("applyStatus"));
		assertEquals("已添加为好友", Harness.toast());

		Harness.click(row(a, "周末自驾群").findViewById(R.id.btn_add));
		assertTrue(Harness.idleUntil(() -> "已加入群组".equals(Harness.toast())));
		// A group application uses addUserToGroup.do rather than the friend endpoint, with its own
		// apply id 81.
		assertEquals("81", h.request("addUserToGroup.do").fields.get("applyId"));
	}

	@Test
	public void applicantsCardAsksToBeFriends() throws Exception {
		ActivityNewFriend a = Robolectric.buildActivity(ActivityNewFriend.class, new Intent()).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("老王")));
		Harness.click(row(a, "老王").findViewById(R.id.iv_avatar));
		Intent next = Harness.nextStarted();
		assertEquals(ActivityFriendInfo.class.getName(), next.getComponent().getClassName());

		Activity info = Harness.start(next);
		assertTrue(Harness.idleUntil(() -> Harness.texts(info).contains("一起去西藏")));
		assertEquals("c71", h.request("appFCLoadPersonInfo.do").fields.get("fchannelId"));
		// The applicant is not a friend yet, so the card offers adding and hides the send-message
		// action.
		assertFalse(Harness.texts(info).contains("发消息"));
		Harness.click(info, "加为好友");
		assertTrue(Harness.idleUntil(() -> "好友申请已发送".equals(Harness.toast())));
		assertEquals("u71", h.request("appApplyFriend.do").fields.get("friendId"));
		assertEquals("c71", h.request("appApplyFriend.do").fields.get("fchannelId"));
		assertEquals("u1", h.request("appApplyFriend.do").fields.get("userId"));
	}
}
