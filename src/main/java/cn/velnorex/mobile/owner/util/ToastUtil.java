/*
 * Runs tasks on a new background thread or posts them to the main looper, and shows toasts through
 * one shared static Toast. showL and showS post their work to the main thread, so they can be
 * called from any thread. Because the single Toast is reused, a new message replaces the text and
 * duration of the current toast instead of queuing another.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	
	private static Handler sHandler = new Handler(Looper.getMainLooper());
	public static Toast toast = null;
	
	public static void runInThread(Runnable task) {
		Thread t = new Thread(task);
		t.start();
	}

	public static void runInUIThread(Runnable task) {
		sHandler.post(task);
	}

	public static void showL(final Context context, final String info){
		ToastUtil.runInUIThread(new Runnable() {

			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
				} else {
					toast.setText(info);
					toast.setDuration(Toast.LENGTH_LONG);
				}
				toast.show();
			}
		});
	}
	
	public static void showS(final Context context, final String info){
		ToastUtil.runInUIThread(new Runnable() {

			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
				} else {
					toast.setText(info);
					toast.setDuration(Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		});
	}
}
