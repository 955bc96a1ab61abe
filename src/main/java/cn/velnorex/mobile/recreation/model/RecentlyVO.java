/*
 * Plain data holder for one recently played entry: five String fields with direct getters and
 * setters, each null until set and returned as stored, with no validation.
 */
package cn.velnorex.mobile.recreation.model;

public class RecentlyVO {
	private String recentlyPlay_id; //ID
	private String recentlyPlay_name; //名称
	private String recentlyPlay_desc; //描述
	private String recentlyPlay_img; //图片
	/**
	 * Holds the file address as given; nothing here checks that it is a valid URL or that it
	 * matches recentlyPlay_id.
	 */
	private String recentlyPlay_url; //File_URL
	
	/**
	 * Each getter and setter keeps the recentlyPlay_ prefix of its field verbatim.
	 */
	public String getRecentlyPlay_id() {
		return recentlyPlay_id;
	}
	public void setRecentlyPlay_id(String recentlyPlay_id) {
		this.recentlyPlay_id = recentlyPlay_id;
	}
	public String getRecentlyPlay_name() {
		return recentlyPlay_name;
	}
	public void setRecentlyPlay_name(String recentlyPlay_name) {
		this.recentlyPlay_name = recentlyPlay_name;
	}
	public String getRecentlyPlay_desc() {
		return recentlyPlay_desc;
	}
	public void setRecentlyPlay_desc(String recentlyPlay_desc) {
		this.recentlyPlay_desc = recentlyPlay_desc;
	}
	public String getRecentlyPlay_img() {
		return recentlyPlay_img;
	}
	public void setRecentlyPlay_img(String recentlyPlay_img) {
		this.recentlyPlay_img = recentlyPlay_img;
	}
	public String getRecentlyPlay_url() {
		return recentlyPlay_url;
	}
	public void setRecentlyPlay_url(String recentlyPlay_url) {
		this.recentlyPlay_url = recentlyPlay_url;
	}
	
}
