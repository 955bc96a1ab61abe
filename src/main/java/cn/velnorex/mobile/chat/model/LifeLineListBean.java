/*
 * Holds thirteen values for one list entry: ten Strings and three ints (collect, itemid, userid).
 * They are set through the all-arguments constructor or through setters and read back through
 * getters, with nothing checked or derived. toString joins them in declaration order.
 */
package cn.velnorex.mobile.chat.model;

/**
 * Only the thirteen-argument constructor is declared, so there is no no-argument constructor.
 */
public class LifeLineListBean {
	private int collect;
	private String company;
	private String contenturl;
	/**
	 * days and mileage are stored as text, so any arithmetic on them needs parsing by the caller.
	 */
	private String days;
	private int itemid;
	private String mileage;
	private String subheading;
	private String summary;
	private String thumb;
	private String title;
	/**
	 * title and titleintact are independent fields. Setting one leaves the other unchanged.
	 */
	private String titleintact;
	private String typename;
	private int userid;
	
	
	
	
	
	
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
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getSubheading() {
		return subheading;
	}
	public void setSubheading(String subheading) {
		this.subheading = subheading;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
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
	public String getTitleintact() {
		return titleintact;
	}
	public void setTitleintact(String titleintact) {
		this.titleintact = titleintact;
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
	 * Null Strings print as null. The ints print as plain decimals, and each one is 0 only if a 0
	 * was passed in or set.
	 */
	@Override
	public String toString() {
		return "LifeLineListBean [collect=" + collect + ", company=" + company
				+ ", contenturl=" + contenturl + ", days=" + days + ", itemid="
				+ itemid + ", mileage=" + mileage + ", subheading="
				+ subheading + ", summary=" + summary + ", thumb=" + thumb
				+ ", title=" + title + ", titleintact=" + titleintact
				+ ", typename=" + typename + ", userid=" + userid + "]";
	}
	/**
	 * Arguments must follow this order. Runs of adjacent Strings, such as subheading, summary,
	 * thumb, title and titleintact, compile even when swapped and then land in the wrong fields.
	 */
	public LifeLineListBean(int collect, String company, String contenturl,
			String days, int itemid, String mileage, String subheading,
			String summary, String thumb, String title, String titleintact,
			String typename, int userid) {
		super();
		this.collect = collect;
		this.company = company;
		this.contenturl = contenturl;
		this.days = days;
		this.itemid = itemid;
		this.mileage = mileage;
		this.subheading = subheading;
		this.summary = summary;
		this.thumb = thumb;
		this.title = title;
		this.titleintact = titleintact;
		this.typename = typename;
		this.userid = userid;
	}

}
