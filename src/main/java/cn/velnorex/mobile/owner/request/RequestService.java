/*
 * Keeps one shared RequestService and one current listener; a caller sets the listener, then calls
 * startRequest, which captures that listener before sending a GET through HttpUtil. The captured
 * listener, not the field, gets the answer, so setting another listener afterwards does not
 * redirect a request already sent.
 */
package cn.velnorex.mobile.owner.request;

import cn.velnorex.mobile.owner.http.HttpUtil;

/**
 * Sends a request through HttpUtil and hands the answer to the listener that was set when the
 * request started.
 */
public class RequestService {

	public interface RequestServiceListener {
		void requestSuccess(String response);

		void requestFailed(String error);
	}

	/**
	 * Created on the first getInstance call, without locking.
	 */
	private static RequestService instance;

	private RequestServiceListener listener;

	private RequestService() {
	}

	public static RequestService getInstance() {
		if (instance == null) {
			instance = new RequestService();
		}
		return instance;
	}

	public void setRequestListener(RequestServiceListener listener) {
		this.listener = listener;
	}

	public void startRequest(String url, MbAction action) {
		// Copied at call time so that each request answers the listener set when it started.
		final RequestServiceListener answer = listener;
		HttpUtil.get(url, action.getRequestParams(), new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				answer.requestSuccess(response);
			}

			@Override
			public void failed(Throwable error) {
				// Only the Throwable's message is passed on, and that message may be null.
				answer.requestFailed(error.getMessage());
			}
		});
	}
}
