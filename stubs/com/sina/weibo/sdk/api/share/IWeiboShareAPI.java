// Stand-in for the Weibo SDK's IWeiboShareAPI: the link to the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
	/** Registers the app with the Weibo app; false when that is not possible. */
	boolean registerApp();

	/** Sends a request to the Weibo app; false when it was not sent. */
	boolean sendRequest(Activity activity, BaseRequest request);
}
