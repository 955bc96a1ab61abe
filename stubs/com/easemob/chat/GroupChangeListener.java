// Stand-in for the Easemob chat SDK's GroupChangeListener: what the chat server tells of the
// user's groups. Only the events the app takes up: an application to join a group the user runs,
// and an invitation into a group.
package com.easemob.chat;

public interface GroupChangeListener {
	/** inviter invites the user into the group, with reason as his words. */
	void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

	/** applyer asks to join the group the user runs, with reason as his words. */
	void onApplicationReceived(String groupId, String groupName, String applyer, String reason);
}
