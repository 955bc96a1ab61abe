package cn.velnorex.mobile.carservice.model;

/**
 * A product in the product list: a service list row with its brand.
 */
public class ProductListBean extends HomeCarList {

	/**
	 * Adds only the brand; everything else comes from HomeCarList.
	 */
	private String brand;

	public String getBrand() {
		return brand;
	}
}
