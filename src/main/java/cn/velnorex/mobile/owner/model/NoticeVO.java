package cn.velnorex.mobile.owner.model;

import cn.velnorex.mobile.owner.util.StringUtil;

/**
 * A maintenance reminder (appLoadNewMaintain.do): what it is for, whether it counts kilometres
 * (ntype "1") or time, the value it warns at and whether it is due (status other than "0").
 */
public class NoticeVO {

	private String mId;
	private String maintainName;
	private String mtype;
	private String ntype;
	private String setValue;
	private String status;

	public String getmId() {
		return mId;
	}

	public String getMaintainName() {
		return maintainName;
	}

	public String getMtype() {
		return mtype;
	}

	public String getNtype() {
		return ntype;
	}

	public String getSetValue() {
		return setValue;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * How far the car has come towards the reminder, from 0 to 1: for a kilometre reminder the
	 * given mileage over the set value, otherwise 0.
	 */
	public String getScale(float mileage) {
		// For example, ntype "1", setValue "5000" and mileage 2500 give "0.5"; 6000 gives "1.0";
		// any other ntype gives "0.0".
		float scale = 0;
		if ("1".equals(ntype)) {
			float value = StringUtil.getFloat(setValue);
			// A set value of zero or below leaves the scale at 0 and avoids the division.
			if (value > 0) {
				// Clamped so a negative mileage gives 0 and a passed reminder gives 1.
				scale = Math.max(0, Math.min(1, mileage / value));
			}
		}
		return String.valueOf(scale);
	}
}
