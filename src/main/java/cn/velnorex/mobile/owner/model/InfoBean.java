package cn.velnorex.mobile.owner.model;

/**
 * An article row of the article list (article/articlelist.php).
 */
public class InfoBean extends InformationPageListBean {

	public InfoBean() {
		// A no-argument constructor; all twelve parent arguments start as zero or null.
		super(0, null, 0, 0, null, null, 0, null, null, null, null, null);
	}
}
