/*
 * The bound car's device, make ids, registration fields and identifiers, all as strings; there are
 * only getters, so nothing changes the object once it is filled.
 */
package cn.velnorex.mobile.owner.model;

/**
 * The bound car of the OBD account.
 */
public class CarInfoVO {

	private String deviceNo;
	/**
	 * The make is stored as three separate ids, brand, series and model, not as text.
	 */
	private String brandId;
	private String seriesId;
	private String modelId;
	private String chepai;
	private String carColor;
	private String simNo;
	private String carVin;
	private String engineNo;

	public String getDeviceNo() {
		return deviceNo;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getSeriesId() {
		return seriesId;
	}

	public String getModelId() {
		return modelId;
	}

	public String getChepai() {
		return chepai;
	}

	public String getCarColor() {
		return carColor;
	}

	public String getSimNo() {
		return simNo;
	}

	public String getCarVin() {
		return carVin;
	}

	public String getEngineNo() {
		return engineNo;
	}
}
