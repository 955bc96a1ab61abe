/*
 * Holds one list entry's data as eighteen mutable fields, with one getter and setter each, an
 * all-argument constructor and a toString. Status values such as demand_status and my_apply_status
 * are kept as raw ints with no checks or mapping here, so any reading of their meaning happens in
 * the code that consumes the bean. The explicit constructor is the only one, so callers must pass
 * all eighteen values in the order shown.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 我的预约信息实体类
 * 预约信息列表的单个实体类
 */
public class MyFromCommitListBean {
	/**
	 * addtime is stored as the given text; nothing here formats or computes it.
	 */
	private String addtime; //预约信息时间 几天前
	private String chassis; //（底盘材质）
	private String areaname;
	private String arrivaldate; //到期时间
	private String company; //公司名称
	/**
	 * demand_status is a plain int with no range check. The setter accepts any value, so a caller
	 * that branches on 50 must handle every other number itself.
	 */
	private int demand_status;  //50 状态下 也就是报价成功入围 有 可报价按钮  跳转到报价界面
	private String demand_status_note;  //报价成功入围-状态显示的提示
	private int itemid;   // 预约信息的ID
	/**
	 * limitnum is an int here, while MySaveCommitBean and MyFromTaxationBean hold a field of the
	 * same name as a String, so copying between these beans needs a conversion.
	 */
	private int limitnum;  //数量状态 0 可能代表能 修改数量
	private String models; //模型
	private int my_apply_status;
	private String order_no;   //订单编号
	/**
	 * my_apply_itemid is a String even though itemid is an int, so comparing the two needs a
	 * conversion first.
	 */
	private String my_apply_itemid;  //我的报价的itemid
	/**
	 * orders is an int here but a String in MyFromTaxationBean.
	 */
	private int orders;
	private String productlist; //产品列表  杯具万邦等
	private String productnum;  // 产品数量背后 加数量单位
	private String totime;  //到货时间
	private String username; //采购商 名称
	
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getChassis() {
		return chassis;
	}
	public void setChassis(String chassis) {
		this.chassis = chassis;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getArrivaldate() {
		return arrivaldate;
	}
	public void setArrivaldate(String arrivaldate) {
		this.arrivaldate = arrivaldate;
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
	
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public int getLimitnum() {
		return limitnum;
	}
	public void setLimitnum(int limitnum) {
		this.limitnum = limitnum;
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
	public String getMy_apply_itemid() {
		return my_apply_itemid;
	}
	public void setMy_apply_itemid(String my_apply_itemid) {
		this.my_apply_itemid = my_apply_itemid;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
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
	public String getTotime() {
		return totime;
	}
	public void setTotime(String totime) {
		this.totime = totime;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * Concatenates all eighteen fields in declaration order; null Strings print as null.
	 */
	@Override
	public String toString() {
		return "MyFromCommitListBean [addtime=" + addtime + ", chassis="
				+ chassis + ", areaname=" + areaname + ", arrivaldate="
				+ arrivaldate + ", company=" + company + ", demand_status="
				+ demand_status + ", demand_status_note=" + demand_status_note
				+ ", itemid=" + itemid + ", limitnum=" + limitnum + ", models="
				+ models + ", my_apply_status=" + my_apply_status
				+ ", order_no=" + order_no + ", my_apply_itemid="
				+ my_apply_itemid + ", orders=" + orders + ", productlist="
				+ productlist + ", productnum=" + productnum + ", totime="
				+ totime + ", username=" + username + "]";
	}
	/**
	 * Parameter order matches field order. With runs of same-typed parameters, such as addtime
	 * through company, a swapped pair compiles and silently fills the wrong fields.
	 */
	public MyFromCommitListBean(String addtime, String chassis, String areaname,
			String arrivaldate, String company, int demand_status,
			String demand_status_note, int itemid, int limitnum,
			String models, int my_apply_status, String order_no,
			String my_apply_itemid, int orders, String productlist,
			String productnum, String totime, String username) {
		super();
		this.addtime = addtime;
		this.chassis = chassis;
		this.areaname = areaname;
		this.arrivaldate = arrivaldate;
		this.company = company;
		this.demand_status = demand_status;
		this.demand_status_note = demand_status_note;
		this.itemid = itemid;
		this.limitnum = limitnum;
		this.models = models;
		this.my_apply_status = my_apply_status;
		this.order_no = order_no;
		this.my_apply_itemid = my_apply_itemid;
		this.orders = orders;
		this.productlist = productlist;
		this.productnum = productnum;
		this.totime = totime;
		this.username = username;
	}

}
