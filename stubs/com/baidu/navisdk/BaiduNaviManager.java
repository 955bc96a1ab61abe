// Stand-in for the Baidu navigation SDK's BaiduNaviManager. The engine start always succeeds (key
// accepted); launching a navigation starts nothing outside the app: it hands the app's listener
// the route as a bundle (keys below) for the app's own navigator screen. Callbacks come later on
// the main looper, as from the SDK.
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	/** Keys of the bundle handed to onJumpToNavigator. */
	public static final String KEY_START_LONGITUDE = "start_longitude";
	public static final String KEY_START_LATITUDE = "start_latitude";
	public static final String KEY_START_NAME = "start_name";
	public static final String KEY_END_LONGITUDE = "end_longitude";
	public static final String KEY_END_LATITUDE = "end_latitude";
	public static final String KEY_END_NAME = "end_name";

	private static BaiduNaviManager instance;

	private boolean engineReady;

	private BaiduNaviManager() {
	}

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public void initEngine(Activity activity, String sdcardDir,
			final BNaviEngineManager.NaviEngineInitListener initListener,
			final LBSAuthManagerListener authListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (authListener != null) {
					authListener.onAuthResult(0, "");
				}
				if (initListener != null) {
					initListener.engineInitStart();
				}
				engineReady = true;
				if (initListener != null) {
					initListener.engineInitSuccess();
				}
			}
		});
	}

	/** Whether the engine has started. */
	public boolean checkEngineStatus(Context context) {
		return engineReady;
	}

	/**
	 * calcMode, isGpsNav and strategy are ignored here, unlike the SDK, which plans the route and
	 * picks GPS or simulated guidance by them.
	 */
	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end,
			int calcMode, boolean isGpsNav, int strategy, final OnStartNavigationListener listener) {
		final Bundle params = new Bundle();
		params.putDouble(KEY_START_LONGITUDE, start.getLongitude());
		params.putDouble(KEY_START_LATITUDE, start.getLatitude());
		params.putString(KEY_START_NAME, start.getName());
		params.putDouble(KEY_END_LONGITUDE, end.getLongitude());
		params.putDouble(KEY_END_LATITUDE, end.getLatitude());
		params.putString(KEY_END_NAME, end.getName());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onJumpToNavigator(params);
				}
			}
		});
	}
}
