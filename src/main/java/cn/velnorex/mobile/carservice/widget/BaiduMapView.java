package cn.velnorex.mobile.carservice.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.velnorex.mobile.owner.widget.BaiduNavigatorActivity;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;

/**
 * The screens' way to the Baidu map SDK: the phone's position, once or again and again, and a
 * navigation between two points. What the SDK finds comes back through a MapCallBack.
 */
public class BaiduMapView {

	private static final String TAG = "BaiduMapView";

	/** What the map reports back to a screen. */
	public interface MapCallBack {
		/** The phone's position. */
		void telephoneLocation(BDLocation location);

		/** Whether the navigation engine started. */
		void navigationStatus(boolean status);

		void interestSearch(String lat, String lon, String address) throws Exception;

		void address(BDLocation location) throws Exception;

		void address(ReverseGeoCodeResult result) throws Exception;
	}

	protected Context mContext;
	private LocationClient locationClient;
	/**
	 * Bound to the main looper, so repeated requests run on the UI thread whatever thread locate
	 * is called from.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable nextLocation;
	/** The route asked for before the engine was ready: start and end. */
	private BNaviPoint[] pendingRoute;

	/** Sets the screen the map works for. */
	public void initMap(Context context) {
		mContext = context;
	}

	/**
	 * Starts the navigation engine and reports to callBack whether it started; a navigation
	 * asked for meanwhile sets off once it has.
	 */
	public void initNavigation(final MapCallBack callBack) {
		// initMap must have set an Activity first, or this cast fails.
		BaiduNaviManager.getInstance().initEngine((Activity) mContext,
				Environment.getExternalStorageDirectory().getPath(),
				new BNaviEngineManager.NaviEngineInitListener() {
					@Override
					public void engineInitStart() {
					}

					@Override
					public void engineInitSuccess() {
						callBack.navigationStatus(true);
						// A route asked for before the engine was ready sets off now. It is then
						// cleared so that it runs only once.
						if (pendingRoute != null) {
							launch(pendingRoute[0], pendingRoute[1]);
							pendingRoute = null;
						}
					}

					@Override
					public void engineInitFail() {
						callBack.navigationStatus(false);
					}
				}, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						Log.d(TAG, "key check: " + status + " " + msg);
					}
				});
	}

	/** Finds the phone's position once and hands it to callBack. */
	public void telephoneLocation(Context context, MapCallBack callBack) {
		// A span of 0 means one position, then stop.
		locate(context, callBack, 0);
	}

	/** Finds the phone's position now and then every scanSpan ms, handing each to callBack. */
	public void telephoneLocation2(int scanSpan, Context context, MapCallBack callBack) {
		locate(context, callBack, scanSpan);
	}

	private void locate(Context context, final MapCallBack callBack, final int scanSpan) {
		// Only one client runs at a time: a new request stops the previous client and its timer.
		stopLocation();
		final LocationClient client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null position is logged and skipped, so a one-time request keeps running until
				// a real position arrives.
				if (location == null) {
					Log.d(TAG, "no position found");
					return;
				}
				// A one-time request stops before reporting, so the callback may start a new
				// request without it being stopped.
				if (scanSpan <= 0) {
					stopLocation();
				}
				callBack.telephoneLocation(location);
			}
		});
		locationClient = client;
		client.start();
		// No scan span is set on the option. The repeats come from this timer, which asks again
		// every scanSpan ms until stopLocation removes it.
		if (scanSpan > 0) {
			nextLocation = new Runnable() {
				@Override
				public void run() {
					client.requestLocation();
					// The task reposts itself. nextLocation holds it so that removeCallbacks can
					// cancel the next run.
					handler.postDelayed(this, scanSpan);
				}
			};
			handler.postDelayed(nextLocation, scanSpan);
		}
	}

	/** Navigates from the start to the end point, as soon as the engine is ready. */
	public void baiduNavigation(double startLat, double startLon, String startName,
			double endLat, double endLon, String endName) {
		// BNaviPoint takes longitude first, and the values are read as BD09_MC.
		BNaviPoint start = new BNaviPoint(startLon, startLat, startName,
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint end = new BNaviPoint(endLon, endLat, endName, BNaviPoint.CoordinateType.BD09_MC);
		if (BaiduNaviManager.getInstance().checkEngineStatus(mContext)) {
			launch(start, end);
		} else {
			// Only the latest route waits: a later call replaces an earlier one.
			pendingRoute = new BNaviPoint[] { start, end };
		}
	}

	private void launch(BNaviPoint start, BNaviPoint end) {
		BaiduNaviManager.getInstance().launchNavigator((Activity) mContext, start, end, 2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						startNavigator(configParams);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/** The SDK hands over the planned route: it goes to the app's navigator screen. */
	protected void startNavigator(Bundle configParams) {
		// The SDK's bundle is passed on unchanged as extras.
		mContext.startActivity(new Intent(mContext, BaiduNavigatorActivity.class).putExtras(configParams));
	}

	/** Stops finding the position and forgets a waiting navigation. */
	public void onDestory() {
		stopLocation();
		// Dropping the route keeps a late engine start from launching navigation for a closed
		// screen.
		pendingRoute = null;
	}

	private void stopLocation() {
		// The timer goes first so that it cannot ask the stopped client again.
		if (nextLocation != null) {
			handler.removeCallbacks(nextLocation);
			nextLocation = null;
		}
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}
}
