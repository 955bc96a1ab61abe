package cn.velnorex.mobile.carservice.model;

/**
 * A product of a shop: its id, title, price and picture.
 */
public class StoreProductBean {

	private int itemid;
	private String title;
	/**
	 * Price is a float here. Services reuse this shape through StoreServicebean.
	 */
	private float price;
	private String thumb;

	public int getItemid() {
		return itemid;
	}

	public String getTitle() {
		return title;
	}

	public float getPrice() {
		return price;
	}

	public String getThumb() {
		return thumb;
	}
}
