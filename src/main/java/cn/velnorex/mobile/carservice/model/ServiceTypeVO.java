package cn.velnorex.mobile.carservice.model;

/**
 * An outlet service kind: its id and name.
 */
public class ServiceTypeVO {

	/**
	 * The id is text. AdapterServiceType shows only the name.
	 */
	private String id;
	private String text;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
