package cn.velnorex.mobile.owner.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order row of the order lists; handed to the refund screens as an extra (an order's details
 * are handed over as one, their "company" as the seller's).
 */
public class MyOrderListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemid;
	private String order_number;
	private int status;
	private String status_note;
	@SerializedName(value = "seller_company", alternate = "company")
	private String seller_company;
	private String buyer;
	private String title;
	private String thumb;
	private String price;
	private String number;
	private String fee;
	private String total_fee;
	private String comment;

	public String getItemid() {
		return itemid;
	}

	public String getOrder_number() {
		return order_number;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_note() {
		return status_note;
	}

	public String getSeller_company() {
		return seller_company;
	}

	public String getBuyer() {
		return buyer;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public String getFee() {
		return fee;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getComment() {
		return comment;
	}
}
