/*
 * A home-page service item holding display text, a thumbnail, a content URL and int counters. The
 * fields are public and also have getters and setters, so they can be read or changed either way.
 */
package cn.velnorex.mobile.carservice.model;

public class HomeServiceBean {

	public int itemid;
	public String title;
	public String titleintact;
	public String subheading;
	public String thumb;
	public String introduce;
	public String  contenturl;
	/**
	 * The counters hits, focus, satisfaction and people are plain ints, so a bean built with
	 * unknown values holds 0, not null.
	 */
	public int hits;
	public int focus;
	public int satisfaction;
	public int people;
	public String typename;
	
	
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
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

	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getContenturl() {
		return contenturl;
	}
	public void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public int getFocus() {
		return focus;
	}
	public void setFocus(int focus) {
		this.focus = focus;
	}
	public int getSatisfaction() {
		return satisfaction;
	}
	public void setSatisfaction(int satisfaction) {
		this.satisfaction = satisfaction;
	}
	public int getPeople() {
		return people;
	}
	public void setPeople(int people) {
		this.people = people;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	
	
	/**
	 * Lists every field in declaration order. Null strings print as "null".
	 */
	@Override
	public String toString() {
		return "HomeServiceBean [itemid=" + itemid + ", title=" + title
				+ ", titleintact=" + titleintact + ", subheading=" + subheading
				+ ", thumb=" + thumb + ", introduce=" + introduce
				+ ", contenturl=" + contenturl + ", hits=" + hits + ", focus="
				+ focus + ", satisfaction=" + satisfaction + ", people="
				+ people + ", typename=" + typename + "]";
	}
	
	
	/**
	 * The constructor is the only one and takes all twelve values by position. String arguments
	 * sit next to each other, and so do the four ints hits, focus, satisfaction and people.
	 * Swapping two of them still compiles and silently stores the values in the wrong fields, so
	 * callers must follow this exact order.
	 */
	public HomeServiceBean(int itemid, String title, String titleintact,
			String subheading, String thumb, String introduce,
			String contenturl, int hits, int focus, int satisfaction,
			int people, String typename) {
		super();
		this.itemid = itemid;
		this.title = title;
		this.titleintact = titleintact;
		this.subheading = subheading;
		this.thumb = thumb;
		this.introduce = introduce;
		this.contenturl = contenturl;
		this.hits = hits;
		this.focus = focus;
		this.satisfaction = satisfaction;
		this.people = people;
		this.typename = typename;
	}
	
	
}
