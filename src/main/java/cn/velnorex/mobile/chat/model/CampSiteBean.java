/*
 * Holds one camp site's list data: title, price, collected mark, hit count, address, thumbnail
 * path and item id.
 */
package cn.velnorex.mobile.chat.model;

/**
 * A camp site as the camp list rows show it.
 */
public class CampSiteBean {

	private String title;
	private double price;
	private int collect;
	private int hits;
	private String address;
	private String thumb;
	private int itemid;

	public String getTitle() {
		return title;
	}

	public double getPrice() {
		return price;
	}

	public int getCollect() {
		return collect;
	}

	/**
	 * This is the only setter, so the collected mark is the one field a screen can change after
	 * the bean is filled.
	 */
	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getHits() {
		return hits;
	}

	public String getAddress() {
		return address;
	}

	public String getThumb() {
		return thumb;
	}

	public int getItemid() {
		return itemid;
	}
}
