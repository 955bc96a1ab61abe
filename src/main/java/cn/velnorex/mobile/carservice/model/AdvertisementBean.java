package cn.velnorex.mobile.carservice.model;

/**
 * A banner advertisement: its image and the page it opens.
 */
public class AdvertisementBean {

	/**
	 * image_src is the picture shown; image_url is the page it opens.
	 */
	private String image_src;
	private String image_url;

	public String getImage_src() {
		return image_src;
	}

	public String getImage_url() {
		return image_url;
	}
}
