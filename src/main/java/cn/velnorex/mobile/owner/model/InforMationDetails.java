/*
 * Holds one article detail record as plain mutable fields, with a getter and setter per field, an
 * all-argument constructor and a toString that prints every field. Nothing is validated or
 * derived, and each accessor reads or writes exactly one field. Because the fourteen-argument
 * constructor is the only one declared, Java supplies no no-argument constructor, so every
 * instance is built by passing all fourteen values.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 资讯详情实体类
 */
public class InforMationDetails {
	private int    body;   //"body": 396,
	private	int    collect; //"collect": 0,
	private	String   content;
	/**
	 * edittime is held as a String, so a caller that needs a time value must parse it itself; the
	 * setter stores whatever text it is given.
	 */
	private	String   edittime;// "edittime": 1458905560,
	private	int    hits; //"hits": 52,
	private	int    itemid; //"itemid": 0,
	private	String   subheading; //"subheading": "标题副",
	/**
	 * thumb through thumb4 are five separate slots with no list behind them. Each getter returns
	 * only its own field, and nothing checks that earlier slots are filled before later ones.
	 */
	private	String   thumb;  //"thumb": "",
	private	String   thumb1;//"thumb1": "",
	private	String   thumb2;
	private	String   thumb3;//"thumb3": "",
	private	String   thumb4;//"thumb4": "",
	private	String   title;//"title": "标题1",
	private	String   titleintact;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getEdittime() {
		return edittime;
	}
	public void setEdittime(String edittime) {
		this.edittime = edittime;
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
	public String getTitleintact() {
		return titleintact;
	}
	public void setTitleintact(String titleintact) {
		this.titleintact = titleintact;
	}

	/**
	 * Builds the text by plain concatenation in declaration order, so a null String field appears
	 * as the word null and int fields appear as their decimal value.
	 */
	@Override
	public String toString() {
		return "InforMationDetails [body=" + body + ", collect=" + collect
				+ ", content=" + content + ", edittime=" + edittime + ", hits="
				+ hits + ", itemid=" + itemid + ", subheading=" + subheading
				+ ", thumb=" + thumb + ", thumb1=" + thumb1 + ", thumb2="
				+ thumb2 + ", thumb3=" + thumb3 + ", thumb4=" + thumb4
				+ ", title=" + title + ", titleintact=" + titleintact + "]";
	}
	/**
	 * Parameters follow the field declaration order. Several neighbours share a type (thumb to
	 * thumb4, then title and titleintact, are seven consecutive Strings), so swapped arguments
	 * compile without error and land in the wrong fields.
	 */
	public InforMationDetails(int body, int collect, String content,
			String edittime, int hits, int itemid, String subheading,
			String thumb, String thumb1, String thumb2, String thumb3,
			String thumb4, String title, String titleintact) {
		super();
		this.body = body;
		this.collect = collect;
		this.content = content;
		this.edittime = edittime;
		this.hits = hits;
		this.itemid = itemid;
		this.subheading = subheading;
		this.thumb = thumb;
		this.thumb1 = thumb1;
		this.thumb2 = thumb2;
		this.thumb3 = thumb3;
		this.thumb4 = thumb4;
		this.title = title;
		this.titleintact = titleintact;
	}
	
}
