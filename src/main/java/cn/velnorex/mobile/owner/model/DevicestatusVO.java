package cn.velnorex.mobile.owner.model;

/**
 * The car's last reported state: position, heading, speed and engine state.
 */
public class DevicestatusVO {

	private String status;
	/**
	 * CarAzimuthAndColor picks the car's icon from this state.
	 */
	private int azimuth;
	private double speed;
	private int obdifc;
	/**
	 * FragmentNavigation treats a latitude or longitude of 0.0 as no known position.
	 */
	private double lat;
	private double lon;

	public String getStatus() {
		return status;
	}

	public int getAzimuth() {
		return azimuth;
	}

	public double getSpeed() {
		return speed;
	}

	public int getObdifc() {
		return obdifc;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
