package cn.velnorex.mobile.carservice.model;

/**
 * A product sub-category: its id and name.
 */
public class ProductListTitleBean {

	/**
	 * The id is named catid here, not id as in HomeCarTitleList.
	 */
	private int catid;
	private String text;

	public int getCatid() {
		return catid;
	}

	public String getText() {
		return text;
	}
}
