package cn.velnorex.mobile.recreation.http;

import com.loopj.android.http.BinaryHttpResponseHandler;

/** The app's HTTP requests, as owner's HttpUtil sends them, and file downloads. */
public class HttpUtil extends cn.velnorex.mobile.owner.http.HttpUtil {

	/**
	 * Sends a GET through the parent's client; the handler gets the body as bytes.
	 */
	public static void get(String url, BinaryHttpResponseHandler handler) {
		client().get(url, handler);
	}
}
