/*
 * Holds one detailed record as mostly text fields, with parallel apply_ and order_ groups, a few
 * int fields and a nested list of MyTaxationDetailsListBean items. Each field has a getter and
 * setter that store and return the value unchanged, with no validation. Objects come only from the
 * all-arguments constructor, since no other is declared. toString prints every field in
 * declaration order.
 */
package cn.velnorex.mobile.owner.model;

import java.util.List;

public class MyTaxationDeatilsBean {
	/**
	 * The apply_ and order_ prefixes each carry their own company, telephone and truename fields.
	 * Each set is independent, and nothing here keeps the two in step.
	 */
	private String apply_company;
	private String apply_telephone;

	private String apply_status;
	private String apply_truename;
	private String applytime;
	private String arrivaldate;
	private int body;
	private String chassis;
	private String demand_status;
	private String express;
	/**
	 * Amounts such as fee and totalprice are kept as text, so no rounding or number format is
	 * applied here. Parse them before any arithmetic, and expect that parse to fail if the text is
	 * not numeric.
	 */
	private String fee;
	private int itemid;
	/**
	 * Held as an int rather than a boolean, so any flag meaning belongs to the code that reads it.
	 */
	private int canapply;
	private String limitnum;
	/**
	 * Stored by reference, so a caller who keeps the list passed in can still change what this
	 * bean holds.
	 */
	private List<MyTaxationDetailsListBean> lists;
	private String models;
	private String order_company;
	private String order_no;
	private String order_telephone;
	private String order_truename;
	/**
	 * In MyTaxationCommitBean, orders and productnum are ints, but here they are text. Values
	 * copied between the two beans need parsing or formatting on the way.
	 */
	private String orders;
	private String ordertime;
	private String productnum;
	private String producttypeid;
	private String readed;
	private String thumb;
	private String totalprice;
	private String totime;
	private String typeid;
	public String getApply_company() {
		return apply_company;
	}
	public void setApply_company(String apply_company) {
		this.apply_company = apply_company;
	}
	public String getApply_telephone() {
		return apply_telephone;
	}
	public void setApply_telephone(String apply_telephone) {
		this.apply_telephone = apply_telephone;
	}

	public String getApply_status() {
		return apply_status;
	}
	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}
	public String getApply_truename() {
		return apply_truename;
	}
	public void setApply_truename(String apply_truename) {
		this.apply_truename = apply_truename;
	}
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public String getArrivaldate() {
		return arrivaldate;
	}
	public void setArrivaldate(String arrivaldate) {
		this.arrivaldate = arrivaldate;
	}
	public int getBody() {
		return body;
	}
	public void setBody(int body) {
		this.body = body;
	}
	public String getChassis() {
		return chassis;
	}
	public void setChassis(String chassis) {
		this.chassis = chassis;
	}
	public String getDemand_status() {
		return demand_status;
	}
	public void setDemand_status(String demand_status) {
		this.demand_status = demand_status;
	}
	public String getExpress() {
		return express;
	}
	public void setExpress(String express) {
		this.express = express;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public int getCanapply() {
		return canapply;
	}
	public void setCanapply(int canapply) {
		this.canapply = canapply;
	}
	public String getLimitnum() {
		return limitnum;
	}
	public void setLimitnum(String limitnum) {
		this.limitnum = limitnum;
	}
	/**
	 * Hands back the live list rather than a copy, so adding or removing items through it changes
	 * this bean.
	 */
	public List<MyTaxationDetailsListBean> getLists() {
		return lists;
	}
	public void setLists(List<MyTaxationDetailsListBean> lists) {
		this.lists = lists;
	}
	public String getModels() {
		return models;
	}
	public void setModels(String models) {
		this.models = models;
	}
	public String getOrder_company() {
		return order_company;
	}
	public void setOrder_company(String order_company) {
		this.order_company = order_company;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getOrder_telephone() {
		return order_telephone;
	}
	public void setOrder_telephone(String order_telephone) {
		this.order_telephone = order_telephone;
	}
	public String getOrder_truename() {
		return order_truename;
	}
	public void setOrder_truename(String order_truename) {
		this.order_truename = order_truename;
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
	public String getProductnum() {
		return productnum;
	}
	public void setProductnum(String productnum) {
		this.productnum = productnum;
	}
	public String getProducttypeid() {
		return producttypeid;
	}
	public void setProducttypeid(String producttypeid) {
		this.producttypeid = producttypeid;
	}
	public String getReaded() {
		return readed;
	}
	public void setReaded(String readed) {
		this.readed = readed;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public String getTotime() {
		return totime;
	}
	public void setTotime(String totime) {
		this.totime = totime;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	/**
	 * Concatenates every field: nulls print as the word null, and the nested list prints through
	 * its own toString, so long lists give long output.
	 */
	@Override
	public String toString() {
		return "MyTaxationDeatilsBean [apply_company=" + apply_company
				+ ", apply_telephone=" + apply_telephone
				+ ", apply_status="
				+ apply_status + ", apply_truename=" + apply_truename
				+ ", applytime=" + applytime + ", arrivaldate=" + arrivaldate
				+ ", body=" + body + ", chassis=" + chassis
				+ ", demand_status=" + demand_status + ", express=" + express
				+ ", fee=" + fee + ", itemid=" + itemid + ", canapply="
				+ canapply + ", limitnum=" + limitnum + ", lists=" + lists
				+ ", models=" + models + ", order_company=" + order_company
				+ ", order_no=" + order_no + ", order_telephone="
				+ order_telephone + ", order_truename=" + order_truename
				+ ", orders=" + orders + ", ordertime=" + ordertime
				+ ", productnum=" + productnum + ", producttypeid="
				+ producttypeid + ", readed=" + readed + ", thumb=" + thumb
				+ ", totalprice=" + totalprice + ", totime=" + totime
				+ ", typeid=" + typeid + "]";
	}
	/**
	 * Takes all twenty-nine values in field declaration order. Most are Strings, so two swapped
	 * arguments still compile, while the int parameters body, itemid and canapply must sit at
	 * their exact positions.
	 */
	public MyTaxationDeatilsBean(String apply_company, String apply_telephone,
			String apply_status, String apply_truename, String applytime,
			String arrivaldate, int body, String chassis,
			String demand_status, String express, String fee, int itemid,
			int canapply, String limitnum, List<MyTaxationDetailsListBean> lists,
			String models, String order_company, String order_no,
			String order_telephone, String order_truename, String orders,
			String ordertime, String productnum, String producttypeid,
			String readed, String thumb, String totalprice, String totime,
			String typeid) {
		this.apply_company = apply_company;
		this.apply_telephone = apply_telephone;
		this.apply_status = apply_status;
		this.apply_truename = apply_truename;
		this.applytime = applytime;
		this.arrivaldate = arrivaldate;
		this.body = body;
		this.chassis = chassis;
		this.demand_status = demand_status;
		this.express = express;
		this.fee = fee;
		this.itemid = itemid;
		this.canapply = canapply;
		this.limitnum = limitnum;
		this.lists = lists;
		this.models = models;
		this.order_company = order_company;
		this.order_no = order_no;
		this.order_telephone = order_telephone;
		this.order_truename = order_truename;
		this.orders = orders;
		this.ordertime = ordertime;
		this.productnum = productnum;
		this.producttypeid = producttypeid;
		this.readed = readed;
		this.thumb = thumb;
		this.totalprice = totalprice;
		this.totime = totime;
		this.typeid = typeid;
	}
	
}
