/*
 * Holds one market's full record behind getters only: contact names and numbers, address and text,
 * a position and up to five images.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A parts market's details.
 */
public class MarketDetailsBean {

	private int itemid;
	private String autocity;
	private String truename;
	private String telephone;
	private String mobile;
	private String address;
	private String content;
	/**
	 * The position is kept as two Strings, so a caller parses them before using them as numbers; a
	 * value never set stays null.
	 */
	private String longitude;
	private String latitude;
	/**
	 * The five image fields, thumb and thumb1 to thumb4, are read one by one rather than as a
	 * list, and any of them may be null.
	 */
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;

	public int getItemid() {
		return itemid;
	}

	public String getAutocity() {
		return autocity;
	}

	public String getTruename() {
		return truename;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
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
