package cn.velnorex.mobile.carservice.model;

import java.io.Serializable;

/**
 * One service item of a shop: its name and value.
 */
public class CompanyShopitemsBean implements Serializable {

	/**
	 * Serializable, so an item can be put in an Intent extra.
	 */
	private String item_name;
	private String item_value;

	public String getItem_name() {
		return item_name;
	}

	public String getItem_value() {
		return item_value;
	}
}
