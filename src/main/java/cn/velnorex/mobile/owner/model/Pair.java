package cn.velnorex.mobile.owner.model;

/**
 * An entry of a spinner: the id kept for the server and the value shown.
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

	/** The value, as the spinner shows it. */
	@Override
	public String toString() {
		return value;
	}
}
