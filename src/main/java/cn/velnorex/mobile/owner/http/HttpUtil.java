package cn.velnorex.mobile.owner.http;

import android.content.Context;

import cn.velnorex.mobile.carservice.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The app's HTTP requests. Answers arrive on the main thread. Requests follow the standard
 * http.proxyHost / http.proxyPort settings, read at each request.
 */
public class HttpUtil {

	/**
	 * One client serves the whole app. client() resets its proxy before each request.
	 */
	protected static AsyncHttpClient client = newClient();

	/**
	 * A client whose requests each keep their own HttpContext. AsyncHttpClient hands all its
	 * requests one context, where each running request puts its connection: a request that reads
	 * it back may get another's, already released, and fails with "Connection has been shut down".
	 */
	protected static AsyncHttpClient newClient() {
		AsyncHttpClient c = new AsyncHttpClient() {
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
					Context context) {
				// The wrapping context reads through to the shared one, but keeps what the request
				// writes to itself.
				return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
						contentType, responseHandler, context);
			}
		};
		// 30 s (30 * 1000 ms) for connecting and for reading.
		c.setTimeout(30 * 1000);
		return c;
	}

	public interface RequestListener {
		void success(String response);

		void failed(Throwable error);
	}

	public static void get(String url, RequestParams params, RequestListener listener) {
		// Requests are tied to the current activity so that onCancelRequest can cancel them by
		// that context.
		client().get(MyActivityManager.getInstance().getCurrentActivity(), url, params,
				handler(listener));
	}

	public static void post(String url, RequestParams params, RequestListener listener) {
		client().post(MyActivityManager.getInstance().getCurrentActivity(), url, params,
				handler(listener));
	}

	/**
	 * Without a bound OBD device (isBandObd "0") the server is asked for the demo data of the
	 * given kind: 2 month, 3 day, 4 each trip, 5 refuel, 11 scan.
	 */
	public static void getVirtual(Context context, int vType, String url, RequestParams params,
			RequestListener listener) {
		if ("0".equals(UtilPreference.getStringValue(context, "isBandObd"))) {
			// The caller's params are changed in place. With a bound device, or no stored value,
			// no vType is sent.
			params.put("vType", String.valueOf(vType));
		}
		get(url, params, listener);
	}

	/** Cancels the requests that the screen on top sent. */
	public static void onCancelRequest(Context context) {
		// true also interrupts requests already running.
		client.cancelRequests(context, true);
	}

	protected static AsyncHttpClient client() {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		// A non-numeric port makes parseInt throw NumberFormatException. An empty host counts as
		// no proxy.
		if (host != null && host.length() > 0 && port != null) {
			client.setProxy(host, Integer.parseInt(port));
		} else {
			// A proxy set for an earlier request must not stay on the shared client.
			client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		return client;
	}

	private static TextHttpResponseHandler handler(final RequestListener listener) {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				listener.success(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// HTTP error statuses end here too. The status and body are dropped, so only the
				// Throwable reaches the listener.
				listener.failed(throwable);
			}
		};
	}
}
