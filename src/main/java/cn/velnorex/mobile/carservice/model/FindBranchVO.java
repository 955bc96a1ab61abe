/*
 * An outlet's service near the user: shop, service, description, price, ratings, contact, place,
 * distance and booking state. It is Serializable so a whole object can travel as an Intent extra.
 * The home screen's outlet list takes one back as the "object" extra and passes it to
 * notifyUpdate. Only maintainflag has a setter.
 */
package cn.velnorex.mobile.carservice.model;

import java.io.Serializable;

/**
 * An outlet's service near the user, with its shop, scores, place and booking state.
 */
public class FindBranchVO implements Serializable {

	private String busi_id;
	private String busi_name;
	private String service_id;
	private String service_name;
	private String service_desc;
	private String service_price;
	private String service_level;
	private String service_eva;
	private String service_attitude;
	private String insert_effect;
	private String focus;
	private String tele;
	private String addr;
	private String file_path;
	/**
	 * Coordinates and distance are text, so any arithmetic on them needs parsing first.
	 */
	private String longitude;
	private String latitude;
	private String distance;
	/**
	 * The one changeable field: the booking state that a detail screen updates and hands back.
	 */
	private String maintainflag;

	public String getBusi_id() {
		return busi_id;
	}

	public String getBusi_name() {
		return busi_name;
	}

	public String getService_id() {
		return service_id;
	}

	public String getService_name() {
		return service_name;
	}

	public String getService_desc() {
		return service_desc;
	}

	public String getService_price() {
		return service_price;
	}

	public String getService_level() {
		return service_level;
	}

	public String getService_eva() {
		return service_eva;
	}

	public String getService_attitude() {
		return service_attitude;
	}

	public String getInsert_effect() {
		return insert_effect;
	}

	public String getFocus() {
		return focus;
	}

	public String getTele() {
		return tele;
	}

	public String getAddr() {
		return addr;
	}

	public String getFile_path() {
		return file_path;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getDistance() {
		return distance;
	}

	public String getMaintainflag() {
		return maintainflag;
	}

	/**
	 * The outlet list sees this change once the object is returned in the result and passed to
	 * notifyUpdate.
	 */
	public void setMaintainflag(String maintainflag) {
		this.maintainflag = maintainflag;
	}
}
