/*
 * Holds the thirty-one values of a self-travel detail record. Compared with SelfTravelBean, it
 * drops DRIVING_CONTENT, catname, sales and status. It adds amount, three time strings, baseprice,
 * lat, lon, schedule, phone, company, notes, content, body, the astar and qstar floats, and four
 * more thumbnails. Every field has a plain getter and setter, and the single constructor sets all
 * of them. toString prints them in declaration order even though it is declared ahead of the
 * accessors. Nothing here computes or cross-checks any value.
 */
package cn.velnorex.mobile.chat.model;

public class SelfTravelDetailsBean {
	/**
	 * amount is a String while price and baseprice are floats, so any arithmetic combining them
	 * must parse amount first. Nothing here relates amount to either price.
	 */
	private String amount;
	/**
	 * applyendtime, endtime and starttime are unparsed strings. The class does not check that a
	 * start comes before an end, or that any of them is a valid time.
	 */
	private String applyendtime;
	private float astar;
	/**
	 * baseprice and price are independent floats. No code here derives one from the other or keeps
	 * either non-negative.
	 */
	private float baseprice;
	private int body;
	private int collect;
	private String company;
	private String content;
	private String destination;
	private String endtime;
	private int itemid;
	private String lat;
	/**
	 * loader is text here too, as in SelfTravelBean, so both classes need the same parsing before
	 * it is used as a number.
	 */
	private String loader;
	private String lon;
	private String notes;
	private String origin;
	private String phone;
	private float price;
	private float qstar;
	private String schedule;
	private String stagingarea;
	private float star;
	private String starttime;
	private String subheading;
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;
	private String title;
	private int userid;
	@Override
	public String toString() {
		// Every one of the thirty-one fields is included, so long content, notes or schedule text
		// appears in full. Null strings show as null.
		return "SelfTravelDetailsBean [amount=" + amount + ", applyendtime="
				+ applyendtime + ", astar=" + astar + ", baseprice="
				+ baseprice + ", body=" + body + ", collect=" + collect
				+ ", company=" + company + ", content=" + content
				+ ", destination=" + destination + ", endtime=" + endtime
				+ ", itemid=" + itemid + ", lat=" + lat + ", loader=" + loader
				+ ", lon=" + lon + ", notes=" + notes + ", origin=" + origin
				+ ", phone=" + phone + ", price=" + price + ", qstar=" + qstar
				+ ", schedule=" + schedule + ", stagingarea=" + stagingarea
				+ ", star=" + star + ", starttime=" + starttime
				+ ", subheading=" + subheading + ", thumb=" + thumb
				+ ", thumb1=" + thumb1 + ", thumb2=" + thumb2 + ", thumb3="
				+ thumb3 + ", thumb4=" + thumb4 + ", title=" + title
				+ ", userid=" + userid + "]";
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getApplyendtime() {
		return applyendtime;
	}
	public void setApplyendtime(String applyendtime) {
		this.applyendtime = applyendtime;
	}
	public float getAstar() {
		return astar;
	}
	public void setAstar(float astar) {
		this.astar = astar;
	}
	public float getBaseprice() {
		return baseprice;
	}
	public void setBaseprice(float baseprice) {
		this.baseprice = baseprice;
	}
	public int getBody() {
		return body;
	}
	public void setBody(int body) {
		this.body = body;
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
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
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
	public String getLoader() {
		return loader;
	}
	public void setLoader(String loader) {
		this.loader = loader;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public float getQstar() {
		return qstar;
	}
	public void setQstar(float qstar) {
		this.qstar = qstar;
	}
	public String getSchedule() {
		return schedule;
	}
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
	public String getStagingarea() {
		return stagingarea;
	}
	public void setStagingarea(String stagingarea) {
		this.stagingarea = stagingarea;
	}
	public float getStar() {
		return star;
	}
	public void setStar(float star) {
		this.star = star;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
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
	 * This is the only constructor, so no no-argument instance exists, and all thirty-one values
	 * must come in field order. Long runs of one type make mistakes silent. lat, loader, lon,
	 * notes, origin and phone are six consecutive Strings, and subheading through title are seven
	 * more. A swap within either run compiles and stores the values in the wrong fields.
	 */
	public SelfTravelDetailsBean(String amount, String applyendtime,
			float astar, float baseprice, int body, int collect,
			String company, String content, String destination, String endtime,
			int itemid, String lat, String loader, String lon, String notes,
			String origin, String phone, float price, float qstar,
			String schedule, String stagingarea, float star, String starttime,
			String subheading, String thumb, String thumb1, String thumb2,
			String thumb3, String thumb4, String title, int userid) {
		super();
		this.amount = amount;
		this.applyendtime = applyendtime;
		this.astar = astar;
		this.baseprice = baseprice;
		this.body = body;
		this.collect = collect;
		this.company = company;
		this.content = content;
		this.destination = destination;
		this.endtime = endtime;
		this.itemid = itemid;
		this.lat = lat;
		this.loader = loader;
		this.lon = lon;
		this.notes = notes;
		this.origin = origin;
		this.phone = phone;
		this.price = price;
		this.qstar = qstar;
		this.schedule = schedule;
		this.stagingarea = stagingarea;
		this.star = star;
		this.starttime = starttime;
		this.subheading = subheading;
		this.thumb = thumb;
		this.thumb1 = thumb1;
		this.thumb2 = thumb2;
		this.thumb3 = thumb3;
		this.thumb4 = thumb4;
		this.title = title;
		this.userid = userid;
	}
	

}
