/*
 * One trip's figures, all held as strings, so readers parse any number they need; with no setters
 * or constructor, the fields stay null unless filled by reflection, as Gson does.
 */
package cn.velnorex.mobile.owner.model;

/**
 * One trip of the driving-behaviour report (each trip).
 */
public class BehaviorEachReportVO {

	/**
	 * Start and end times stay as the server formats them, since nothing here parses them.
	 */
	private String startTime;
	private String endTime;
	private String driverMile;
	private String oil;
	private String oilFee;
	private String avgOil;
	private String avgSpeed;
	private String maxSpeed;
	private String feetime;
	private String idleTime;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDriverMile() {
		return driverMile;
	}

	public String getOil() {
		return oil;
	}

	public String getOilFee() {
		return oilFee;
	}

	public String getAvgOil() {
		return avgOil;
	}

	public String getAvgSpeed() {
		return avgSpeed;
	}

	public String getMaxSpeed() {
		return maxSpeed;
	}

	public String getFeetime() {
		return feetime;
	}

	public String getIdleTime() {
		return idleTime;
	}
}
