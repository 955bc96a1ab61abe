/*
 * Holds one store row's values behind getters only; no field has a setter or constructor argument,
 * so the values are set only by whatever fills the fields directly.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A store row of the store list (company/companyList.php).
 */
public class GoodShopListBean {

	private int userid;
	private String company;
	private String business;
	private String thumb;
	/**
	 * The goodshop_ fields add a second image, a star and a note beside thumb; all are Strings, so
	 * the star is not a number here.
	 */
	private String goodshop_thumb;
	private String goodshop_star;
	private String goodshop_note;

	public int getUserid() {
		return userid;
	}

	public String getCompany() {
		return company;
	}

	public String getBusiness() {
		return business;
	}

	public String getThumb() {
		return thumb;
	}

	public String getGoodshop_thumb() {
		return goodshop_thumb;
	}

	public String getGoodshop_star() {
		return goodshop_star;
	}

	public String getGoodshop_note() {
		return goodshop_note;
	}
}
