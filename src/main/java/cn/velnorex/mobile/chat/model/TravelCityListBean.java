/*
 * Groups a province name and an area id with a list of TravelCityListDetailBean entries. The
 * accessors and constructor store values as given.
 */
package cn.velnorex.mobile.chat.model;

import java.util.List;

public class TravelCityListBean {
	private String Province;
	private String areaid;
	/**
	 * The list reference is stored and returned as is, so later changes a caller makes to it show
	 * through getCity and toString.
	 */
	private List<TravelCityListDetailBean> city;
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public List<TravelCityListDetailBean> getCity() {
		return city;
	}
	public void setCity(List<TravelCityListDetailBean> city) {
		this.city = city;
	}
	@Override
	public String toString() {
		return "TravelCityListBean [Province=" + Province + ", areaid="
				+ areaid + ", city=" + city + "]";
	}
	public TravelCityListBean(String province, String areaid,
			List<TravelCityListDetailBean> city) {
		super();
		Province = province;
		this.areaid = areaid;
		this.city = city;
	}
}
