/*
 * Drives the group screens against a stub server: creating a group from picked friends, refusing
 * an empty name, creating the fence group from intent extras, and leaving or dissolving a group
 * from its details. Each test checks the request the stub received and that the screen finishes
 * with RESULT_OK, except the empty-name case, which must send nothing and stay open. The userId
 * preference decides which action the details screen offers.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mobile.chat.activity.ActivityGroupDetails;
import cn.velnorex.mobile.chat.activity.ActivityNewGroup;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Groups: a new one, the electronic fence, a group's details. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	@Rule public Harness h = new Harness("server/chat/groups");

	@Before
	public void setUp() {
		// Each test starts as u1; the details screen shows leave or dissolve depending on this id,
		// as the last two tests show.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	@Test
	public void createsAGroupWithChosenFriends() {
		Activity a = Robolectric.buildActivity(ActivityNewGroup.class, new Intent()).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("李四")));
		((EditText) a.findViewById(R.id.et_group)).setText("周末车友");
		// Tapping the friend's name selects that friend; the create request must then carry only
		// the id u3, which is this friend's id in the stub data.
		Harness.click(a, "李四");
		Harness.click(a, "创建");
		assertTrue(Harness.idleUntil(a::isFinishing));
		StubServer.Request create = h.request("appCreateGroupAndAddFriends.do");
		assertEquals("POST", create.method);
		assertEquals("周末车友", create.fields.get("groupName"));
		assertEquals("u3", create.fields.get("friendIds"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void aGroupNeedsAName() {
		Activity a = Robolectric.buildActivity(ActivityNewGroup.class, new Intent()).setup().get();
		// With the name field left empty the screen stops before any request: the toast asks for a
		// name, h.request returns null, and the activity stays open.
		Harness.click(a, "创建");
		Harness.idle(200);
		assertEquals("请输入群组名称", Harness.toast());
		assertEquals(null, h.request("appCreateGroupAndAddFriends.do"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void createsTheElectronicFence() {
		// as the travel page's createfence() starts it
		Intent intent = new Intent().putExtra("groupName", "<电子围栏>")
				.putExtra("groupDesc", "用于管理好友地理位置,由系统创建.").putExtra("createfence", true);
		Activity a = Robolectric.buildActivity(ActivityNewGroup.class, intent).setup().get();
		// With createfence set, the name field is disabled and the name and description from the
		// extras go out unchanged, so the user cannot rename the fence group.
		assertFalse(a.findViewById(R.id.et_group).isEnabled());
		Harness.click(a, "创建");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("<电子围栏>", h.request("appCreateGroupAndAddFriends.do").fields.get("groupName"));
		assertEquals("用于管理好友地理位置,由系统创建.", h.request("appCreateGroupAndAddFriends.do").fields.get("groupDesc"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void memberLeavesTheGroup() {
		Intent intent = new Intent().putExtra("groupId", "g9").putExtra("groupFlag", "f9");
		Activity a = Robolectric.buildActivity(ActivityGroupDetails.class, intent).setup().get();
		// Waits for both the member list and the leave action, which only show once the details
		// are loaded.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("队长") && Harness.texts(a).contains("退出群组")));
		assertTrue(Harness.texts(a).contains("西藏车队"));
		assertFalse(Harness.texts(a).contains("解散群组"));
		Harness.click(a, "退出群组");
		((AlertDialog) Harness.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(a::isFinishing));
		// The leave request names both the group and the current user, u1 from setUp.
		assertEquals("g9", h.request("delUserFromGroup.do").fields.get("groupId"));
		assertEquals("u1", h.request("delUserFromGroup.do").fields.get("userId"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void ownerDissolvesTheGroup() {
		// Overrides setUp's user; as u9 the screen offers dissolve and hides leave, as the next
		// two assertions require.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u9");
		Intent intent = new Intent().putExtra("groupId", "g9").putExtra("groupFlag", "f9");
		Activity a = Robolectric.buildActivity(ActivityGroupDetails.class, intent).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("解散群组")));
		assertFalse(Harness.texts(a).contains("退出群组"));
		Harness.click(a, "解散群组");
		((AlertDialog) Harness.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(a::isFinishing));
		// Dissolving is checked only for the group id; no user id is asserted.
		assertEquals("g9", h.request("delGroup.do").fields.get("groupId"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}
}
