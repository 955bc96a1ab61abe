/*
 * The month's fuel totals as strings behind getters only; callers parse the numbers and read
 * isAutoAddOil as text, not as a boolean.
 */
package cn.velnorex.mobile.owner.model;

/**
 * The month's fuel summary of the refuel report.
 */
public class CarOilVO {

	private String feeOil;
	private String driverMile;
	private String avgOil;
	private String oilFee;
	private String isAutoAddOil;

	public String getFeeOil() {
		return feeOil;
	}

	public String getDriverMile() {
		return driverMile;
	}

	public String getAvgOil() {
		return avgOil;
	}

	public String getOilFee() {
		return oilFee;
	}

	public String getIsAutoAddOil() {
		return isAutoAddOil;
	}
}
