package cn.velnorex.mobile.owner.model;

/**
 * Where the phone is, as the location service reports it: city and address.
 */
public class LocationVO {

	/**
	 * Both fields stay null until their setters are called.
	 */
	private String city;
	private String address;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
