package cn.velnorex.mobile.chat.model;

/** An entry of the contact list, with the count of its unread messages. */
public class User {

	private String username;
	/**
	 * Zero until set; the name is fixed at construction.
	 */
	private int unreadMsgCount;

	public User(String username) {
		this.username = username;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
