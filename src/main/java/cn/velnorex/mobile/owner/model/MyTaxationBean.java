/*
 * Holds one quote list entry as seven mutable fields, with a getter and setter each, a toString
 * and an all-argument constructor; nothing is checked or computed.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 我的报价 是或者状态下的 每个条目的实体类
 *  本质的是一个个 列表的实体类--获取一个 listview 的集合数据
 */
public class MyTaxationBean {
	
	private int itemid;  //预约信息的id-我的报价的itemid --在我预约的信息状态时可用
	/**
	 * The setter does not enforce the range noted beside this field; any int is stored.
	 */
	private int demand_status;  // 列表的范围 in (1,50)
	private String company; //采购公司名称
	/**
	 * totalprice is text, so any arithmetic on it needs parsing first, and nothing here checks
	 * that it is numeric.
	 */
	private String totalprice;  //报价总集
	private String thumb; //图片
	private String applytime;  //申请时间
	/**
	 * submitapply is a raw int; no values are defined or checked here.
	 */
	private int submitapply; //提交申请

	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public int getDemand_status() {
		return demand_status;
	}
	public void setDemand_status(int demand_status) {
		this.demand_status = demand_status;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public int getSubmitapply() {
		return submitapply;
	}
	public void setSubmitapply(int submitapply) {
		this.submitapply = submitapply;
	}
	@Override
	public String toString() {
		return "MyTaxationBean [itemid=" + itemid + ", demand_status="
				+ demand_status + ", company=" + company + ", totalprice="
				+ totalprice + ", thumb=" + thumb + ", applytime=" + applytime
				+ ", submitapply=" + submitapply + "]";
	}
	/**
	 * Parameters follow declaration order. company, totalprice, thumb and applytime are four
	 * consecutive Strings, so swapping them compiles unnoticed.
	 */
	public MyTaxationBean(int itemid, int demand_status, String company,
			String totalprice, String thumb, String applytime,
			int submitapply) {
		super();
		this.itemid = itemid;
		this.demand_status = demand_status;
		this.company = company;
		this.totalprice = totalprice;
		this.thumb = thumb;
		this.applytime = applytime;
		this.submitapply = submitapply;
	}
	
}
