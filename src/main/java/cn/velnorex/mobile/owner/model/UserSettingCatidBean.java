/*
 * Holds one category with its id, text and checked value, built either empty or from all three
 * values.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A business category of the category list (member/catidList.php).
 */
public class UserSettingCatidBean {

	private String catid;
	private String text;
	private String checked;

	public UserSettingCatidBean() {
	}

	/**
	 * Stores the three values as given; none is checked, and checked stays a String rather than a
	 * boolean.
	 */
	public UserSettingCatidBean(String catid, String text, String checked) {
		this.catid = catid;
		this.text = text;
		this.checked = checked;
	}

	public String getCatid() {
		return catid;
	}

	public String getText() {
		return text;
	}
}
