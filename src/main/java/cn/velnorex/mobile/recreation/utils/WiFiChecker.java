/*
 * Reports whether a Wi-Fi network is connected, asking the connectivity service again on every
 * call.
 */
package cn.velnorex.mobile.recreation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查是否连接WiFi
 */
public class WiFiChecker {
	private Context mContext;

	public WiFiChecker(Context context) {
		this.mContext = context;
	}

	/**
	 * @return 已连接WiFi时返回true
	 */
	public boolean checkWifi() {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null result, when the device offers no Wi-Fi network type, counts as not connected.
		return wifi != null && wifi.isConnected();
	}
}
