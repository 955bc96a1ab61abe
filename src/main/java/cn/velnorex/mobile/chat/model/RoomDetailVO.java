/*
 * Nine text fields with getters only and no setter or constructor in the class, so each stays null
 * unless something outside these methods fills it.
 */
package cn.velnorex.mobile.chat.model;

/**
 * A room's detail as hotelDetail.do answers it in its body.
 */
public class RoomDetailVO {

	private String img;
	private String viewName;
	private String bedtype;
	private String brekker;
	private String businessHours;
	private String internet;
	private String roomGrade;
	private String viewAddress;
	/**
	 * Kept as text, so a caller that needs to compute with the price must parse it first.
	 */
	private String salePrice;

	public String getImg() {
		return img;
	}

	public String getViewName() {
		return viewName;
	}

	public String getBedtype() {
		return bedtype;
	}

	public String getBrekker() {
		return brekker;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public String getInternet() {
		return internet;
	}

	public String getRoomGrade() {
		return roomGrade;
	}

	public String getViewAddress() {
		return viewAddress;
	}

	public String getSalePrice() {
		return salePrice;
	}
}
