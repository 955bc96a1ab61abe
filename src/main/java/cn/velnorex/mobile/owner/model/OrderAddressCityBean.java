package cn.velnorex.mobile.owner.model;

/**
 * An area of the area list (member/cityList.php).
 */
public class OrderAddressCityBean {

	/**
	 * Also the base of MoreCityListBean and UserSettingCityBean, so changes reach all three lists.
	 */
	private String areaid;
	private String areaname;

	public String getAreaid() {
		return areaid;
	}

	public String getAreaname() {
		return areaname;
	}
}
