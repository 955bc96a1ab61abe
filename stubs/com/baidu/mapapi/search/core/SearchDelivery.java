// Part of the Baidu search SDK stand-ins: hands a search answer to its listener later on the main
// looper, as the SDK's search servers answer asynchronously.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchDelivery {
	private SearchDelivery() {
	}

	public static void post(Runnable delivery) {
		new Handler(Looper.getMainLooper()).post(delivery);
	}
}
