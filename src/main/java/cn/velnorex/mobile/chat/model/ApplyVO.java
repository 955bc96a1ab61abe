package cn.velnorex.mobile.chat.model;

/** An application waiting for the user's answer: to be a friend, or to join a group. */
public class ApplyVO {

	private String applyId;
	/** 1 waiting, 2 accepted, 3 refused. */
	private String applyStatus;

	public String getApplyId() {
		return applyId;
	}

	/**
	 * The status comes as a String: "1", "2" or "3".
	 */
	public String getApplyStatus() {
		return applyStatus;
	}
}
