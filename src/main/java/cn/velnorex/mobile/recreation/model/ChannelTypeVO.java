/*
 * Plain data holder for one column type: eight String fields, each with a getter and setter that
 * read or write it directly. Nothing is validated or derived, so every value is null until set and
 * comes back exactly as stored.
 */
package cn.velnorex.mobile.recreation.model;

/**
 * 栏目类型
 */
public class ChannelTypeVO {
	private String modules_id; //栏目ID
	private String modules_code; //栏目编码
	private String modules_name; //栏目名称
	private String modules_desc; //栏目描述
	private String modules_type; //栏目所属分类
	private String modules_img; //栏目图片URL
	private String user_id; //用户ID
	/**
	 * Order is kept as text, not a number, and nothing here parses or checks it.
	 */
	private String orders; //定义顺序
	
	/**
	 * Accessors keep the underscored field names, such as getModules_id, so callers must use these
	 * exact spellings.
	 */
	public String getModules_id() {
		return modules_id;
	}
	public void setModules_id(String modules_id) {
		this.modules_id = modules_id;
	}
	public String getModules_code() {
		return modules_code;
	}
	public void setModules_code(String modules_code) {
		this.modules_code = modules_code;
	}
	public String getModules_name() {
		return modules_name;
	}
	public void setModules_name(String modules_name) {
		this.modules_name = modules_name;
	}
	public String getModules_desc() {
		return modules_desc;
	}
	public void setModules_desc(String modules_desc) {
		this.modules_desc = modules_desc;
	}
	public String getModules_type() {
		return modules_type;
	}
	public void setModules_type(String modules_type) {
		this.modules_type = modules_type;
	}
	public String getModules_img() {
		return modules_img;
	}
	public void setModules_img(String modules_img) {
		this.modules_img = modules_img;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getOrders(){
		return orders;
	}
	public void setOrders(String orders){
		this.orders=orders;
	}
	
}
