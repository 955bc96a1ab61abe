/*
 * One product's details for its detail screen: seller, price, text, contact, coordinates and up to
 * five pictures, read through getters only.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A product's details (product/content.php), as FindoutProductDetails shows them.
 */
public class FindoutProductDetailBean {

	private int itemid;
	private int userid;
	private String title;
	private String company;
	/**
	 * price is a double, so a display needs formatting: 12.5 prints as "12.5", not "12.50".
	 */
	private double price;
	private String star;
	private int collect;
	private String content;
	private String telephone;
	private String address;
	/**
	 * The coordinates are strings, parsed by whoever places the product on a map.
	 */
	private String longitude;
	private String latitude;
	/**
	 * thumb and thumb1 to thumb4 hold up to five picture paths, and any of them is null when the
	 * answer leaves it out.
	 */
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;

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

	public double getPrice() {
		return price;
	}

	public String getStar() {
		return star;
	}

	public int getCollect() {
		return collect;
	}

	public String getContent() {
		return content;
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
