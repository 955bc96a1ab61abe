/*
 * Holds one market row behind getters only; itemid and show are ints, and every other value is a
 * String.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A parts market of the market list.
 */
public class HomePageMarketBean {

	private int itemid;
	private String autocity;
	private String areaname;
	private String address;
	private String thumb;
	private int show;

	public int getItemid() {
		return itemid;
	}

	public String getAutocity() {
		return autocity;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getAddress() {
		return address;
	}

	public String getThumb() {
		return thumb;
	}

	public int getShow() {
		return show;
	}
}
