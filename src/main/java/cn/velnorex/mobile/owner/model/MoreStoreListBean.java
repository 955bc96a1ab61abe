package cn.velnorex.mobile.owner.model;

/**
 * A store category of the good-shop list.
 */
public class MoreStoreListBean {

	/**
	 * An int here, while UserSettingCatidBean keeps its catid as a string.
	 */
	private int catid;
	private String text;
	private String thumb;

	public int getCatid() {
		return catid;
	}

	public String getText() {
		return text;
	}

	public String getThumb() {
		return thumb;
	}
}
