package cn.velnorex.mobile.owner.model;

/**
 * An article of the article list's picture row (article/articlelist.php, "thumbs").
 */
public class InformationViewPager extends InformationPageListBean {

	public InformationViewPager() {
		// A no-argument constructor; all twelve parent arguments start as zero or null.
		super(0, null, 0, 0, null, null, 0, null, null, null, null, null);
	}
}
