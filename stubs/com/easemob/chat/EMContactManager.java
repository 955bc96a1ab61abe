// Stand-in for the Easemob chat SDK's EMContactManager, in place of the chat server's contact
// events: a run or test delivers one with contactInvited, and the listener the app set hears of it
// later on the main looper, as from the SDK.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

public class EMContactManager {
	private static EMContactManager instance;

	private EMContactListener listener;

	private EMContactManager() {
	}

	public static synchronized EMContactManager getInstance() {
		if (instance == null) {
			instance = new EMContactManager();
		}
		return instance;
	}

	public synchronized void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	public synchronized void removeContactListener() {
		listener = null;
	}

	/** The chat server tells that username asks to be the user's friend. */
	public static void contactInvited(final String username, final String reason) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				EMContactListener listener;
				synchronized (getInstance()) {
					listener = getInstance().listener;
				}
				if (listener != null) {
					listener.onContactInvited(username, reason);
				}
			}
		});
	}
}
