package cn.velnorex.mobile.owner.model;

/**
 * A bill photo kept for a maintenance item (appFindPhoto.do).
 */
public class BillVO {

	/**
	 * The photo's path, null when unset.
	 */
	private String filePath;

	public String getFilePath() {
		return filePath;
	}
}
