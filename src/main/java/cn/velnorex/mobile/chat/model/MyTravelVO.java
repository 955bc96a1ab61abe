package cn.velnorex.mobile.chat.model;

/**
 * A trip of the user's: one set up (typeId "0") or one joined. SET_STATUS tells whether joiners
 * wait for approval ("1").
 */
public class MyTravelVO {

	/**
	 * Every value, ids, counts and flags alike, is a String, so flags such as SET_STATUS and
	 * typeId must be compared with equals.
	 */
	private String DRIVING_ID;
	private String FILE_PATH;
	private String DRIVING_THEME;
	private String DRIVING_ROUTE;
	private String FOCUS;
	private String JOIN_PERSONS;
	private String ACTIVITY_STATUS;
	private String SET_STATUS;
	/**
	 * The one lower-case key, and its getter follows it.
	 */
	private String typeId;

	public String getDRIVING_ID() {
		return DRIVING_ID;
	}

	public String getFILE_PATH() {
		return FILE_PATH;
	}

	public String getDRIVING_THEME() {
		return DRIVING_THEME;
	}

	public String getDRIVING_ROUTE() {
		return DRIVING_ROUTE;
	}

	public String getFOCUS() {
		return FOCUS;
	}

	public String getJOIN_PERSONS() {
		return JOIN_PERSONS;
	}

	public String getACTIVITY_STATUS() {
		return ACTIVITY_STATUS;
	}

	public String getSET_STATUS() {
		return SET_STATUS;
	}

	public String getTypeId() {
		return typeId;
	}
}
