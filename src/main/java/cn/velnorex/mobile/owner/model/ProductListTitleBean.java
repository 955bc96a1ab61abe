package cn.velnorex.mobile.owner.model;

/**
 * A kind of the product kind list (product/kindList.php).
 */
public class ProductListTitleBean {

	private int catid;
	private String text;

	public int getCatid() {
		return catid;
	}

	public String getText() {
		return text;
	}
}
