// Stand-in for the Easemob chat SDK's EMGroupManager, in place of the chat server's group events:
// a run or test delivers one with applicationReceived or invitationReceived, and the listeners the
// app added hear of it later on the main looper, as from the SDK.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static EMGroupManager instance;

	private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

	private EMGroupManager() {
	}

	public static synchronized EMGroupManager getInstance() {
		if (instance == null) {
			instance = new EMGroupManager();
		}
		return instance;
	}

	public synchronized void addGroupChangeListener(GroupChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeGroupChangeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}

	private synchronized List<GroupChangeListener> listeners() {
		return new ArrayList<GroupChangeListener>(listeners);
	}

	/** The chat server tells that applyer asks to join the user's group. */
	public static void applicationReceived(final String groupId, final String groupName, final String applyer,
			final String reason) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (GroupChangeListener listener : getInstance().listeners()) {
					listener.onApplicationReceived(groupId, groupName, applyer, reason);
				}
			}
		});
	}

	/** The chat server tells that inviter invites the user into a group. */
	public static void invitationReceived(final String groupId, final String groupName, final String inviter,
			final String reason) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (GroupChangeListener listener : getInstance().listeners()) {
					listener.onInvitationReceived(groupId, groupName, inviter, reason);
				}
			}
		});
	}
}
