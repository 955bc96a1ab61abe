/*
 * Holds one call record of a store behind getters only: the caller's name, company, phone, address
 * and image, and calltime as a String that nothing here parses.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A call to the store (company/call_recordlist.php).
 */
public class StoreCallListBean {

	private String truename;
	private String company;
	private String telephone;
	private String address;
	private String thumb;
	private String calltime;

	public String getTruename() {
		return truename;
	}

	public String getCompany() {
		return company;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

	public String getThumb() {
		return thumb;
	}

	public String getCalltime() {
		return calltime;
	}
}
