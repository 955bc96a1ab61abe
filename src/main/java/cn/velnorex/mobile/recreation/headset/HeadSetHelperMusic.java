/*
 * Turns headset button presses into play/pause, next and previous calls on one registered
 * listener. open registers the nested receiver for media buttons, which passes each key release to
 * the shared instance. Presses of a single-button headset are counted, and once CLICK_DELAY passes
 * with no further press, the count picks the action. Dedicated keys act at once. close unregisters
 * the receiver and drops any pending count.
 */
package cn.velnorex.mobile.recreation.headset;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * 耳机线控按键。单键耳机：单击播放/暂停，双击下一首，三击上一首；
 * 带播放、下一首、上一首按键的耳机直接对应。
 */
public class HeadSetHelperMusic {
	/** 连击的间隔，超过后按已计的次数处理 */
	private static final long CLICK_DELAY = 800;

	/**
	 * One instance is shared, because the system creates the receiver itself and the receiver
	 * reaches this object only through getInstance.
	 */
	private static HeadSetHelperMusic instance;
	private OnMusicListener musicListener;
	/**
	 * Presses of the single button since the last timeout; reset when the runnable fires or on
	 * close.
	 */
	private int clickCount = 0;
	/**
	 * Uses the main looper, so the runnable and the listener calls run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable clickRunnable = new Runnable() {
		@Override
		public void run() {
			// The count is read and reset before dispatch, so a press arriving afterwards starts a
			// new series.
			int count = clickCount;
			clickCount = 0;
			if (musicListener == null) {
				return;
			}
			if (count == 1) {
				musicListener.onPlayOrStop();
			} else if (count == 2) {
				musicListener.onNext();
			} else if (count >= 3) {
				musicListener.onFront();
			}
		}
	};

	public static synchronized HeadSetHelperMusic getInstance() {
		if (instance == null) {
			instance = new HeadSetHelperMusic();
		}
		return instance;
	}

	public void setOnMusicListener(OnMusicListener listener) {
		this.musicListener = listener;
	}

	/**
	 * 开始接收耳机按键
	 */
	public void open(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.registerMediaButtonEventReceiver(new ComponentName(context, MediaButtonReceiver.class));
	}

	/**
	 * 停止接收耳机按键
	 */
	public void close(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.unregisterMediaButtonEventReceiver(new ComponentName(context, MediaButtonReceiver.class));
		handler.removeCallbacks(clickRunnable);
		clickCount = 0;
	}

	private void onKey(int keyCode) {
		// With no listener, presses are dropped and not counted.
		if (musicListener == null) {
			return;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
			clickCount++;
			// Each press restarts the wait: three presses 500 ms apart keep the window open, and
			// onFront fires 800 ms after the third.
			handler.removeCallbacks(clickRunnable);
			handler.postDelayed(clickRunnable, CLICK_DELAY);
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			musicListener.onPlayOrStop();
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			musicListener.onNext();
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			musicListener.onFront();
			break;
		}
	}

	/**
	 * 接收系统发出的耳机按键广播，按键抬起时处理
	 */
	public static class MediaButtonReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
				KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				// Only the key release is handled, so one press (down then up) counts once.
				if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
					getInstance().onKey(event.getKeyCode());
				}
			}
		}
	}

	public interface OnMusicListener {
		void onPlayOrStop();

		void onNext();

		void onFront();
	}
}
