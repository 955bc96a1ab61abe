/*
 * The GPS reading of a tested device, held as strings. With only getters, its fields are filled by
 * reflection, such as JSON parsing, and stay null if unset.
 */
package cn.velnorex.mobile.install.model;

/**
 * The GPS state of a device under test (appQGps.do).
 */
public class TestGpsVO {

	private String speed;
	private String azimuth;
	private String lon;
	private String lat;
	private String times;
	private String mileage;

	public String getSpeed() {
		return speed;
	}

	public String getAzimuth() {
		return azimuth;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public String getTimes() {
		return times;
	}

	public String getMileage() {
		return mileage;
	}
}
