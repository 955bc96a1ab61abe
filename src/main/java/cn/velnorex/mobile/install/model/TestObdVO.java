/*
 * The OBD readings of a tested device, every one held as a string, so callers parse any number
 * they need. There are no setters or constructors, so the fields are filled by reflection, such as
 * JSON parsing.
 */
package cn.velnorex.mobile.install.model;

/**
 * The OBD readings of a device under test (appQObd.do).
 */
public class TestObdVO {

	/**
	 * Each field stays null when the reply leaves its key out, so a caller showing it must allow
	 * for null.
	 */
	private String mile;
	private String obdifc;
	private String obdremaininggas;
	private String obdwatertemp;
	private String obdrpm;
	private String obdspeed;
	private String obdcta;
	private String obdtemp;
	private String obdbv;
	private String obdafr;
	private String obdengload;
	private String obdengruntime;
	private String obddate;

	public String getMile() {
		return mile;
	}

	public String getObdifc() {
		return obdifc;
	}

	public String getObdremaininggas() {
		return obdremaininggas;
	}

	public String getObdwatertemp() {
		return obdwatertemp;
	}

	public String getObdrpm() {
		return obdrpm;
	}

	public String getObdspeed() {
		return obdspeed;
	}

	public String getObdcta() {
		return obdcta;
	}

	public String getObdtemp() {
		return obdtemp;
	}

	public String getObdbv() {
		return obdbv;
	}

	public String getObdafr() {
		return obdafr;
	}

	public String getObdengload() {
		return obdengload;
	}

	public String getObdengruntime() {
		return obdengruntime;
	}

	public String getObddate() {
		return obddate;
	}
}
