package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.velnorex.mobile.owner.http.HttpUtil;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import internal.org.apache.http.entity.mime.MultipartEntity;

/**
 * The network state, and uploads of multipart bodies through HttpUtil's client (which follows the
 * proxy settings); answers come on the main thread.
 */
public class UtilNetwork {

	public interface OnReceive {
		void onSuccess(String response);

		void onFail(String error);
	}

	private static UtilNetwork instance;

	private UtilNetwork() {
	}

	public static UtilNetwork getInstance() {
		if (instance == null) {
			instance = new UtilNetwork();
		}
		return instance;
	}

	/** Whether the phone has a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service counts as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Posts the multipart body to the address. */
	public void requestEntity(Context context, String url, MultipartEntity entity,
			final OnReceive receive) {
		Upload.post(context, url, entity, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// TextHttpResponseHandler calls this only for a 2xx status.
				receive.onSuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Only the throwable's message is passed on; status and body are dropped, and the
				// message may be null.
				receive.onFail(throwable.getMessage());
			}
		});
	}

	/** Posts with HttpUtil's client. */
	private static class Upload extends HttpUtil {
		static void post(Context context, String url, MultipartEntity entity,
				TextHttpResponseHandler handler) {
			// The entity's own content type carries the multipart boundary, which the server needs
			// to split the parts.
			client().post(context, url, entity, entity.getContentType().getValue(), handler);
		}
	}
}
