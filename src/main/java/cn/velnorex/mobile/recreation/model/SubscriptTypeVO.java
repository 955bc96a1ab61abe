/*
 * One category of subscribable columns: its display name and the columns in it, read-only.
 */
package cn.velnorex.mobile.recreation.model;

import java.util.List;

/**
 * 订阅栏目分类及其栏目
 */
public class SubscriptTypeVO {
	private String name; //分类名称
	private List<SubscriptVO> content; //分类下的栏目
	
	public String getName() {
		return name;
	}
	public List<SubscriptVO> getContent() {
		return content;
	}
	
}
