package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * A service a store offers: its name and what it includes; handed on as an extra.
 */
public class CompanyShopitemsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String item_name;
	private String item_value;

	public String getItem_name() {
		return item_name;
	}

	public String getItem_value() {
		return item_value;
	}
}
