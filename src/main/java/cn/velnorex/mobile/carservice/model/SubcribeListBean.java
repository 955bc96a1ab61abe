/*
 * A booked service order: order and mall ids, shop and service title, a numeric price, the service
 * time, the user's note, a status code with its text, and a picture. Every field is read through
 * getters only.
 */
package cn.velnorex.mobile.carservice.model;

/**
 * A booked service order, with its shop, time, note and status.
 */
public class SubcribeListBean {

	private int itemid;
	private int mallid;
	private String company;
	private String title;
	private double price;
	private String servertime;
	private String note;
	/**
	 * The status comes twice: as this int code and, in status_note, as text.
	 */
	private int status;
	private String status_note;
	private String thumb;

	public int getItemid() {
		return itemid;
	}

	public int getMallid() {
		return mallid;
	}

	public String getCompany() {
		return company;
	}

	public String getTitle() {
		return title;
	}

	public double getPrice() {
		return price;
	}

	public String getServertime() {
		return servertime;
	}

	public String getNote() {
		return note;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_note() {
		return status_note;
	}

	public String getThumb() {
		return thumb;
	}
}
