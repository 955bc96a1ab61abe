package cn.velnorex.mobile.owner.model;

/**
 * A message left at a store.
 */
public class StoreMsgBean {

	private String fromuser;
	private String content;

	public String getFromuser() {
		return fromuser;
	}

	public String getContent() {
		return content;
	}
}
