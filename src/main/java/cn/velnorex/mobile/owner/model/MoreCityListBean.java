package cn.velnorex.mobile.owner.model;

/**
 * A city of the city list (article/city.php).
 */
public class MoreCityListBean extends OrderAddressCityBean {
}
