/*
 * Carries one entry of an article list as twelve mutable fields, each with a getter and setter,
 * plus a toString that dumps them all and an all-argument constructor. No logic ties the fields
 * together. Because the explicit constructor is the only one, every caller must supply all twelve
 * values in declaration order.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 资讯单个实体类
 */
public class InformationPageListBean {
	private int collect; //收藏数量
	private String contenturl;  //详情页面 网址链接
	private int focus;  //0
	private int hits;  //689
	private String introduce;  // 简介
	/**
	 * fromurl is stored and returned unchanged, like contenturl; nothing here checks or builds
	 * either URL.
	 */
	private String fromurl;
	private int itemid;  //57569
	private String subheading; //副标题
	private String thumb; //图片链接地址
	private String title;  //标题
	private String titleintact; //标题
	private String typename; //类型
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public String getContenturl() {
		return contenturl;
	}
	public void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}
	public int getFocus() {
		return focus;
	}
	public void setFocus(int focus) {
		this.focus = focus;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getFromurl() {
		return fromurl;
	}
	public void setFromurl(String fromurl) {
		this.fromurl = fromurl;
	}
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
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
	/**
	 * Concatenates every field in declaration order; null Strings print as null.
	 */
	@Override
	public String toString() {
		return "InformationPageListBean [collect=" + collect + ", contenturl="
				+ contenturl + ", focus=" + focus + ", hits=" + hits
				+ ", introduce=" + introduce + ", fromurl=" + fromurl
				+ ", itemid=" + itemid + ", subheading=" + subheading
				+ ", thumb=" + thumb + ", title=" + title + ", titleintact="
				+ titleintact + ", typename=" + typename + "]";
	}
	/**
	 * Arguments are assigned straight to fields. The long run of String parameters from subheading
	 * to typename means that swapping two of them still compiles. Because Strings are immutable, a
	 * stored value can only change through a setter.
	 */
	public InformationPageListBean(int collect, String contenturl, int focus,
			int hits, String introduce, String fromurl, int itemid,
			String subheading, String thumb, String title, String titleintact,
			String typename) {
		super();
		this.collect = collect;
		this.contenturl = contenturl;
		this.focus = focus;
		this.hits = hits;
		this.introduce = introduce;
		this.fromurl = fromurl;
		this.itemid = itemid;
		this.subheading = subheading;
		this.thumb = thumb;
		this.title = title;
		this.titleintact = titleintact;
		this.typename = typename;
	}
	
	
}
