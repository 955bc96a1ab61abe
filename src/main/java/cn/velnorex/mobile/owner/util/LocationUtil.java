package cn.velnorex.mobile.owner.util;

import android.content.Context;

import cn.velnorex.mobile.owner.model.LocationVO;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Finds where the phone is with the location SDK. A fix with a city is kept in the preferences
 * (locationLat, locationLon, locationCity, locationAddress); the listener gets the city and
 * address, both empty when there is no fix.
 */
public class LocationUtil implements BDLocationListener {

	public interface OnLocationListener {
		void onLocationResult(LocationVO location);
	}

	private static LocationUtil instance;

	private final Context context;
	private LocationClient client;
	private OnLocationListener listener;
	private boolean continuous;

	private LocationUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is kept; later contexts are ignored.
	 */
	public static LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	public void setLocationListener(OnLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts locating. Continuous keeps reporting each fix; otherwise locating stops after the
	 * first one.
	 */
	public void startLocation(boolean continuous) {
		this.continuous = continuous;
		// The client is made once. It reports in bd09ll, the map SDK's latitude and longitude.
		if (client == null) {
			client = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			client.setLocOption(option);
			client.registerLocationListener(this);
		}
		// A running client is asked for a new fix rather than started again.
		if (client.isStarted()) {
			client.requestLocation();
		} else {
			client.start();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A one-shot request stops on its first answer, with or without a fix.
		if (!continuous) {
			onStop();
		}
		LocationVO vo = new LocationVO();
		// A fix without a city counts as none: the saved values stay and the listener gets an
		// empty LocationVO.
		if (location != null && !StringUtil.isBlank(location.getCity())) {
			vo.setCity(location.getCity());
			vo.setAddress(location.getAddrStr());
			// Coordinates are saved as text; null turns into "".
			UtilPreference.saveString(context, "locationLat",
					StringUtil.valueOf(location.getLatitude()));
			UtilPreference.saveString(context, "locationLon",
					StringUtil.valueOf(location.getLongitude()));
			UtilPreference.saveString(context, "locationCity", location.getCity());
			UtilPreference.saveString(context, "locationAddress", location.getAddrStr());
		}
		if (listener != null) {
			listener.onLocationResult(vo);
		}
	}

	/** Stops locating. */
	public void onStop() {
		if (client != null) {
			client.stop();
		}
	}
}
