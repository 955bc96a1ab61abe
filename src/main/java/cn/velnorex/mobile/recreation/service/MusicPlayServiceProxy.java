/*
 * Keeps one app-wide handle on the music playback service. startAndBindService both starts the
 * service, so it keeps running after screens close, and binds to it. The connection callback then
 * stores the service object. getmService returns that object until the system reports the
 * connection lost.
 */
package cn.velnorex.mobile.recreation.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 启动并绑定音频播放服务，供各页面取得服务
 */
public class MusicPlayServiceProxy {
	private static MusicPlayServiceProxy instance;
	private Context mContext;
	private MusicPlayService mService;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((MusicPlayService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared on disconnect, so callers get null rather than a service that is gone.
			mService = null;
		}
	};

	private MusicPlayServiceProxy(Context context) {
		// The application context is kept, so the singleton, which lives as long as the process,
		// holds no activity.
		this.mContext = context.getApplicationContext();
	}

	public static synchronized MusicPlayServiceProxy getInstance(Context context) {
		if (instance == null) {
			instance = new MusicPlayServiceProxy(context);
		}
		return instance;
	}

	/**
	 * 启动服务（页面关闭后继续播放）并绑定
	 */
	public void startAndBindService() {
		Intent intent = new Intent(mContext, MusicPlayService.class);
		mContext.startService(intent);
		// Binding finishes asynchronously, so getmService still returns null right after this call
		// until onServiceConnected runs.
		mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * @return 绑定完成前为null
	 */
	public MusicPlayService getmService() {
		return mService;
	}
}
