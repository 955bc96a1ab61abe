// Stand-in for the WeChat SDK's IWXAPI: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** Registers the app with the WeChat app; false when that is not possible. */
	boolean registerApp(String appId);

	/** Sends a request to the WeChat app; false when it was not sent. */
	boolean sendReq(BaseReq req);
}
