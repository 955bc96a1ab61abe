/*
 * One favourite programme's name, description and image, as read-only strings with no setters
 * declared.
 */
package cn.velnorex.mobile.recreation.model;

/**
 * 收藏的节目
 */
public class CollectVO {
	private String collection_name; //名称
	private String collection_desc; //描述
	private String collection_img; //图片
	
	public String getCollection_name() {
		return collection_name;
	}
	public String getCollection_desc() {
		return collection_desc;
	}
	public String getCollection_img() {
		return collection_img;
	}
	
}
