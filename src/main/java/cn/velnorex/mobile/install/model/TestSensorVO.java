package cn.velnorex.mobile.install.model;

/**
 * A G-sensor reading of a device under test (appQGsensor.do): its name, time, the changes
 * of G value and speed (speedval, the G values before the 3rd comma) and where it was taken.
 */
public class TestSensorVO {

	/**
	 * The fields are text as the reply has them. With no setters they are filled by name, so a
	 * renamed field is no longer read.
	 */
	private String names;
	private String times;
	private String speedval;
	private String lon;
	private String lat;

	public String getNames() {
		return names;
	}

	public String getTimes() {
		return times;
	}

	public String getSpeedval() {
		return speedval;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}
}
