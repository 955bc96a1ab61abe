/*
 * Two static helpers that each need a Context: a 50 ms vibration, only if the phone has a
 * vibrator, and a call to the given number.
 */
package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

/**
 * A short vibration as feedback, and a phone call.
 */
public class AZUtil {

	public static void vibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(50);
		}
	}

	public static void telephone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// Lets a context that is not a screen start the call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
