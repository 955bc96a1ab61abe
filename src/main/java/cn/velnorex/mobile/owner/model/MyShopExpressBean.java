package cn.velnorex.mobile.owner.model;

/**
 * A carrier the seller offers for a product.
 */
public class MyShopExpressBean {

	/**
	 * Read-only pair of strings, left null if the answer lacks them.
	 */
	private String express;
	private String express_name;

	public String getExpress() {
		return express;
	}

	public String getExpress_name() {
		return express_name;
	}
}
