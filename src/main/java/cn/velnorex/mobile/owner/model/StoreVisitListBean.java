/*
 * Holds one visit record behind getters only; it carries the same five caller fields as
 * StoreCallListBean, with recordtime in place of calltime, yet the two share no supertype.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A visit to the store (company/visitor_recordlist.php).
 */
public class StoreVisitListBean {

	private String truename;
	private String company;
	private String telephone;
	private String address;
	private String thumb;
	private String recordtime;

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

	public String getRecordtime() {
		return recordtime;
	}
}
