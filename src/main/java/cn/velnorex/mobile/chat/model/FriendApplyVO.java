/*
 * Adds four read-only text fields, a nickname, a picture path and two ids, to what ApplyVO holds;
 * nothing in this class assigns them.
 */
package cn.velnorex.mobile.chat.model;

/** Someone asks to be the user's friend. */
public class FriendApplyVO extends ApplyVO {

	private String nickName;
	private String pathName;
	private String fchannelId;
	private String friendId;

	public String getNickName() {
		return nickName;
	}

	public String getPathName() {
		return pathName;
	}

	public String getFchannelId() {
		return fchannelId;
	}

	public String getFriendId() {
		return friendId;
	}
}
