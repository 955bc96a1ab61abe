// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
		public String street;
	}

	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail;

	/** "Not found": no address. */
	public ReverseGeoCodeResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
		location = null;
		address = null;
		addressDetail = null;
	}

	public ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
		super(ERRORNO.NO_ERROR);
		this.location = location;
		this.address = address;
		this.addressDetail = addressDetail;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
