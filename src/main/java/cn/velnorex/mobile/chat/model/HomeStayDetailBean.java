/*
 * Holds one record of forty values in private fields: thirty-three Strings, five ints (body,
 * collect, itemid, orders, userid) and two floats (price, star). Values go in all at once through
 * the constructor or one at a time through the matching setters, and come back out through the
 * getters. No method checks, converts or compares any value, so whatever the caller passes is
 * stored and returned unchanged, including null Strings and negative numbers. The only output
 * built from the fields is toString, which joins every field in declaration order into one line.
 */
package cn.velnorex.mobile.chat.model;

/**
 * Instances are mutable and can only be built with the full constructor. Because equals and
 * hashCode are not overridden, two instances holding identical values still compare unequal under
 * equals.
 */
public class HomeStayDetailBean {
	
	private String address;
	private String aroundlife;
	private String basement;
	private String bednum;
	private int body;
	private String checkouttime;
	private String checkintime;
	private int collect;
	private String company;
	private String content;
	private String doormodel;
	private String foreigner;
	/**
	 * lat and lon are kept as text, so any caller needing numbers must parse them. Nothing here
	 * parses or validates that text, and a null stays null.
	 */
	private String free;
	private String housesize;
	private String housetype;
	private String invoice;
	private int itemid;
	private String lat;
	private String leasetype;
	private String lon;
	private String maxdays;
	private String mindays;
	private String notice;
	private int orders;
	private String peoplenum;
	/**
	 * price is a float, which keeps about seven significant digits. A value such as 19.99 is held
	 * as the nearest float, and a whole value such as 100 prints in toString as 100.0.
	 */
	private float price;
	private String receptiontime;
	private String ruledetails;
	private float star;
	private String subheading;
	private String telephone;
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;
	private String title;
	private String tradingbrief;
	private String traffic;
	private int userid;
	/**
	 * Fields are concatenated in declaration order. A null String appears as the text null, and
	 * floats go through Float.toString, so a star of 4 shows as 4.0. A newly added field does not
	 * show up here unless it is appended by hand.
	 */
	@Override
	public String toString() {
		return "HomeStayDetailBean [address=" + address + ", aroundlife="
				+ aroundlife + ", basement=" + basement + ", bednum=" + bednum
				+ ", body=" + body + ", checkouttime=" + checkouttime
				+ ", checkintime=" + checkintime + ", collect=" + collect
				+ ", company=" + company + ", content=" + content
				+ ", doormodel=" + doormodel + ", foreigner=" + foreigner
				+ ", free=" + free + ", housesize=" + housesize + ", housetype="
				+ housetype + ", invoice=" + invoice + ", itemid=" + itemid
				+ ", lat=" + lat + ", leasetype=" + leasetype + ", lon=" + lon
				+ ", maxdays=" + maxdays + ", mindays=" + mindays + ", notice="
				+ notice + ", orders=" + orders + ", peoplenum=" + peoplenum
				+ ", price=" + price + ", receptiontime=" + receptiontime
				+ ", ruledetails=" + ruledetails + ", star=" + star
				+ ", subheading=" + subheading + ", telephone=" + telephone
				+ ", thumb=" + thumb + ", thumb1=" + thumb1 + ", thumb2="
				+ thumb2 + ", thumb3=" + thumb3 + ", thumb4=" + thumb4
				+ ", title=" + title + ", tradingbrief=" + tradingbrief
				+ ", traffic=" + traffic + ", userid=" + userid + "]";
	}
	/**
	 * Declaring this constructor means Java supplies no implicit no-argument one, so every
	 * instance needs all forty arguments in this exact order. Many neighbouring parameters are
	 * Strings, such as checkouttime followed by checkintime. Swapping two of them compiles without
	 * error and silently fills the wrong fields. An int passed into a float slot (price, star) is
	 * also widened without complaint.
	 */
	public HomeStayDetailBean(String address, String aroundlife,
			String basement, String bednum, int body, String checkouttime,
			String checkintime, int collect, String company, String content,
			String doormodel, String foreigner, String free, String housesize,
			String housetype, String invoice, int itemid, String lat,
			String leasetype, String lon, String maxdays, String mindays,
			String notice, int orders, String peoplenum, float price,
			String receptiontime, String ruledetails, float star,
			String subheading, String telephone, String thumb, String thumb1,
			String thumb2, String thumb3, String thumb4, String title,
			String tradingbrief, String traffic, int userid) {
		super();
		this.address = address;
		this.aroundlife = aroundlife;
		this.basement = basement;
		this.bednum = bednum;
		this.body = body;
		this.checkouttime = checkouttime;
		this.checkintime = checkintime;
		this.collect = collect;
		this.company = company;
		this.content = content;
		this.doormodel = doormodel;
		this.foreigner = foreigner;
		this.free = free;
		this.housesize = housesize;
		this.housetype = housetype;
		this.invoice = invoice;
		this.itemid = itemid;
		this.lat = lat;
		this.leasetype = leasetype;
		this.lon = lon;
		this.maxdays = maxdays;
		this.mindays = mindays;
		this.notice = notice;
		this.orders = orders;
		this.peoplenum = peoplenum;
		this.price = price;
		this.receptiontime = receptiontime;
		this.ruledetails = ruledetails;
		this.star = star;
		this.subheading = subheading;
		this.telephone = telephone;
		this.thumb = thumb;
		this.thumb1 = thumb1;
		this.thumb2 = thumb2;
		this.thumb3 = thumb3;
		this.thumb4 = thumb4;
		this.title = title;
		this.tradingbrief = tradingbrief;
		this.traffic = traffic;
		this.userid = userid;
	}
	/**
	 * Each getter returns the stored value directly, and each setter replaces it with no check.
	 * The Strings are immutable, so handing out the reference cannot change the bean.
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * A null argument is accepted and stored as is. Later getAddress returns null and toString
	 * prints null.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAroundlife() {
		return aroundlife;
	}
	public void setAroundlife(String aroundlife) {
		this.aroundlife = aroundlife;
	}
	public String getBasement() {
		return basement;
	}
	public void setBasement(String basement) {
		this.basement = basement;
	}
	public String getBednum() {
		return bednum;
	}
	public void setBednum(String bednum) {
		this.bednum = bednum;
	}
	public int getBody() {
		return body;
	}
	public void setBody(int body) {
		this.body = body;
	}
	public String getCheckouttime() {
		return checkouttime;
	}
	public void setCheckouttime(String checkouttime) {
		this.checkouttime = checkouttime;
	}
	public String getCheckintime() {
		return checkintime;
	}
	public void setCheckintime(String checkintime) {
		this.checkintime = checkintime;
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
	public String getDoormodel() {
		return doormodel;
	}
	public void setDoormodel(String doormodel) {
		this.doormodel = doormodel;
	}
	public String getForeigner() {
		return foreigner;
	}
	public void setForeigner(String foreigner) {
		this.foreigner = foreigner;
	}
	public String getFree() {
		return free;
	}
	public void setFree(String free) {
		this.free = free;
	}
	public String getHousesize() {
		return housesize;
	}
	public void setHousesize(String housesize) {
		this.housesize = housesize;
	}
	public String getHousetype() {
		return housetype;
	}
	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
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
	public String getLeasetype() {
		return leasetype;
	}
	public void setLeasetype(String leasetype) {
		this.leasetype = leasetype;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getMaxdays() {
		return maxdays;
	}
	public void setMaxdays(String maxdays) {
		this.maxdays = maxdays;
	}
	public String getMindays() {
		return mindays;
	}
	public void setMindays(String mindays) {
		this.mindays = mindays;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
	public String getPeoplenum() {
		return peoplenum;
	}
	public void setPeoplenum(String peoplenum) {
		this.peoplenum = peoplenum;
	}
	/**
	 * The result is a float. If a caller assigns it to a double, the float's exact binary value
	 * shows through: 19.99f, once widened, prints as 19.989999771118164.
	 */
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getReceptiontime() {
		return receptiontime;
	}
	public void setReceptiontime(String receptiontime) {
		this.receptiontime = receptiontime;
	}
	public String getRuledetails() {
		return ruledetails;
	}
	public void setRuledetails(String ruledetails) {
		this.ruledetails = ruledetails;
	}
	/**
	 * star is a float like price and is subject to the same rounding when widened to double.
	 */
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
	/**
	 * thumb and thumb1 through thumb4 are five independent fields. Nothing keeps them in order or
	 * fills one from another, so any of them may be null while the others are set.
	 */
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
	public String getTradingbrief() {
		return tradingbrief;
	}
	public void setTradingbrief(String tradingbrief) {
		this.tradingbrief = tradingbrief;
	}
	public String getTraffic() {
		return traffic;
	}
	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
	/**
	 * userid and itemid are plain ints with default 0. The constructor always overwrites them, so
	 * 0 here means a caller passed 0 or set it later.
	 */
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	
}
