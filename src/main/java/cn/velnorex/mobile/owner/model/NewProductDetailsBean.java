/*
 * Holds one product's full record behind getters only and, being Serializable, can be put in an
 * Intent as an extra and read back on another screen. Every value but collect is a String, so
 * prices and positions are parsed by the caller.
 */
package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * A product's details (product/content.php); handed to the order screen as an extra.
 */
public class NewProductDetailsBean implements Serializable {

	/**
	 * Fixes the serialization version, so Java does not derive one from the class's shape.
	 */
	private static final long serialVersionUID = 1L;

	private String itemid;
	private String userid;
	private String title;
	private String subheading;
	private String brand;
	private String models;
	private String unit;
	private String company;
	private String price;
	private String amount;
	/**
	 * a2, a3 and p1 to p3 are plain Strings; nothing in this class ties them to price, amount or
	 * each other.
	 */
	private String a2;
	private String a3;
	private String p1;
	private String p2;
	private String p3;
	private String total_star;
	/**
	 * collect is an int as in FragmentProductListBean, but here it has no setter, so a changed
	 * collect state cannot be written back into this object.
	 */
	private int collect;
	private String content;
	private String aftermarket;
	private String telephone;
	private String address;
	/**
	 * The position is two Strings that stay null when never set.
	 */
	private String longitude;
	private String latitude;
	/**
	 * The five image fields are separate, not a list, so each is read on its own.
	 */
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;

	public String getItemid() {
		return itemid;
	}

	public String getUserid() {
		return userid;
	}

	public String getTitle() {
		return title;
	}

	public String getSubheading() {
		return subheading;
	}

	public String getBrand() {
		return brand;
	}

	public String getModels() {
		return models;
	}

	public String getUnit() {
		return unit;
	}

	public String getCompany() {
		return company;
	}

	public String getPrice() {
		return price;
	}

	public String getAmount() {
		return amount;
	}

	public String getA2() {
		return a2;
	}

	public String getA3() {
		return a3;
	}

	public String getP1() {
		return p1;
	}

	public String getP2() {
		return p2;
	}

	public String getP3() {
		return p3;
	}

	public String getTotal_star() {
		return total_star;
	}

	public int getCollect() {
		return collect;
	}

	public String getContent() {
		return content;
	}

	public String getAftermarket() {
		return aftermarket;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getThumb() {
		return thumb;
	}

	public String getThumb1() {
		return thumb1;
	}

	public String getThumb2() {
		return thumb2;
	}

	public String getThumb3() {
		return thumb3;
	}

	public String getThumb4() {
		return thumb4;
	}
}
