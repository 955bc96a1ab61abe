/*
 * Holds one order's full record behind getters only: ids, order number and status, seller,
 * product, money, buyer and four times. Only status is an int; every amount, count and time is a
 * String, so a caller parses them before doing sums or comparisons.
 */
package cn.velnorex.mobile.owner.model;

/**
 * An order's details (trade order details).
 */
public class MyOrderDetailsBean {

	private String itemid;
	private String mallid;
	private String order_number;
	/**
	 * The one numeric field; status_note beside it carries text for the status, and no status
	 * value is given a meaning here.
	 */
	private int status;
	private String status_note;
	private String company;
	private String title;
	private String brand;
	private String thumb;
	/**
	 * price, number, amount, fee and total_fee are Strings, and nothing here ties total_fee to any
	 * sum of the others.
	 */
	private String price;
	private String number;
	private String amount;
	private String fee;
	private String total_fee;
	private String buyer_name;
	private String buyer_mobile;
	private String buyer_address;
	/**
	 * The four times are kept as Strings; nothing here parses or orders them.
	 */
	private String addtime;
	private String paytime;
	private String sendtime;
	private String updatetime;
	private String comment;

	public String getItemid() {
		return itemid;
	}

	public String getMallid() {
		return mallid;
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

	public String getCompany() {
		return company;
	}

	public String getTitle() {
		return title;
	}

	public String getBrand() {
		return brand;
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

	public String getAmount() {
		return amount;
	}

	public String getFee() {
		return fee;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public String getBuyer_mobile() {
		return buyer_mobile;
	}

	public String getBuyer_address() {
		return buyer_address;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getComment() {
		return comment;
	}
}
