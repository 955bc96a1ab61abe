/*
 * One store's details for its page: contact data, text, coordinates and two lists, its services
 * and car models. With getters only, the values are set once when the object is filled and then
 * only read.
 */
package cn.velnorex.mobile.owner.model;

import java.util.List;

/**
 * A store's details (company/company.php). Written out rather than as carservice's: it has more
 * fields, and its lists hold the owner's item types that the owner's screens read.
 */
public class CompanyShopBean {

	/**
	 * userid and collect are ints and every other scalar is a string, so counts such as callnum
	 * and visitornum need parsing before arithmetic.
	 */
	private int userid;
	private String company;
	private String thumb;
	private String callnum;
	private String visitornum;
	private int collect;
	private String content;
	private String address;
	private String areaname;
	private String email;
	private String mobile;
	private String telephone;
	private String hotline;
	private String truename;
	private String qq;
	/**
	 * The coordinates are strings, which a map caller must parse, and they are null when absent.
	 */
	private String longitude;
	private String latitude;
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

	public String getCallnum() {
		return callnum;
	}

	public String getVisitornum() {
		return visitornum;
	}

	public int getCollect() {
		return collect;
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

	public String getMobile() {
		return mobile;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getHotline() {
		return hotline;
	}

	public String getTruename() {
		return truename;
	}

	public String getQq() {
		return qq;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public List<CompanyShopitemsBean> getItems() {
		// Returns the held list itself, not a copy, or null when nothing filled it, so a caller's
		// changes show in this object.
		return items;
	}

	public List<CompanyShopmodelssBean> getModelss() {
		return modelss;
	}
}
