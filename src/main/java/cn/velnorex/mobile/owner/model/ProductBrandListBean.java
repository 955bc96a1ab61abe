package cn.velnorex.mobile.owner.model;

/**
 * A brand of the product brand list (product/brandList.php).
 */
public class ProductBrandListBean {

	private String brandname;

	public String getBrandname() {
		return brandname;
	}
}
