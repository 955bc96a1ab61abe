/*
 * One traffic violation of a car, with every field as text: when and where, the reason, the fine
 * and points, status, code and category, the handling office and archive number, a phone, and
 * where and by whom it is dealt with. It is Serializable so a whole violation can reach the detail
 * screen as the "regulation" extra.
 */
package cn.velnorex.mobile.carservice.model;

import java.io.Serializable;

/**
 * A traffic violation of a car: when, where, what, the fine and points, and who handles it.
 */
public class ViolationRegulationVO implements Serializable {

	private String time;
	private String location;
	private String reason;
	/**
	 * count holds the fine and degree the points, as the list rows label them.
	 */
	private String count;
	private String degree;
	private String status;
	private String code;
	private String category;
	private String department;
	private String archive;
	private String telephone;
	private String excutelocation;
	private String excutedepartment;

	public String getTime() {
		return time;
	}

	public String getLocation() {
		return location;
	}

	public String getReason() {
		return reason;
	}

	public String getCount() {
		return count;
	}

	public String getDegree() {
		return degree;
	}

	public String getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}

	public String getCategory() {
		return category;
	}

	public String getDepartment() {
		return department;
	}

	public String getArchive() {
		return archive;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getExcutelocation() {
		return excutelocation;
	}

	public String getExcutedepartment() {
		return excutedepartment;
	}
}
