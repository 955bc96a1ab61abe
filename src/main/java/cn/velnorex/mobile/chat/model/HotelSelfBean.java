/*
 * Holds one entry of sixteen values: eleven Strings, three ints (collect, hits, itemid, orderway
 * are ints along with userid, five in all), a double price and a float star. The values are set
 * together through the constructor or individually through setters, and read back through getters.
 * No value is checked or derived from another. toString lists every field in declaration order.
 */
package cn.velnorex.mobile.chat.model;

/**
 * This class declares only one constructor, which takes every value, so Java supplies no
 * no-argument constructor.
 */
public class HotelSelfBean {

	private String address;
	private String areaname;
	private int collect;
	private String company;
	private String contenturl;
	/**
	 * distance is stored as text, not a number. Sorting or comparing by it needs parsing by the
	 * caller.
	 */
	private String distance;
	private int hits;
	private int itemid;
	private int orderway;
	/**
	 * Unlike star, price is a double here, so 19.99 keeps about sixteen significant digits and
	 * prints back as 19.99.
	 */
	private double price;
	private float star;
	private String subheading;
	private String thumb;
	private String title;
	private String typename;
	private int userid;
	
	
	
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



	public String getContenturl() {
		return contenturl;
	}



	public void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}



	public String getDistance() {
		return distance;
	}



	public void setDistance(String distance) {
		this.distance = distance;
	}



	public int getHits() {
		return hits;
	}



	public void setHits(int hits) {
		this.hits = hits;
	}



	public int getItemid() {
		return itemid;
	}



	public void setItemid(int itemid) {
		this.itemid = itemid;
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



	public String getThumb() {
		return thumb;
	}



	public void setThumb(String thumb) {
		this.thumb = thumb;
	}



	public String getTitle() {
		return title;
	}



	public void setTitle(String title) {
		this.title = title;
	}



	public String getTypename() {
		return typename;
	}



	public void setTypename(String typename) {
		this.typename = typename;
	}



	public int getUserid() {
		return userid;
	}



	public void setUserid(int userid) {
		this.userid = userid;
	}



	/**
	 * Fields print in declaration order. A null String shows as null, and the double price goes
	 * through Double.toString, so 20 prints as 20.0.
	 */
	@Override
	public String toString() {
		return "HotelSelfBean [address=" + address + ", areaname=" + areaname
				+ ", collect=" + collect + ", company=" + company
				+ ", contenturl=" + contenturl + ", distance=" + distance
				+ ", hits=" + hits + ", itemid=" + itemid + ", orderway="
				+ orderway + ", price=" + price + ", star=" + star
				+ ", subheading=" + subheading + ", thumb=" + thumb
				+ ", title=" + title + ", typename=" + typename + ", userid="
				+ userid + "]";
	}



	/**
	 * Parameter order must match this list exactly. The adjacent ints hits, itemid and orderway,
	 * like the many adjacent Strings, can be swapped without a compile error.
	 */
	public HotelSelfBean(String address, String areaname, int collect,
			String company, String contenturl, String distance, int hits,
			int itemid, int orderway, double price, float star,
			String subheading, String thumb, String title, String typename,
			int userid) {
		super();
		this.address = address;
		this.areaname = areaname;
		this.collect = collect;
		this.company = company;
		this.contenturl = contenturl;
		this.distance = distance;
		this.hits = hits;
		this.itemid = itemid;
		this.orderway = orderway;
		this.price = price;
		this.star = star;
		this.subheading = subheading;
		this.thumb = thumb;
		this.title = title;
		this.typename = typename;
		this.userid = userid;
	}
	
 
}
