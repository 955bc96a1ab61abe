package cn.velnorex.mobile.owner.model;

/**
 * A filter or sort entry of the store list: kind, category, models and the text shown.
 */
public class BrandStoreScreenBean {

	/**
	 * kindid is an int, the others strings. The getter getcatid keeps its lower-case c.
	 */
	private int kindid;
	private String catid;
	private String modelsid;
	private String text;

	public BrandStoreScreenBean(int kindid, String catid, String modelsid, String text) {
		this.kindid = kindid;
		this.catid = catid;
		this.modelsid = modelsid;
		this.text = text;
	}

	public int getKindid() {
		return kindid;
	}

	public String getcatid() {
		return catid;
	}

	public String getModelsid() {
		return modelsid;
	}

	public String getText() {
		return text;
	}
}
