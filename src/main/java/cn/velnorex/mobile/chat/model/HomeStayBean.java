/*
 * Holds a home stay's values with their own types: price and star as floats, orders, collect and
 * itemid as ints, the rest as text.
 */
package cn.velnorex.mobile.chat.model;

/**
 * A home stay as the home-stay list rows show it.
 */
public class HomeStayBean {

	private float price;
	private float star;
	private String company;
	private int orders;
	private String address;
	private String distance;
	private int collect;
	private String thumb;
	private int itemid;

	public float getPrice() {
		return price;
	}

	public float getStar() {
		return star;
	}

	public String getCompany() {
		return company;
	}

	public int getOrders() {
		return orders;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public int getCollect() {
		return collect;
	}

	/**
	 * The only setter, so collect is the one value a row can change after the bean is filled.
	 */
	public void setCollect(int collect) {
		this.collect = collect;
	}

	public String getThumb() {
		return thumb;
	}

	public int getItemid() {
		return itemid;
	}
}
