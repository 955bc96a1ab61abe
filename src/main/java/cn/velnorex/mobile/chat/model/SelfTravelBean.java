/*
 * Holds the seventeen values of a self-travel record, each exposed through a getter and setter
 * that store or return it unchanged. The single constructor sets every field, and toString prints
 * them all in declaration order. Unlike ScenicSpotsBean, price here is a float. Times, status and
 * head-count limits are kept as plain strings, and nothing in the class interprets them.
 */
package cn.velnorex.mobile.chat.model;

public class SelfTravelBean {

	/**
	 * The upper-case field name forces the accessors to be named getDRIVING_CONTENT and
	 * setDRIVING_CONTENT. The setter can assign without this because its parameter differs from
	 * the field only in letter case.
	 */
	private String DRIVING_CONTENT;// 备注说明
	private String catname;
	private int collect;
	private String destination;
	private int itemid;
	/**
	 * loader is text rather than a number, so comparing it against an actual head count needs
	 * parsing outside this class.
	 */
	private String loader;// 允许加载最少人数
	private String origin;
	/**
	 * price is a float, not the double used by ScenicSpotsBean, so a value such as 0.1 carries
	 * float precision. sales is an int with no bound checked.
	 */
	private float price;
	private int sales;
	private String stagingarea;
	private float star;
	/**
	 * starttime and status are unchecked strings. No format, ordering or set of allowed values is
	 * enforced.
	 */
	private String starttime;
	private String status;
	private String subheading;
	private String thumb;
	private String title;
	private int userid;
	

	public String getDRIVING_CONTENT() {
		return DRIVING_CONTENT;
	}

	public void setDRIVING_CONTENT(String dRIVING_CONTENT) {
		DRIVING_CONTENT = dRIVING_CONTENT;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public String getLoader() {
		return loader;
	}

	public void setLoader(String loader) {
		this.loader = loader;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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
		// Null string fields print as null, and the field named DRIVING_CONTENT keeps its
		// upper-case spelling in the output.
		return "SelfTravelBean [DRIVING_CONTENT=" + DRIVING_CONTENT
				+ ", catname=" + catname + ", collect=" + collect
				+ ", destination=" + destination + ", itemid=" + itemid
				+ ", loader=" + loader + ", origin=" + origin + ", price="
				+ price + ", sales=" + sales + ", stagingarea=" + stagingarea
				+ ", star=" + star + ", starttime=" + starttime + ", status="
				+ status + ", subheading=" + subheading + ", thumb=" + thumb
				+ ", title=" + title + ", userid=" + userid + "]";
	}

	/**
	 * Replaces the implicit no-argument constructor, so all seventeen values must be supplied in
	 * field order. The five adjacent String parameters from starttime to title, and the pairs such
	 * as origin and destination, compile even when swapped and then fill the wrong fields.
	 */
	public SelfTravelBean(String dRIVING_CONTENT, String catname, int collect,
			String destination, int itemid, String loader, String origin,
			float price, int sales, String stagingarea, float star,
			String starttime, String status, String subheading, String thumb,
			String title, int userid) {
		super();
		DRIVING_CONTENT = dRIVING_CONTENT;
		this.catname = catname;
		this.collect = collect;
		this.destination = destination;
		this.itemid = itemid;
		this.loader = loader;
		this.origin = origin;
		this.price = price;
		this.sales = sales;
		this.stagingarea = stagingarea;
		this.star = star;
		this.starttime = starttime;
		this.status = status;
		this.subheading = subheading;
		this.thumb = thumb;
		this.title = title;
		this.userid = userid;
	}

	

}
