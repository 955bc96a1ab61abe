/*
 * Sets up chat with the home started and its message service run twice: first before login, when
 * no chat user is set, then after logging in, when the chat user becomes ch7. received builds
 * incoming text messages that the tests push into EMChatManager. One test sends and receives in a
 * chat with a friend. Another waits for the user's groups, then checks that a group message is
 * broadcast with its sender and id, shows in the group chat and can be answered. The last shows
 * that during a chat only other senders' messages are broadcast.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.widget.MainConstant;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Chats through the chat stand-in, with the message service running as the home screen starts it
 * and the user logged in after the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest extends HomeBase {
	@Rule public Harness h = new Harness("server/chat/chat", "server/owner/home/common", "server/owner/car/login");

	@Before
	public void setUp() throws Exception {
		home();
		runMessageService();
		// No chat user after the first run shows that the service does not sign into chat before
		// login.
		assertNull(EMChatManager.getInstance().getCurrentUser());
		Harness.logIn("zhang", "123456");
		// The service is run again after logging in, and the wait covers its asynchronous chat
		// login as ch7.
		runMessageService();
		assertTrue(Harness.idleUntil(() -> "ch7".equals(EMChatManager.getInstance().getCurrentUser())));
	}

	/**
	 * Builds a received TXT message; for a group the chat type is GroupChat and to holds the
	 * group's flag, as f9 in the group test.
	 */
	static EMMessage received(String from, String to, boolean group, String text) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(from);
		message.setTo(to);
		if (group) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(text));
		return message;
	}

	@Test
	public void chatsWithAFriend() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class)
				.putExtra("userId", "c2").putExtra("isCustomerChat", false);
		Activity chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
		Harness.click(chat, "发送");
		assertTrue(Harness.idleUntil(() -> Harness.texts(chat).contains("你好")));
		// The sent message is read back from the conversation keyed by the peer id, and its sender
		// is the logged-in chat user.
		EMMessage sent = EMChatManager.getInstance().getConversation("c2").getLastMessage();
		assertEquals("ch7", sent.getFrom());
		assertEquals("你好", ((TextMessageBody) sent.getBody()).getMessage());

		EMChatManager.receiveMessage(received("c2", "ch7", false, "在的"));
		assertTrue(Harness.idleUntil(() -> Harness.texts(chat).contains("在的")));
	}

	@Test
	public void groupMessageIsAnnouncedAndAnswered() {
		// the service has loaded the logged-in user's groups
		assertTrue(Harness.idleUntil(() -> h.requests("appQGroupLists.do").stream().anyMatch(r -> "u7".equals(r.fields.get("userId")))));
		assertTrue(Harness.idleUntilAnswered());
		assertFalse(MainConstant.getInstance(RuntimeEnvironment.getApplication()).getGroups().isEmpty());
		final List<Intent> heard = new ArrayList<Intent>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, new IntentFilter("chatType"));
		EMMessage message = received("c3", "f9", true, "出发了");
		EMChatManager.receiveMessage(message);
		// The broadcast carries the sender and the message id, which a later screen can use to
		// open the message.
		assertTrue(Harness.idleUntil(() -> !heard.isEmpty()));
		assertEquals("c3", heard.get(0).getStringExtra("sender"));
		assertEquals(message.getMsgId(), heard.get(0).getStringExtra("msgid"));

		// as the travel page's friendchat(msgid) opens a group message
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class)
				.putExtra("chatType", 2).putExtra("groupId", "g9").putExtra("groupFlag", "f9");
		// The group chat is opened with chatType 2, the group id and its flag, and it shows the
		// earlier message stored under the f9 conversation.
		Activity chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
		assertTrue(Harness.texts(chat).contains("出发了"));
		assertTrue(Harness.texts(chat).contains("c3"));
		// 西藏车队 appears as the group's name from the groups the service loaded.
		assertTrue(Harness.texts(chat).contains("西藏车队"));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("收到");
		Harness.click(chat, "发送");
		// The reply is kept under the flag f9, is addressed to f9 rather than to the group id g9,
		// and is marked GroupChat.
		EMMessage reply = EMChatManager.getInstance().getConversation("f9").getLastMessage();
		assertEquals(EMMessage.ChatType.GroupChat, reply.getChatType());
		assertEquals("f9", reply.getTo());
		assertEquals("收到", ((TextMessageBody) reply.getBody()).getMessage());
	}

	@Test
	public void onlyMessagesOfAnotherChatAreAnnouncedWhileChatting() {
		final List<String> heard = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getStringExtra("sender"));
			}
		}, new IntentFilter("chatType"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class).putExtra("userId", "c5");
		Activity chat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
		// A message from the open chat's own peer is shown in the chat and is not broadcast.
		EMChatManager.receiveMessage(received("c5", "ch7", false, "到哪了"));
		assertTrue(Harness.idleUntil(() -> Harness.texts(chat).contains("到哪了")));
		EMChatManager.receiveMessage(received("c6", "ch7", false, "在吗"));
		// A message from another sender is broadcast and kept off the open chat; waiting for it
		// also gives a broadcast for c5 time to arrive, had one been sent.
		assertTrue(Harness.idleUntil(() -> heard.contains("c6")));
		assertFalse(Harness.texts(chat).contains("在吗"));
		assertFalse(heard.contains("c5"));
	}
}
