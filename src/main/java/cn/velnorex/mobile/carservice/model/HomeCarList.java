/*
 * A service in the service list, with ids, title, a numeric price, a star rating, distance as
 * text, shop, address, picture and a collect flag. ProductListBean extends it with a brand, so
 * changes here also reach product rows.
 */
package cn.velnorex.mobile.carservice.model;

/**
 * A service in the service list, with its shop, price, stars, distance and whether it is collected (1).
 */
public class HomeCarList {

	private int itemid;
	private int userid;
	private String title;
	private double price;
	private float star;
	private String distance;
	private String company;
	private String address;
	private String thumb;
	/**
	 * The class comment gives 1 as collected. setCollect is the only setter, so this is the one
	 * field a row can change in place.
	 */
	private int collect;

	public int getItemid() {
		return itemid;
	}

	public int getUserid() {
		return userid;
	}

	public String getTitle() {
		return title;
	}

	public double getPrice() {
		return price;
	}

	public float getStar() {
		return star;
	}

	public String getDistance() {
		return distance;
	}

	public String getCompany() {
		return company;
	}

	public String getAddress() {
		return address;
	}

	public String getThumb() {
		return thumb;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}
}
