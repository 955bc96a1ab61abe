/*
 * Carries nine string fields, each with a getter and setter that store or return the value
 * unchanged. The class declares no constructor, so the implicit no-argument one applies and every
 * field starts as null until set.
 */
package cn.velnorex.mobile.chat.model;

import java.io.Serializable;

/**
 * It implements Serializable without declaring serialVersionUID, so the runtime computes the
 * stream identifier from the class structure. Adding, removing or retyping a field changes that
 * identifier, and previously serialized forms then no longer match.
 */
public class TravelVO implements Serializable {
	private String DRIVING_ID;// 自驾游ID
	private String FILE_PATH;// 图片路径
	private String DRIVING_CONTENT;// 备注说明
	private String DRIVING_THEME;// 活动主题
	private String DRIVING_ROUTE;// 活动路线
	private String FOCUS;// 注意事项
	private String JOIN_PERSONS;// 参加名单
	private String ACTIVITY_STATUS;// 活动状态登记
	private String HANDLE_USER;// 受理人员
	/**
	 * There is no toString override, so printing an instance shows Object's class-name-and-hash
	 * form rather than these field values.
	 */
	public String getDRIVING_ID() {
		return DRIVING_ID;
	}
	public void setDRIVING_ID(String dRIVING_ID) {
		DRIVING_ID = dRIVING_ID;
	}
	public String getFILE_PATH() {
		return FILE_PATH;
	}
	public void setFILE_PATH(String fILE_PATH) {
		FILE_PATH = fILE_PATH;
	}
	public String getDRIVING_CONTENT() {
		return DRIVING_CONTENT;
	}
	public void setDRIVING_CONTENT(String dRIVING_CONTENT) {
		DRIVING_CONTENT = dRIVING_CONTENT;
	}
	public String getDRIVING_THEME() {
		return DRIVING_THEME;
	}
	public void setDRIVING_THEME(String dRIVING_THEME) {
		DRIVING_THEME = dRIVING_THEME;
	}
	public String getDRIVING_ROUTE() {
		return DRIVING_ROUTE;
	}
	public void setDRIVING_ROUTE(String dRIVING_ROUTE) {
		DRIVING_ROUTE = dRIVING_ROUTE;
	}
	public String getFOCUS() {
		return FOCUS;
	}
	public void setFOCUS(String fOCUS) {
		FOCUS = fOCUS;
	}
	public String getJOIN_PERSONS() {
		return JOIN_PERSONS;
	}
	public void setJOIN_PERSONS(String jOIN_PERSONS) {
		JOIN_PERSONS = jOIN_PERSONS;
	}
	public String getACTIVITY_STATUS() {
		return ACTIVITY_STATUS;
	}
	public void setACTIVITY_STATUS(String aCTIVITY_STATUS) {
		ACTIVITY_STATUS = aCTIVITY_STATUS;
	}
	public String getHANDLE_USER() {
		return HANDLE_USER;
	}
	public void setHANDLE_USER(String hANDLE_USER) {
		HANDLE_USER = hANDLE_USER;
	}
	
}
