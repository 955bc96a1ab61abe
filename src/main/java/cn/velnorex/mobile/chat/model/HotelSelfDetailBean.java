/*
 * Holds one record of twenty-five values: Strings, ints, three floats (astar, qstar, star) and a
 * double price. Values are set through the all-arguments constructor or through setters and read
 * back through getters, with no checks or conversions. toString differs from its neighbours in
 * this package. It prints each field twice, first directly and then through its getter, then adds
 * the runtime class, the identity hash code and Object's own toString.
 */
package cn.velnorex.mobile.chat.model;

public class HotelSelfDetailBean {
	
	private String address;
	private String areaname;
	/**
	 * astar, qstar and star are three separate floats. None is computed from the others, and
	 * nothing keeps them in any range.
	 */
	private float astar;
	private int body;
	private String booking;
	private int collect;
	private String company;
	private String content;
	private int itemid;
	/**
	 * lat and lon are text. Any numeric use requires the caller to parse them.
	 */
	private String lat;
	private String lon;
	private int orderway;
	/**
	 * price is a double, while the three ratings are floats.
	 */
	private double price;
	private float qstar;
	private int sales;
	private float star;
	private String subheading;
	private String telephone;
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;
	private String title;
	private int userid;
	
	/**
	 * The only constructor, so every instance needs all twenty-five arguments in this order.
	 * Neighbouring String parameters such as lat and lon, or thumb through thumb4, can be swapped
	 * without a compile error. An int placed in a float slot is widened silently. A float placed
	 * in an int slot such as sales is rejected by the compiler.
	 */
	public HotelSelfDetailBean(String address, String areaname, float astar,
			int body, String booking, int collect, String company,
			String content, int itemid, String lat, String lon, int orderway,
			double price, float qstar, int sales, float star,
			String subheading, String telephone, String thumb, String thumb1,
			String thumb2, String thumb3, String thumb4, String title,
			int userid) {
		super();
		this.address = address;
		this.areaname = areaname;
		this.astar = astar;
		this.body = body;
		this.booking = booking;
		this.collect = collect;
		this.company = company;
		this.content = content;
		this.itemid = itemid;
		this.lat = lat;
		this.lon = lon;
		this.orderway = orderway;
		this.price = price;
		this.qstar = qstar;
		this.sales = sales;
		this.star = star;
		this.subheading = subheading;
		this.telephone = telephone;
		this.thumb = thumb;
		this.thumb1 = thumb1;
		this.thumb2 = thumb2;
		this.thumb3 = thumb3;
		this.thumb4 = thumb4;
		this.title = title;
		this.userid = userid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public float getAstar() {
		return astar;
	}

	public void setAstar(float astar) {
		this.astar = astar;
	}

	public int getBody() {
		return body;
	}

	public void setBody(int body) {
		this.body = body;
	}

	public String getBooking() {
		return booking;
	}

	public void setBooking(String booking) {
		this.booking = booking;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public int getOrderway() {
		return orderway;
	}

	public void setOrderway(int orderway) {
		this.orderway = orderway;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public float getQstar() {
		return qstar;
	}

	public void setQstar(float qstar) {
		this.qstar = qstar;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public String getSubheading() {
		return subheading;
	}

	public void setSubheading(String subheading) {
		this.subheading = subheading;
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

	public String getThumb1() {
		return thumb1;
	}

	public void setThumb1(String thumb1) {
		this.thumb1 = thumb1;
	}

	public String getThumb2() {
		return thumb2;
	}

	public void setThumb2(String thumb2) {
		this.thumb2 = thumb2;
	}

	public String getThumb3() {
		return thumb3;
	}

	public void setThumb3(String thumb3) {
		this.thumb3 = thumb3;
	}

	public String getThumb4() {
		return thumb4;
	}

	public void setThumb4(String thumb4) {
		this.thumb4 = thumb4;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	/**
	 * Each field appears twice, so a new field needs both its field and getter entries added here.
	 * hashCode is not overridden, so the printed hash is Object's identity hash and differs
	 * between runs for equal contents. The last part uses super.toString rather than toString,
	 * because calling this method again from inside itself would recurse until the stack
	 * overflows. Object's version gives the class name, an at sign and the hash in hex: a hash of
	 * 255 yields cn.velnorex.mobile.chat.model.HotelSelfDetailBean@ff.
	 */
	@Override
	public String toString() {
		return "HotelSelfDetailBean [address=" + address + ", areaname="
				+ areaname + ", astar=" + astar + ", body=" + body
				+ ", booking=" + booking + ", collect=" + collect
				+ ", company=" + company + ", content=" + content + ", itemid="
				+ itemid + ", lat=" + lat + ", lon=" + lon + ", orderway="
				+ orderway + ", price=" + price + ", qstar=" + qstar
				+ ", sales=" + sales + ", star=" + star + ", subheading="
				+ subheading + ", telephone=" + telephone + ", thumb=" + thumb
				+ ", thumb1=" + thumb1 + ", thumb2=" + thumb2 + ", thumb3="
				+ thumb3 + ", thumb4=" + thumb4 + ", title=" + title
				+ ", userid=" + userid + ", getAddress()=" + getAddress()
				+ ", getAreaname()=" + getAreaname() + ", getAstar()="
				+ getAstar() + ", getBody()=" + getBody() + ", getBooking()="
				+ getBooking() + ", getCollect()=" + getCollect()
				+ ", getCompany()=" + getCompany() + ", getContent()="
				+ getContent() + ", getItemid()=" + getItemid() + ", getLat()="
				+ getLat() + ", getLon()=" + getLon() + ", getOrderway()="
				+ getOrderway() + ", getPrice()=" + getPrice() + ", getQstar()="
				+ getQstar() + ", getSales()=" + getSales() + ", getStar()="
				+ getStar() + ", getSubheading()=" + getSubheading()
				+ ", getTelephone()=" + getTelephone() + ", getThumb()="
				+ getThumb() + ", getThumb1()=" + getThumb1()
				+ ", getThumb2()=" + getThumb2() + ", getThumb3()="
				+ getThumb3() + ", getThumb4()=" + getThumb4()
				+ ", getTitle()=" + getTitle() + ", getUserid()=" + getUserid()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}

}
