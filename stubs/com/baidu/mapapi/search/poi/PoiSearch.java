// Stand-in for the Baidu search SDK's PoiSearch, in place of the maker's search servers: every
// search reports to the listener, later on the main looper, the result a run or test has handed
// over with setResult, or "not found" when none was handed.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchDelivery;

public class PoiSearch {
	private static PoiResult result;

	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	/** What every POI search answers from now on; null for "not found". */
	public static void setResult(PoiResult answer) {
		result = answer;
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		return search();
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		return search();
	}

	private boolean search() {
		if (destroyed) {
			return false;
		}
		final PoiResult answer = result != null ? result : new PoiResult();
		SearchDelivery.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(answer);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
