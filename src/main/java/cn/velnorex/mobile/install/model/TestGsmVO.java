/*
 * The GSM state of a tested device, held as strings. With only getters, its fields are filled by
 * reflection, such as JSON parsing, and stay null if unset.
 */
package cn.velnorex.mobile.install.model;

/**
 * The GSM state of a device under test (appQGsm.do).
 */
public class TestGsmVO {

	private String speed;
	private String mile;
	private String status;
	private String lon;
	private String lat;
	private String isOnLine;

	public String getSpeed() {
		return speed;
	}

	public String getMile() {
		return mile;
	}

	public String getStatus() {
		return status;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public String getIsOnLine() {
		return isOnLine;
	}
}
