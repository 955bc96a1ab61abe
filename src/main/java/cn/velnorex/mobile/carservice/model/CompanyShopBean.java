/*
 * Holds one shop: its owner's user id, company name and picture, description, address and area,
 * contact details, coordinates as text, and two lists of its service items and car models. There
 * are no setters, so once the fields are filled they are only read.
 */
package cn.velnorex.mobile.carservice.model;

import java.util.List;

/**
 * A shop (company) with its contact, location, service items and car models.
 */
public class CompanyShopBean {

	private int userid;
	private String company;
	private String thumb;
	private String content;
	private String address;
	private String areaname;
	private String email;
	private String telephone;
	private String truename;
	private String qq;
	/**
	 * Latitude and longitude are text, so they must be parsed before any use as numbers.
	 */
	private String latitude;
	private String longitude;
	private List<CompanyShopitemsBean> items;
	private List<CompanyShopmodelssBean> modelss;

	public int getUserid() {
		return userid;
	}

	public String getCompany() {
		return company;
	}

	public String getThumb() {
		return thumb;
	}

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getEmail() {
		return email;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTruename() {
		return truename;
	}

	public String getQq() {
		return qq;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<CompanyShopitemsBean> getItems() {
		return items;
	}

	public List<CompanyShopmodelssBean> getModelss() {
		return modelss;
	}
}
