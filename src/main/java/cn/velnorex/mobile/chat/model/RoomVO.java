package cn.velnorex.mobile.chat.model;

/**
 * A room type of a hotel: its product number opens its detail.
 */
public class RoomVO {

	/**
	 * PRODUCTNO opens the room's RoomDetailVO; the names follow upper-case keys.
	 */
	private String PRODUCTNO;
	private String ROOM_NAME;
	private String SALE_PRICE;

	public String getPRODUCTNO() {
		return PRODUCTNO;
	}

	public String getROOM_NAME() {
		return ROOM_NAME;
	}

	public String getSALE_PRICE() {
		return SALE_PRICE;
	}
}
