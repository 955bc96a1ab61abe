/*
 * One mall product in detail: the ids of the item and its seller, title and company, price as
 * text, a star rating, a collect flag, the description, five picture fields, and the seller's
 * phone, address and coordinates. There are no setters, so every value is read-only.
 */
package cn.velnorex.mobile.carservice.model;

/**
 * Detail of one mall product, with its seller's company, contact and location; the price comes as text.
 */
public class ProductInformationDetailBean {

	private int itemid;
	private int userid;
	private String title;
	private String company;
	/**
	 * Unlike HomeCarList, the price here is a String, so it must be parsed before use as a number.
	 */
	private String price;
	private float star;
	private int collect;
	private String content;
	/**
	 * Pictures come in five fixed fields, thumb to thumb4, rather than a list, so callers read
	 * them one getter at a time.
	 */
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;
	private String telephone;
	private String address;
	private String latitude;
	private String longitude;

	public int getItemid() {
		return itemid;
	}

	public int getUserid() {
		return userid;
	}

	public String getTitle() {
		return title;
	}

	public String getCompany() {
		return company;
	}

	public String getPrice() {
		return price;
	}

	public float getStar() {
		return star;
	}

	public int getCollect() {
		return collect;
	}

	public String getContent() {
		return content;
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

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
