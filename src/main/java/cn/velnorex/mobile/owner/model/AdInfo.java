package cn.velnorex.mobile.owner.model;

/**
 * An advertisement of the OBD server (appAdvertisement): its picture path and its id.
 */
public class AdInfo {

	/**
	 * No setters: the fields are set only by reflection. getgId keeps the lower-case g.
	 */
	private String gId;
	private String filePath;

	public String getgId() {
		return gId;
	}

	public String getFilePath() {
		return filePath;
	}
}
