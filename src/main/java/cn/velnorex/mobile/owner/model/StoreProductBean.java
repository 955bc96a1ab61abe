package cn.velnorex.mobile.owner.model;

/**
 * A product of a store.
 */
public class StoreProductBean {

	private int itemid;
	private String title;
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
