// Stand-in for the Baidu search SDK's PoiResult: the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;

	/** "Not found": no places. */
	public PoiResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
		pois = null;
	}

	public PoiResult(List<PoiInfo> pois) {
		super(ERRORNO.NO_ERROR);
		this.pois = pois;
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
