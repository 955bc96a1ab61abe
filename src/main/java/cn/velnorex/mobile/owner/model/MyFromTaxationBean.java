/*
 * Holds one quote entry as twelve mutable fields, with a getter and setter each, a toString and an
 * all-argument constructor. Unlike in MyFromCommitListBean, orders and limitnum are Strings here,
 * so values moved between the two beans need converting. No field is validated or derived, and
 * every setter stores its argument unchanged.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 我的报价里的 我的报价实体类
 */
public class MyFromTaxationBean {
	
	/**
	 * apply_status is a raw int with no range check, so any status code the caller sets is kept as
	 * it is.
	 */
	private int apply_status;
	/**
	 * applytime is stored as plain text; nothing here parses or formats it.
	 */
	private String applytime;  //only a day
	private String company;   //采购商名称
	private  int itemid;   //预约信息id
	private  String models; 
	private  String order_no;
	private	  String orders; //状态 -状态名称
	private	  String ordertime; //订单时间
	private	  String productlist; //产品类型
	private	  String productnum; //产品个数单位 也是产品数量
	private	  String limitnum; //数量状态 是否是最少数量
	private	  String totime; //到货状态时间 急需到货还是什么时间到货
	public int getApply_status() {
		return apply_status;
	}
	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public String getModels() {
		return models;
	}
	public void setModels(String models) {
		this.models = models;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getOrders() {
		return orders;
	}
	public void setOrders(String orders) {
		this.orders = orders;
	}
	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public String getProductlist() {
		return productlist;
	}
	public void setProductlist(String productlist) {
		this.productlist = productlist;
	}
	public String getProductnum() {
		return productnum;
	}
	public void setProductnum(String productnum) {
		this.productnum = productnum;
	}
	public String getLimitnum() {
		return limitnum;
	}
	public void setLimitnum(String limitnum) {
		this.limitnum = limitnum;
	}
	public String getTotime() {
		return totime;
	}
	public void setTotime(String totime) {
		this.totime = totime;
	}
	
	/**
	 * Prints the fields in declaration order, with null Strings shown as null.
	 */
	@Override
	public String toString() {
		return "MyFromTaxationBean [apply_status=" + apply_status
				+ ", applytime=" + applytime + ", company=" + company
				+ ", itemid=" + itemid + ", models=" + models + ", order_no="
				+ order_no + ", orders=" + orders + ", ordertime=" + ordertime
				+ ", productlist=" + productlist + ", productnum=" + productnum
				+ ", limitnum=" + limitnum + ", totime=" + totime + "]";
	}
	/**
	 * Everything after itemid is a run of eight String parameters, so arguments passed out of
	 * order compile and land in the wrong fields.
	 */
	public MyFromTaxationBean(int apply_status, String applytime,
			String company, int itemid, String models, String order_no,
			String orders, String ordertime, String productlist,
			String productnum, String limitnum, String totime) {
		super();
		this.apply_status = apply_status;
		this.applytime = applytime;
		this.company = company;
		this.itemid = itemid;
		this.models = models;
		this.order_no = order_no;
		this.orders = orders;
		this.ordertime = ordertime;
		this.productlist = productlist;
		this.productnum = productnum;
		this.limitnum = limitnum;
		this.totime = totime;
	}
		 
	
	
}
