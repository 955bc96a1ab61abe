/*
 * Holds eight text values, each read and written through one getter and setter. The values are set
 * together by the constructor and can later be replaced one at a time.
 */
package cn.velnorex.mobile.owner.model;

public class ProductMsgBean {
	private String buyer;
	private String fromid;
	/**
	 * Kept as a String rather than a boolean, so any test must compare the text. Nothing here
	 * converts or checks it.
	 */
	private String isAnonymous;
	/**
	 * The star fields are text too, so averaging or comparing them needs parsing first. A
	 * non-numeric value would fail at that point, not here.
	 */
	private String seller_astar;
	private String seller_ctime;
	private String seller_comment;
	private String seller_qstar;
	private String seller_star;
	public String getBuyer() {
		return buyer;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	public String getFromid() {
		return fromid;
	}
	public void setFromid(String fromid) {
		this.fromid = fromid;
	}
	public String getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public String getSeller_astar() {
		return seller_astar;
	}
	public void setSeller_astar(String seller_astar) {
		this.seller_astar = seller_astar;
	}
	public String getSeller_ctime() {
		return seller_ctime;
	}
	public void setSeller_ctime(String seller_ctime) {
		this.seller_ctime = seller_ctime;
	}
	public String getSeller_comment() {
		return seller_comment;
	}
	public void setSeller_comment(String seller_comment) {
		this.seller_comment = seller_comment;
	}
	public String getSeller_qstar() {
		return seller_qstar;
	}
	public void setSeller_qstar(String seller_qstar) {
		this.seller_qstar = seller_qstar;
	}
	public String getSeller_star() {
		return seller_star;
	}
	public void setSeller_star(String seller_star) {
		this.seller_star = seller_star;
	}
	/**
	 * Lists all eight fields in declaration order; a null value prints as null.
	 */
	@Override
	public String toString() {
		return "ProductMsgBean [buyer=" + buyer + ", fromid=" + fromid
				+ ", isAnonymous=" + isAnonymous + ", seller_astar="
				+ seller_astar + ", seller_ctime=" + seller_ctime
				+ ", seller_comment=" + seller_comment + ", seller_qstar="
				+ seller_qstar + ", seller_star=" + seller_star + "]";
	}
	/**
	 * All eight parameters are Strings, so the compiler cannot catch two swapped arguments. Follow
	 * the field order.
	 */
	public ProductMsgBean(String buyer, String fromid, String isAnonymous,
			String seller_astar, String seller_ctime, String seller_comment,
			String seller_qstar, String seller_star) {
		this.buyer = buyer;
		this.fromid = fromid;
		this.isAnonymous = isAnonymous;
		this.seller_astar = seller_astar;
		this.seller_ctime = seller_ctime;
		this.seller_comment = seller_comment;
		this.seller_qstar = seller_qstar;
		this.seller_star = seller_star;
	}
	
}
