package cn.velnorex.mobile.owner.model;

/**
 * An alarm kind of the alarm settings, with whether it is sent by message and by call.
 */
public class SettingAlarmVO {

	private String warnId;
	private String warnName;
	/**
	 * The flags stay the strings the server sent; compare them as text.
	 */
	private String isSetMsg;
	private String isSetPhone;

	public String getWarnId() {
		return warnId;
	}

	public String getWarnName() {
		return warnName;
	}

	public String getIsSetMsg() {
		return isSetMsg;
	}

	public String getIsSetPhone() {
		return isSetPhone;
	}
}
