// Stand-in for the WeChat SDK's WXAPIFactory. The WeChat app is never there: requests are taken
// and nothing is shared (they answer false). The requests taken are kept, oldest first, so that a
// run or test sees what the app handed to WeChat (sent()).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
	private static final List<BaseReq> sent = new ArrayList<BaseReq>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				synchronized (sent) {
					sent.add(req);
				}
				return false;
			}
		};
	}

	/** The requests the app handed to WeChat, oldest first. */
	public static List<BaseReq> sent() {
		synchronized (sent) {
			return new ArrayList<BaseReq>(sent);
		}
	}
}
