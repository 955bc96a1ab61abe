/*
 * Holds one refuelling record behind getters only; every value, amounts, mileages, fuel use,
 * emissions and position, is a String, so any sum or average over several records starts by
 * parsing these.
 */
package cn.velnorex.mobile.owner.model;

/**
 * One refuelling of the refuel report.
 */
public class RefuelVO {

	private String oilId;
	private String time;
	private String oil;
	private String oilType;
	/**
	 * currentMile and driverMile are two separate values; nothing here derives one from the other.
	 */
	private String currentMile;
	private String driverMile;
	private String usedOil;
	private String avgOil;
	private String emissions;
	private String lon;
	private String lat;

	public String getOilId() {
		return oilId;
	}

	public String getTime() {
		return time;
	}

	public String getOil() {
		return oil;
	}

	public String getOilType() {
		return oilType;
	}

	public String getCurrentMile() {
		return currentMile;
	}

	public String getDriverMile() {
		return driverMile;
	}

	public String getUsedOil() {
		return usedOil;
	}

	public String getAvgOil() {
		return avgOil;
	}

	public String getEmissions() {
		return emissions;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}
}
