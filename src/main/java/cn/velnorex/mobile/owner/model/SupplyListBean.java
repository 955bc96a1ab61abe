/*
 * Holds one product row behind getters only, with all seven values as Strings; SupplyBean extends
 * it without adding fields.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A product row of the shop server's product list (product/productList.php).
 */
public class SupplyListBean {

	private String itemid;
	private String title;
	private String brand;
	private String company;
	/**
	 * A String here but a double in FragmentProductListBean, so the same price is typed
	 * differently in the two beans.
	 */
	private String price;
	private String star;
	private String thumb;

	public String getItemid() {
		return itemid;
	}

	public String getTitle() {
		return title;
	}

	public String getBrand() {
		return brand;
	}

	public String getCompany() {
		return company;
	}

	public String getPrice() {
		return price;
	}

	public String getStar() {
		return star;
	}

	public String getThumb() {
		return thumb;
	}
}
