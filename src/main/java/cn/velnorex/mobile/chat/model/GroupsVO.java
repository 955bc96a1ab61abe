package cn.velnorex.mobile.chat.model;

/** A group of friends: the server's id and the chat server's group (its flag). */
public class GroupsVO {

	private String groupId;
	/**
	 * MessageService loads these into MainConstant, so that a group message finds its group.
	 */
	private String groupFlag;
	private String groupName;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupFlag() {
		return groupFlag;
	}

	public String getGroupName() {
		return groupName;
	}
}
