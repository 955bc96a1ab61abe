package cn.velnorex.mobile.chat.model;

/**
 * A hotel of the hotel list, by its name.
 */
public class HotelVO {

	/**
	 * The upper-case name is the key it is filled by; renaming it leaves it null.
	 */
	private String HOTEL_NAME;

	public String getHOTEL_NAME() {
		return HOTEL_NAME;
	}
}
