package cn.velnorex.mobile.owner.business;

/**
 * The latest version of the app, as the version file on the download server tells it.
 */
public class Update {

	/**
	 * Compared with the installed versionCode, and only a greater value counts as newer.
	 */
	private int versionCode;
	private String versionName;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
