/*
 * Holds just a brand's name, read through its one getter.
 */
package cn.velnorex.mobile.carservice.model;

/**
 * A product brand.
 */
public class ProductBrandListBean {

	private String brandname;

	public String getBrandname() {
		return brandname;
	}
}
