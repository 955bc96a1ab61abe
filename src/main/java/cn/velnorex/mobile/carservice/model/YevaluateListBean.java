package cn.velnorex.mobile.carservice.model;

/**
 * One evaluation entry: the buyer, a source id, an anonymity flag, a comment, a creation time kept
 * as text, and three float scores. Values are stored as given, with no checks.
 */
public class YevaluateListBean {

	private String buyer;
	private int fromid;
	/**
	 * The anonymity flag is an int, not a boolean, so callers compare it with the value they
	 * expect.
	 */
	private int isAnonymous;
	private float seller_astar;
	private String seller_comment;
	/**
	 * The time is kept as a string and is never parsed here, so its format is whatever the
	 * supplier used.
	 */
	private String seller_ctime;
	private float seller_qstar;
	private float seller_star;
	
	public String getBuyer() {
		return buyer;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	public int getFromid() {
		return fromid;
	}
	public void setFromid(int fromid) {
		this.fromid = fromid;
	}
	public int getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(int isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public float getSeller_astar() {
		return seller_astar;
	}
	public void setSeller_astar(float seller_astar) {
		this.seller_astar = seller_astar;
	}
	public String getSeller_comment() {
		return seller_comment;
	}
	public void setSeller_comment(String seller_comment) {
		this.seller_comment = seller_comment;
	}
	public String getSeller_ctime() {
		return seller_ctime;
	}
	public void setSeller_ctime(String seller_ctime) {
		this.seller_ctime = seller_ctime;
	}
	public float getSeller_qstar() {
		return seller_qstar;
	}
	public void setSeller_qstar(float seller_qstar) {
		this.seller_qstar = seller_qstar;
	}
	public float getSeller_star() {
		return seller_star;
	}
	public void setSeller_star(float seller_star) {
		this.seller_star = seller_star;
	}

	@Override
	public String toString() {
		return "YevaluateListBean [buyer=" + buyer + ", fromid=" + fromid
				+ ", isAnonymous=" + isAnonymous + ", seller_astar="
				+ seller_astar + ", seller_comment=" + seller_comment
				+ ", seller_ctime=" + seller_ctime + ", seller_qstar="
				+ seller_qstar + ", seller_star=" + seller_star + "]";
	}
	/**
	 * The constructor is the only one and takes values by position. seller_astar comes before the
	 * comment and time, while seller_qstar and seller_star come after them. Swapping any two of
	 * the three floats compiles without error and mixes up the scores.
	 */
	public YevaluateListBean(String buyer, int fromid, int isAnonymous,
			float seller_astar, String seller_comment, String seller_ctime,
			float seller_qstar, float seller_star) {
		super();
		this.buyer = buyer;
		this.fromid = fromid;
		this.isAnonymous = isAnonymous;
		this.seller_astar = seller_astar;
		this.seller_comment = seller_comment;
		this.seller_ctime = seller_ctime;
		this.seller_qstar = seller_qstar;
		this.seller_star = seller_star;
	}
	
	
	
}
