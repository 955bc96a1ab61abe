/*
 * Holds one record of mostly text values, a few int values and a nested list of
 * MyTaxationListsBean items, each read and replaced through its own getter and setter with no
 * checks or conversion. Instances are built only through the all-arguments constructor, because
 * the class declares no other. After that, any field can be changed on its own, and toString
 * renders the whole record as one line.
 */
package cn.velnorex.mobile.owner.model;

import java.util.List;

public class MyTaxationCommitBean {
	/**
	 * Kept as raw text. No date parsing happens here, so any format check falls to the code that
	 * reads the value.
	 */
	private String arrivaldate;
	private int body;
	private String catid2;
	private String chassis;
	private String company;
	private String limitnum;
	/**
	 * Status values come in two types here: demand_status is text while my_apply_status is an int,
	 * so compare each one accordingly.
	 */
	private String demand_status;
	private String demand_status_note;
	/**
	 * The list reference passed in is stored as is, so later changes the caller makes to that list
	 * show up in this bean. The field is null if null was supplied.
	 */
	private List<MyTaxationListsBean> lists;
	private String models;
	private int my_apply_status;
	private String order_no;
	/**
	 * These counters are plain ints. Their setters accept any value, negatives included, since
	 * nothing here validates them.
	 */
	private int orders;
	private int productnum;
	private String producttypeid;
	private String telephone;
	private String thumb;
	private String totime;
	private String totime_note;
	private String truename;
	private String typeid;
	private String username;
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
	public String getCatid2() {
		return catid2;
	}
	public void setCatid2(String catid2) {
		this.catid2 = catid2;
	}
	public String getChassis() {
		return chassis;
	}
	public void setChassis(String chassis) {
		this.chassis = chassis;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getLimitnum() {
		return limitnum;
	}
	public void setLimitnum(String limitnum) {
		this.limitnum = limitnum;
	}
	public String getDemand_status() {
		return demand_status;
	}
	public void setDemand_status(String demand_status) {
		this.demand_status = demand_status;
	}
	public String getDemand_status_note() {
		return demand_status_note;
	}
	public void setDemand_status_note(String demand_status_note) {
		this.demand_status_note = demand_status_note;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits through the returned reference change
	 * this bean's contents.
	 */
	public List<MyTaxationListsBean> getLists() {
		return lists;
	}
	public void setLists(List<MyTaxationListsBean> lists) {
		this.lists = lists;
	}
	public String getModels() {
		return models;
	}
	public void setModels(String models) {
		this.models = models;
	}
	public int getMy_apply_status() {
		return my_apply_status;
	}
	public void setMy_apply_status(int my_apply_status) {
		this.my_apply_status = my_apply_status;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
	public int getProductnum() {
		return productnum;
	}
	public void setProductnum(int productnum) {
		this.productnum = productnum;
	}
	public String getProducttypeid() {
		return producttypeid;
	}
	public void setProducttypeid(String producttypeid) {
		this.producttypeid = producttypeid;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getTotime() {
		return totime;
	}
	public void setTotime(String totime) {
		this.totime = totime;
	}
	public String getTotime_note() {
		return totime_note;
	}
	public void setTotime_note(String totime_note) {
		this.totime_note = totime_note;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * Built by plain string concatenation: null fields appear as the word null, int fields as
	 * decimal numbers, and the list through its own toString. The output therefore grows with the
	 * number of items.
	 */
	@Override
	public String toString() {
		return "MyTaxationCommitBean [arrivaldate=" + arrivaldate + ", body="
				+ body + ", catid2=" + catid2 + ", chassis=" + chassis
				+ ", company=" + company + ", limitnum=" + limitnum
				+ ", demand_status=" + demand_status + ", demand_status_note="
				+ demand_status_note + ", lists=" + lists + ", models="
				+ models + ", my_apply_status=" + my_apply_status
				+ ", order_no=" + order_no + ", orders=" + orders
				+ ", productnum=" + productnum + ", producttypeid="
				+ producttypeid + ", telephone=" + telephone + ", thumb="
				+ thumb + ", totime=" + totime + ", totime_note="
				+ totime_note + ", truename=" + truename + ", typeid="
				+ typeid + ", username=" + username + "]";
	}
	/**
	 * Because most parameters are Strings in one long positional list, swapping two of them still
	 * compiles. Keep the argument order matched to the field declaration order.
	 */
	public MyTaxationCommitBean(String arrivaldate, int body, String catid2,
			String chassis, String company, String limitnum,
			String demand_status, String demand_status_note,
			List<MyTaxationListsBean> lists, String models, int my_apply_status,
			String order_no, int orders, int productnum, String producttypeid,
			String telephone, String thumb, String totime, String totime_note,
			String truename, String typeid, String username) {
		this.arrivaldate = arrivaldate;
		this.body = body;
		this.catid2 = catid2;
		this.chassis = chassis;
		this.company = company;
		this.limitnum = limitnum;
		this.demand_status = demand_status;
		this.demand_status_note = demand_status_note;
		this.lists = lists;
		this.models = models;
		this.my_apply_status = my_apply_status;
		this.order_no = order_no;
		this.orders = orders;
		this.productnum = productnum;
		this.producttypeid = producttypeid;
		this.telephone = telephone;
		this.thumb = thumb;
		this.totime = totime;
		this.totime_note = totime_note;
		this.truename = truename;
		this.typeid = typeid;
		this.username = username;
	}

}
