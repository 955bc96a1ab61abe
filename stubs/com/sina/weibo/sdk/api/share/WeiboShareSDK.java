// Stand-in for the Weibo SDK's WeiboShareSDK. The Weibo app is never there: calls are taken and
// nothing is shared (they answer false).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public final class WeiboShareSDK {
	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return false;
			}

			public boolean sendRequest(Activity activity, BaseRequest request) {
				return false;
			}
		};
	}
}
