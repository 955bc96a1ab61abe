/*
 * Holds one product row's values behind getters; collect is the only field with a setter, so a
 * screen can flip a row's collect state in place without building a new row.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A product row of the product list (product/productList.php), with its collect state.
 */
public class FragmentProductListBean {

	private int itemid;
	private int userid;
	private String title;
	private String brand;
	private String company;
	private String address;
	/**
	 * Here price is a double, while SupplyListBean and NewProductDetailsBean keep their price as a
	 * String.
	 */
	private double price;
	private String star;
	private String thumb;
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

	public String getBrand() {
		return brand;
	}

	public String getCompany() {
		return company;
	}

	public String getAddress() {
		return address;
	}

	public double getPrice() {
		return price;
	}

	public String getStar() {
		return star;
	}

	public String getThumb() {
		return thumb;
	}

	public int getCollect() {
		return collect;
	}

	/**
	 * Any int is stored as given; no range is checked.
	 */
	public void setCollect(int collect) {
		this.collect = collect;
	}
}
