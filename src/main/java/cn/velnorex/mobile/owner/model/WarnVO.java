package cn.velnorex.mobile.owner.model;

/**
 * An alarm the car raised (appCarWarn.do): its kind, time and place.
 */
public class WarnVO {

	private String warnName;
	/**
	 * Kept as the string sent.
	 */
	private String warnTime;
	private String address;

	public String getWarnName() {
		return warnName;
	}

	public String getWarnTime() {
		return warnTime;
	}

	public String getAddress() {
		return address;
	}
}
