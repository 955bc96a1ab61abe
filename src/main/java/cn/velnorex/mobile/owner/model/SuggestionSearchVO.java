package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * A place picked from the map search: city, district, address and position; handed on as an extra.
 */
public class SuggestionSearchVO implements Serializable {

	/**
	 * Passed as an intent extra, so every field must stay serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String city;
	/**
	 * Has a setter but no getter, so it is only ever written.
	 */
	private String district;
	private String address;
	/**
	 * Coordinates are strings, set by the caller.
	 */
	private String lat;
	private String lon;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
