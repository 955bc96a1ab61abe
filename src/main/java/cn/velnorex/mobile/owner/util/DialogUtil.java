package cn.velnorex.mobile.owner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * carservice's DialogUtil with the owner's question dialog.
 */
public class DialogUtil extends cn.velnorex.mobile.carservice.util.DialogUtil {

	/** Asks the message under the title; the button named okText calls ok, 取消 closes. */
	public static AlertDialog showDoubleDialog(Context context,
			DialogInterface.OnClickListener ok, String title, String okText, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okText, ok);
		// With a null listener, 取消 only closes the dialog.
		builder.setNegativeButton("取消", null);
		// show() returns the dialog it displays, so the caller can dismiss it later.
		return builder.show();
	}
}
