package cn.velnorex.mobile.carservice.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's dialogs: a form with OK and cancel, a list to pick from, and a message with OK.
 */
public class DialogUtil {

	/**
	 * Shows the view (a form) under the title and message (either may be null); OK calls ok,
	 * cancel closes.
	 */
	public static AlertDialog showView(Context context, DialogInterface.OnClickListener ok,
			View view, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		if (message != null) {
			builder.setMessage(message);
		}
		builder.setView(view);
		builder.setPositiveButton("确定", ok);
		// A null listener still closes the dialog when cancel is tapped.
		builder.setNegativeButton("取消", null);
		// Returned already shown, so the caller can keep it to dismiss it later.
		return builder.show();
	}

	/** Shows the items to pick one from; with no items the message is shown instead. */
	public static AlertDialog showDialogList(Context context, String[] items,
			DialogInterface.OnClickListener listener, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// A null or empty array leaves the list out; if message is null too, only the title and
		// cancel show.
		if (items == null || items.length == 0) {
			builder.setMessage(message);
		} else {
			builder.setItems(items, listener);
		}
		builder.setNegativeButton("取消", null);
		return builder.show();
	}

	/** Shows the message with one OK button, which calls ok. */
	public static AlertDialog showAlert(Context context, DialogInterface.OnClickListener ok,
			String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", ok);
		return builder.show();
	}
}
