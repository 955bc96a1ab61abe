// Stand-in for the Easemob chat SDK's EMChatManager, in place of the chat server: conversations
// and messages are kept in memory. A message sent is stored in its conversation; a message a run
// or test delivers with receiveMessage is stored as unread and announced as the SDK does, by an
// ordered broadcast of getNewMessageBroadcastAction() (extras "msgid", "from", "type") on the
// context given to EMChat.init. Connection listeners hear of a login (onConnected) and of a lost
// link (connectionLost, e.g. "conflict" when the account logs in elsewhere). Callbacks come later
// on the main looper.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
	private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";

	private static EMChatManager instance;

	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private String currentUser;

	private EMChatManager() {
	}

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/** A message from the chat server arrives for this user. */
	public static void receiveMessage(final EMMessage message) {
		message.direct = EMMessage.Direct.RECEIVE;
		message.unread = true;
		getInstance().getConversation(message.conversationId()).addMessage(message);
		post(new Runnable() {
			public void run() {
				Context context = EMChat.getInstance().getAppContext();
				if (context == null) {
					return;
				}
				Intent intent = new Intent(getInstance().getNewMessageBroadcastAction());
				intent.putExtra("msgid", message.getMsgId());
				intent.putExtra("from", message.getFrom());
				intent.putExtra("type", message.getType().ordinal());
				context.sendOrderedBroadcast(intent, null);
			}
		});
	}

	/** The link to the chat server is lost, with the server's reason. */
	public static void connectionLost(final String error) {
		post(new Runnable() {
			public void run() {
				for (ConnectionListener listener : getInstance().listeners()) {
					listener.onDisConnected(error);
				}
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private synchronized List<ConnectionListener> listeners() {
		return new ArrayList<ConnectionListener>(connectionListeners);
	}

	public synchronized void addConnectionListener(ConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void login(String userName, String password, final EMCallBack callback) {
		currentUser = userName;
		post(new Runnable() {
			public void run() {
				for (ConnectionListener listener : listeners()) {
					listener.onConnected();
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	public void logout() {
		currentUser = null;
		conversations.clear();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The app's screens are in front again. */
	public void activityResumed() {
	}

	public String getNewMessageBroadcastAction() {
		return NEW_MESSAGE_ACTION;
	}

	public synchronized EMConversation getConversation(String userName) {
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			conversations.put(userName, conversation);
		}
		return conversation;
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations);
	}

	public EMMessage getMessage(String msgId) {
		if (msgId == null) {
			return null;
		}
		for (EMConversation conversation : getAllConversations().values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** Sends a message: it is stored in its conversation. */
	public void sendMessage(EMMessage message) {
		if (message.getFrom() == null) {
			message.setFrom(currentUser);
		}
		getConversation(message.conversationId()).addMessage(message);
	}

	public void sendMessage(EMMessage message, final EMCallBack callback) {
		sendMessage(message);
		if (callback != null) {
			post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}
}
