package cn.velnorex.mobile.owner.util;

import android.content.Context;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Finds the position of an address with the map SDK's geocoder and hands the result to the
 * listener; an address that is not found is told with a toast.
 */
public class GeoCoderUtil implements OnGetGeoCoderResultListener {

	public interface OnGeoCodeResultListener {
		void onGeoCodeResult(GeoCodeResult result);

		void onReverseGeoCodeResult(ReverseGeoCodeResult result);
	}

	private static GeoCoderUtil instance;

	private Context context;
	private GeoCoder geoCoder;
	private OnGeoCodeResultListener listener;

	private GeoCoderUtil() {
	}

	/**
	 * One lookup object for the app. Each call keeps only the newest application context, so no
	 * screen is held.
	 */
	public static GeoCoderUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GeoCoderUtil();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * One listener at a time; a new one replaces the last.
	 */
	public void setGeoCodeResulListener(OnGeoCodeResultListener listener) {
		this.listener = listener;
	}

	/** Looks up the position of the address in the city. */
	public void getGeoCoderResult(String city, String address) {
		// The geocoder is made on first use and again after onDestroy, and this object receives
		// its answers.
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(this);
		}
		geoCoder.geocode(new GeoCodeOption().city(city).address(address));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed, empty or positionless answer only shows the toast and never reaches the
		// listener.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
				|| result.getLocation() == null) {
			ToastUtil.showS(context, "没有找到该地址");
			return;
		}
		if (listener != null) {
			listener.onGeoCodeResult(result);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Reverse answers are passed on unchecked, whether null or failed.
		if (listener != null) {
			listener.onReverseGeoCodeResult(result);
		}
	}

	/** Frees the geocoder; the next lookup makes a new one. */
	public void onDestroy() {
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		// After onDestroy a listener must be set again.
		listener = null;
	}
}
