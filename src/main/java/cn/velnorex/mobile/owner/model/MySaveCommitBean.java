/*
 * Holds one record's data, including a nested list of MyCommitDemandBean entries, as twenty-two
 * mutable fields with one getter and setter each, a toString and an all-argument constructor. The
 * list is stored by reference in both the constructor and setLists, and getLists returns it as is,
 * so changes made through that list by any holder show up in this bean too. No field is checked or
 * derived. Callers must pass all twenty-two values in order, since no other constructor exists.
 */
package cn.velnorex.mobile.owner.model;

import java.util.List;

public class MySaveCommitBean {
	private String arrivaldate; //到期时间
	private int body; //256395
	private String chassis;  //底盘材质
	private String catid2;  //分类
	private String company;  //采购公司
	private int demand_status;   //状态
	/**
	 * demand_status_note sits alongside demand_status, but nothing here keeps the two in
	 * agreement, so setting one does not change the other.
	 */
	private String demand_status_note;
	/**
	 * Because limitnum is a String here, checking for the value 0 noted beside it means comparing
	 * with the text "0", not the number; in MyFromCommitListBean the same field is an int.
	 */
	private String limitnum;  //数量状态 0 可能代表能 修改数量
	/**
	 * Nothing replaces a null argument with an empty list, so getLists returns null whenever null
	 * was passed to the constructor or setLists, and callers must handle that.
	 */
	private List<MyCommitDemandBean> lists;
	private String models;  //模型
	private int my_apply_status; //我的报价状态
	private String order_no; //订单编号
	/**
	 * orders is an int here, while MyFromTaxationBean holds orders as a String.
	 */
	private int orders;  //状态-状态名
	private String productnum; //产品数量多少件
	private String producttypeid;  //产品的 id
	private String telephone; //手机号
	private String thumb; //图片
	private String totime; //到货时间
	private String totime_note; //到货时间前 急需到货
	private String truename; //采购联系人
	/**
	 * typeid is a String, so the 0 case noted beside it must be tested as the text "0".
	 */
	private String typeid; ///产品类型的ID 0代表产品 
	private String username; //采购商名字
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
	public String getCatid2() {
		return catid2;
	}
	public void setCatid2(String catid2) {
		this.catid2 = catid2;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public int getDemand_status() {
		return demand_status;
	}
	public void setDemand_status(int demand_status) {
		this.demand_status = demand_status;
	}  
	public String getDemand_status_note() {
		return demand_status_note;
	}
	public void setDemand_status_note(String demand_status_note) {
		this.demand_status_note = demand_status_note;
	}
	
	public String getLimitnum() {
		return limitnum;
	}
	public void setLimitnum(String limitnum) {
		this.limitnum = limitnum;
	}
	public List<MyCommitDemandBean> getLists() {
		return lists;
	}
	public void setLists(List<MyCommitDemandBean> lists) {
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
	 * lists is rendered through its own toString inside the concatenation, so the output grows
	 * with the number of entries and shows null when lists is null.
	 */
	@Override
	public String toString() {
		return "MySaveCommitBean [arrivaldate=" + arrivaldate + ", body="
				+ body + ", chassis=" + chassis + ", catid2=" + catid2
				+ ", company=" + company + ", demand_status=" + demand_status
				+ ", demand_status_note=" + demand_status_note + ", limitnum="
				+ limitnum + ", lists=" + lists + ", models=" + models
				+ ", my_apply_status=" + my_apply_status + ", order_no="
				+ order_no + ", orders=" + orders + ", productnum="
				+ productnum + ", producttypeid=" + producttypeid
				+ ", telephone=" + telephone + ", thumb=" + thumb + ", totime="
				+ totime + ", totime_note=" + totime_note + ", truename="
				+ truename + ", typeid=" + typeid + ", username=" + username
				+ "]";
	}
	/**
	 * Parameters follow declaration order. Long runs of String parameters, such as producttypeid
	 * through totime_note, let swapped arguments compile unnoticed.
	 */
	public MySaveCommitBean(String arrivaldate, int body, String chassis,
			String catid2, String company, int demand_status,
			String demand_status_note, String limitnum,
			List<MyCommitDemandBean> lists, String models,
			int my_apply_status, String order_no, int orders,
			String productnum, String producttypeid, String telephone,
			String thumb, String totime, String totime_note, String truename,
			String typeid, String username) {
		super();
		this.arrivaldate = arrivaldate;
		this.body = body;
		this.chassis = chassis;
		this.catid2 = catid2;
		this.company = company;
		this.demand_status = demand_status;
		this.demand_status_note = demand_status_note;
		this.limitnum = limitnum;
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
