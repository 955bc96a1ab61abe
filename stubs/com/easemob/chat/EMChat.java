// Stand-in for the Easemob chat SDK's EMChat: the SDK's start. init gives the in-memory chat
// server the application context it broadcasts new messages on.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static EMChat instance;

	private Context appContext;

	private EMChat() {
	}

	public static synchronized EMChat getInstance() {
		if (instance == null) {
			instance = new EMChat();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	Context getAppContext() {
		return appContext;
	}

	/** The app is ready to receive messages (the stand-in delivers them at once anyway). */
	public void setAppInited() {
	}
}
