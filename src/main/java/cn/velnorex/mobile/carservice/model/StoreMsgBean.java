package cn.velnorex.mobile.carservice.model;

/**
 * A message left at a shop: who and what.
 */
public class StoreMsgBean {

	/**
	 * Both values are text and stay null when unset.
	 */
	private String fromuser;
	private String content;

	public String getFromuser() {
		return fromuser;
	}

	public String getContent() {
		return content;
	}
}
