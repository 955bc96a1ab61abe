package cn.velnorex.mobile.chat.model;

/** The user is invited into a group. */
public class GroupApplyVO extends ApplyVO {

	/**
	 * Only the group's name is added to what ApplyVO holds.
	 */
	private String groupName;

	public String getGroupName() {
		return groupName;
	}
}
