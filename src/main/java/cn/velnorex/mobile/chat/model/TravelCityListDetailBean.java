package cn.velnorex.mobile.chat.model;

/**
 * One city of a province in the departure and destination lists, with the area id sent as
 * fromadd / toadd.
 */
public class TravelCityListDetailBean {

	private String city;
	/**
	 * The id sent as fromadd or toadd, not the city's name.
	 */
	private String areaid;

	public String getCity() {
		return city;
	}

	public String getAreaid() {
		return areaid;
	}
}
