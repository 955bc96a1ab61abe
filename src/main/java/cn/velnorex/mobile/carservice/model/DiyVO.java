package cn.velnorex.mobile.carservice.model;

/**
 * An accessory for the user's car model, as the accessory list shows it.
 */
public class DiyVO {

	/**
	 * All values are text, price and monthly sales included. Parse them before doing arithmetic.
	 */
	private String product_id;
	private String product_name;
	private String price;
	private String month_sale;
	private String real_img;

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getPrice() {
		return price;
	}

	public String getMonth_sale() {
		return month_sale;
	}

	public String getReal_img() {
		return real_img;
	}
}
