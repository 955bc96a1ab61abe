package cn.velnorex.mobile.carservice.model;

/**
 * A service category: its id and name.
 */
public class HomeCarTitleList {

	/**
	 * A numeric category id next to the name shown.
	 */
	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
