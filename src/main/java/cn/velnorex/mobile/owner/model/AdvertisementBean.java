package cn.velnorex.mobile.owner.model;

/**
 * An advertisement of the ad list (ad/ad.php): picture, link and text.
 */
public class AdvertisementBean {

	private String image_src;
	private String image_url;
	private String image_alt;

	public String getImage_src() {
		return image_src;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getImage_alt() {
		return image_alt;
	}
}
