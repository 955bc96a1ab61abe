/*
 * Holds the fourteen values of one scenic-spot record in private fields, each read or overwritten
 * through its own getter and setter with no checks or conversion. The single constructor fills
 * every field at once, and toString prints all of them in declaration order. No method depends on
 * another, so calls may come in any order, and the object stays mutable after construction.
 */
package cn.velnorex.mobile.chat.model;

public class ScenicSpotsBean {
	
	private String address;
	private String areaname;
	private int collect;
	private String company;
	private String contenturl;
	/**
	 * distance is kept as text, so the class does no unit handling or arithmetic on it, and
	 * whatever string was supplied comes back unchanged.
	 */
	private String distance;
	private int itemid;
	private int orderway;
	/**
	 * price is a double while star is a float. A float price passed in widens to double. The class
	 * applies no rounding and no lower bound to either value.
	 */
	private double price;
	private float star;
	private String subheading;
	private String thumb;
	private String title;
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
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	@Override
	public String toString() {
		return "ScenicSpotsBean [address=" + address + ", areaname="
				+ areaname + ", collect=" + collect + ", company=" + company
				+ ", contenturl=" + contenturl + ", distance=" + distance
				+ ", itemid=" + itemid + ", orderway=" + orderway + ", price="
				+ price + ", star=" + star + ", subheading=" + subheading
				+ ", thumb=" + thumb + ", title=" + title + ", userid="
				+ userid + "]";
	}
	/**
	 * Declaring this constructor removes Java's implicit no-argument one, so every instance needs
	 * all fourteen values in field order. Because several neighbouring parameters share a type,
	 * such as subheading, thumb and title, swapped arguments still compile and land in the wrong
	 * fields.
	 */
	public ScenicSpotsBean(String address, String areaname, int collect,
			String company, String contenturl, String distance, int itemid,
			int orderway, double price, float star, String subheading,
			String thumb, String title, int userid) {
		super();
		this.address = address;
		this.areaname = areaname;
		this.collect = collect;
		this.company = company;
		this.contenturl = contenturl;
		this.distance = distance;
		this.itemid = itemid;
		this.orderway = orderway;
		this.price = price;
		this.star = star;
		this.subheading = subheading;
		this.thumb = thumb;
		this.title = title;
		this.userid = userid;
	}

	
}
