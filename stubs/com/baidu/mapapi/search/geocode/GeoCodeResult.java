// Stand-in for the Baidu search SDK's GeoCodeResult: the position found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final LatLng location;
	private final String address;

	/** "Not found": no position. */
	public GeoCodeResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
		location = null;
		address = null;
	}

	public GeoCodeResult(LatLng location, String address) {
		super(ERRORNO.NO_ERROR);
		this.location = location;
		this.address = address;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}
}
