/*
 * One subscribable column with its flags, order, id, name, description and image address, all kept
 * as strings. typeName is the only field with a setter.
 */
package cn.velnorex.mobile.recreation.model;

/**
 * 订阅栏目
 */
public class SubscriptVO {
	private String modules_flag; //"1" 固定栏目
	private String falg; //"0" 未订阅
	/**
	 * Kept as text, so comparing it as text would put "10" before "2".
	 */
	private String orders; //订阅顺序
	private String modules_id; //栏目ID
	private String modules_name; //栏目名称
	private String modules_desc; //栏目描述
	private String modules_img; //栏目图片URL
	private String typeName; //列表中分类的第一行显示的分类名称
	
	public String getModules_flag() {
		return modules_flag;
	}
	public String getFalg() {
		return falg;
	}
	public String getOrders() {
		return orders;
	}
	public String getModules_id() {
		return modules_id;
	}
	public String getModules_name() {
		return modules_name;
	}
	public String getModules_desc() {
		return modules_desc;
	}
	public String getModules_img() {
		return modules_img;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}
