// Stand-in for the QQ SDK's Tencent: a share to QQ is taken and nothing is shared. The shares
// taken are kept, oldest first, so that a run or test sees what the app handed to QQ (shared()).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
	private static final List<Bundle> shared = new ArrayList<Bundle>();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Never calls the listener, unlike the QQ SDK, which reports through it.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		synchronized (shared) {
			shared.add(params);
		}
	}

	/** The shares the app handed to QQ, oldest first. */
	public static List<Bundle> shared() {
		synchronized (shared) {
			return new ArrayList<Bundle>(shared);
		}
	}
}
