// Stand-in for the Easemob chat SDK's ConnectionListener: the state of the link to the chat server.
package com.easemob.chat;

public interface ConnectionListener {
	void onConnected();

	void onDisConnected(String errorString);

	void onReConnected();

	void onReConnecting();

	void onConnecting(String progress);
}
