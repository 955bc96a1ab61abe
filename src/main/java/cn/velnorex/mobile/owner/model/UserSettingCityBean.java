package cn.velnorex.mobile.owner.model;

/**
 * An area of the area list (member/cityList.php).
 */
public class UserSettingCityBean extends OrderAddressCityBean {
}
