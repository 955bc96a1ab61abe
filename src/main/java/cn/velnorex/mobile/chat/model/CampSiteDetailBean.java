/*
 * Carries a camp site's detail fields: opening season and hours, price, vehicle models, location
 * text and coordinates, facility counts, phone, description, five image paths, item id and
 * collected mark. It has only getters, so screens read it but cannot change it.
 */
package cn.velnorex.mobile.chat.model;

/**
 * A camp site's detail as camp/content.php answers it; the texts are Strings so that they
 * show as they come.
 */
public class CampSiteDetailBean {

	private String openseason;
	private String opentime;
	/**
	 * price, collect and itemid are the only fields that are not Strings. Any field that is never
	 * filled keeps its Java default: null for the Strings and 0 for these three.
	 */
	private double price;
	private String models;
	private String geographic;
	private String rescue;
	private int collect;
	private String distance;
	private String address;
	private String roomnum;
	private String tentnum;
	private String carparking;
	private String rvparking;
	private String content;
	/**
	 * thumb through thumb4 are five separate image paths, and any one of them may be null on its
	 * own.
	 */
	private String thumb;
	private String thumb1;
	private String thumb2;
	private String thumb3;
	private String thumb4;
	private String telephone;
	private String lon;
	private String lat;
	private int itemid;

	public String getOpenseason() {
		return openseason;
	}

	public String getOpentime() {
		return opentime;
	}

	public double getPrice() {
		return price;
	}

	public String getModels() {
		return models;
	}

	public String getGeographic() {
		return geographic;
	}

	public String getRescue() {
		return rescue;
	}

	public int getCollect() {
		return collect;
	}

	public String getDistance() {
		return distance;
	}

	public String getAddress() {
		return address;
	}

	public String getRoomnum() {
		return roomnum;
	}

	public String getTentnum() {
		return tentnum;
	}

	public String getCarparking() {
		return carparking;
	}

	public String getRvparking() {
		return rvparking;
	}

	public String getContent() {
		return content;
	}

	public String getThumb() {
		return thumb;
	}

	public String getThumb1() {
		return thumb1;
	}

	public String getThumb2() {
		return thumb2;
	}

	public String getThumb3() {
		return thumb3;
	}

	public String getThumb4() {
		return thumb4;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public int getItemid() {
		return itemid;
	}
}
