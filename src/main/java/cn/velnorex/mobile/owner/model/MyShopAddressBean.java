/*
 * Holds one delivery address behind getters; defaultid is the only field with a setter, so a list
 * can move the default mark between addresses it already holds.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A delivery address of the address list (member/addressList.php).
 */
public class MyShopAddressBean {

	/**
	 * The key is address_itemid, a String, unlike the int itemid of other rows.
	 */
	private String address_itemid;
	private String truename;
	private String mobile;
	private String areaid;
	private String areaname;
	private String address;
	private String postcode;
	private int defaultid;

	public String getAddress_itemid() {
		return address_itemid;
	}

	public String getTruename() {
		return truename;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAreaid() {
		return areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getAddress() {
		return address;
	}

	public String getPostcode() {
		return postcode;
	}

	public int getDefaultid() {
		return defaultid;
	}

	public void setDefaultid(int defaultid) {
		this.defaultid = defaultid;
	}
}
