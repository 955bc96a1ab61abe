package cn.velnorex.mobile.owner.model;

/**
 * A message the OBD server sent to the user (appMsgSend.do).
 */
public class MessageVO {

	private String content;
	/**
	 * A string; PushService compares it as text to pick the newest message.
	 */
	private String sendTime;

	public String getContent() {
		return content;
	}

	public String getSendTime() {
		return sendTime;
	}
}
