// Stand-in for the Easemob chat SDK's EMContactListener: what the chat server tells of the user's
// contacts. Only the event the app takes up: another user asks to be the user's friend.
package com.easemob.chat;

public interface EMContactListener {
	/** username asks to be the user's friend, with reason as his words. */
	void onContactInvited(String username, String reason);
}
