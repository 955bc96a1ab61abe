/*
 * A store kind entry: the empty constructor serves filling by reflection, and the four-argument
 * one lets code build entries by hand.
 */
package cn.velnorex.mobile.owner.model;

/**
 * A kind of the store kind list (company/companykindList.php).
 */
public class CompanyBrandListBean {

	private String catid;
	private String modelsid;
	private String text;
	private String checked;

	public CompanyBrandListBean() {
	}

	public CompanyBrandListBean(String catid, String modelsid, String text, String checked) {
		this.catid = catid;
		this.modelsid = modelsid;
		this.text = text;
		this.checked = checked;
	}

	public String getCatid() {
		return catid;
	}

	public String getModelsid() {
		return modelsid;
	}

	public String getText() {
		return text;
	}
}
