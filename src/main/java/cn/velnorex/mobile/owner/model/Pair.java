package cn.velnorex.mobile.owner.model;

/**
 * An entry of a spinner: the id sent to the server and the text shown.
 */
public class Pair {

	private String id;
	private String value;

	public Pair(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns the shown text, which an ArrayAdapter displays for each spinner entry.
	 */
	@Override
	public String toString() {
		return value;
	}
}
