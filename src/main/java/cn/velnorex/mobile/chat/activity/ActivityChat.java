/*
 * Opens the chat library's conversation for one friend's id or one group's flag and keeps a list
 * of its messages on screen. refresh takes the messages anew from the conversation and tells the
 * adapter; it runs on start, after each send, and when a new-message broadcast for this chat
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy. A send builds a
 * text message to the same id the conversation uses.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A chat with one friend (extra userId, the friend's chat id) or with a group (chatType 2,
 * groupFlag the chat server's group, groupId the server's): the messages so far, and a text to
 * send.
 */
public class ActivityChat extends Container {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	private int chatType;
	/**
	 * The friend's id or the group's flag: the conversation's key, the receiver's match and each
	 * sent message's receipt.
	 */
	private String toChatUsername;
	private String groupId;
	private EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private ListView listView;
	private EditText et_sendmessage;

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (message == null) {
				return;
			}
			// A group message belongs to the chat it was sent to, a single one to its sender: a
			// group message from any member to flag g matches this screen only when toChatUsername
			// is g and chatType is group.
			boolean isGroupMessage = message.getChatType() == EMMessage.ChatType.GroupChat;
			String from = isGroupMessage ? message.getTo() : message.getFrom();
			if (isGroupMessage != (chatType == CHATTYPE_GROUP) || !toChatUsername.equals(from)) {
				return;
			}
			// this chat shows it: the others need not hear of it
			abortBroadcast();
			// The message is shown here, so it is not left counted as unread.
			conversation.resetUnreadMsgCount();
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_dating_chat);
		MyActivityManager.getInstance().addActivity(this);

		Intent intent = getIntent();
		chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
		TextView header = (TextView) findViewById(R.id.tv_header);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = intent.getStringExtra("groupFlag");
			groupId = intent.getStringExtra("groupId");
			header.setText("群聊");
			// A missing groupFlag extra throws here. The header takes the group's name when the
			// flag is found; groupId falls back to that group's id only if the intent carried
			// none.
			for (GroupsVO group : MainConstant.getInstance(mContext).getGroups()) {
				if (toChatUsername.equals(group.getGroupFlag())) {
					header.setText(group.getGroupName());
					if (groupId == null) {
						groupId = group.getGroupId();
					}
					break;
				}
			}
			View groupButton = findViewById(R.id.btn_group);
			groupButton.setVisibility(View.VISIBLE);
			groupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent details = new Intent(mContext, ActivityGroupDetails.class);
					details.putExtra("groupId", groupId);
					details.putExtra("groupFlag", toChatUsername);
					startActivity(details);
				}
			});
		} else {
			toChatUsername = intent.getStringExtra("userId");
			header.setText(toChatUsername);
		}
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Looked up by toChatUsername, so both branches above must set it first.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		refresh();

		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(et_sendmessage.getText().toString());
			}
		});

		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 5 puts this receiver before lower ones for an ordered broadcast, so
		// abortBroadcast keeps them from a message this chat shows.
		filter.setPriority(5);
		registerReceiver(newMessageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering throws if the receiver was never registered, as when onCreate stopped
		// early; the catch lets onDestroy finish.
		try {
			unregisterReceiver(newMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendText(String content) {
		// Text of only white space sends nothing and stays in the input.
		if (StringUtil.isBlank(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
				showErrorMsg("发送失败");
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// Clears and refreshes at once, without waiting for onSuccess or onError.
		et_sendmessage.setText("");
		refresh();
	}

	private void refresh() {
		messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	private class MessageAdapter extends BaseAdapter {
		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Sent and received rows use two layouts. With a type per direction, a recycled row is
			// only handed back for its own direction, as getView inflates only when convertView is
			// null.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			boolean sent = message.direct == EMMessage.Direct.SEND;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						sent ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
			}
			((TextView) convertView.findViewById(R.id.timestamp)).setText(format.format(new Date(message.getMsgTime())));
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(((TextMessageBody) message.getBody()).getMessage());
			if (!sent) {
				TextView from = (TextView) convertView.findViewById(R.id.tv_userid);
				from.setText(message.getFrom());
				// The sender's id shows only in a group chat; in a single chat the header already
				// names the friend.
				from.setVisibility(chatType == CHATTYPE_GROUP ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}
}
