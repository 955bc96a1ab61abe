package cn.velnorex.mobile.owner.model;

/**
 * An advertisement of the ad list (ad/ad.php): carservice's AdvertisementBean with the text shown
 * for it.
 */
public class AdvertisementBean extends cn.velnorex.mobile.carservice.model.AdvertisementBean {

	/**
	 * Read only. The field keeps the server's underscore name.
	 */
	private String image_alt;

	public String getImage_alt() {
		return image_alt;
	}
}
