// Stand-in for the Baidu search SDK's GeoCoder, in place of the maker's geocoding servers: each
// lookup reports to the listener, later on the main looper, the result a run or test has handed
// over (setGeoCodeResult / setReverseGeoCodeResult), or "not found" when none was handed.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchDelivery;

public class GeoCoder {
	private static GeoCodeResult geoCodeResult;
	private static ReverseGeoCodeResult reverseGeoCodeResult;

	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	/** What every address lookup answers from now on; null for "not found". */
	public static void setGeoCodeResult(GeoCodeResult answer) {
		geoCodeResult = answer;
	}

	/** What every position lookup answers from now on; null for "not found". */
	public static void setReverseGeoCodeResult(ReverseGeoCodeResult answer) {
		reverseGeoCodeResult = answer;
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		final GeoCodeResult answer = geoCodeResult != null ? geoCodeResult : new GeoCodeResult();
		SearchDelivery.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(answer);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		final ReverseGeoCodeResult answer = reverseGeoCodeResult != null ? reverseGeoCodeResult
				: new ReverseGeoCodeResult();
		SearchDelivery.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(answer);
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
