// Stand-in for the Weibo SDK's WeiboShareSDK. The Weibo app is never there: calls are taken and
// nothing is shared (they answer false). The requests taken are kept, oldest first, so that a run
// or test sees what the app handed to Weibo (sent()).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class WeiboShareSDK {
	private static final List<BaseRequest> sent = new ArrayList<BaseRequest>();

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return false;
			}

			public boolean sendRequest(Activity activity, BaseRequest request) {
				synchronized (sent) {
					sent.add(request);
				}
				return false;
			}
		};
	}

	/** The requests the app handed to Weibo, oldest first. */
	public static List<BaseRequest> sent() {
		synchronized (sent) {
			return new ArrayList<BaseRequest>(sent);
		}
	}
}
