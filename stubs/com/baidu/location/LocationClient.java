// Stand-in for the Baidu location SDK's LocationClient, in place of the GPS device and the
// maker's location service: once started, each start/requestLocation reports to the registered
// listeners, later on the main looper, the position a run or test has handed over with
// setLocation, or null (no fix) when none was handed.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation location;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean reportPending;

	public LocationClient(Context context) {
	}

	/** The position every fix reports from now on; null for "no fix". */
	public static void setLocation(BDLocation fix) {
		location = fix;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix: 0 when one will be reported, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		if (reportPending) {
			return;
		}
		reportPending = true;
		handler.post(new Runnable() {
			public void run() {
				reportPending = false;
				if (!started) {
					return;
				}
				BDLocation fix = location;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}
}
