package cn.velnorex.mobile.owner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The app's alert dialogs.
 */
public class AlertUtils {

	/** A message with 确定. */
	public static void alert(String msg, Context context, DialogInterface.OnClickListener ok) {
		// ok may be null; the button then only closes the dialog.
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", ok).show();
	}

	/** A question: 确定 runs the listener, 取消 closes. */
	public static void alert(String title, String msg, Context context,
			DialogInterface.OnClickListener ok) {
		// A null cancel listener still shows 取消, which then just closes the dialog.
		alert(title, msg, context, ok, null);
	}

	public static void alert(String title, String msg, Context context,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	/** A list to choose from; the listener gets the index chosen. */
	public static void alert(Context context, String[] items, String title,
			DialogInterface.OnClickListener listener) {
		// The listener's which argument is the position in items, and choosing a row also closes
		// the dialog.
		new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
	}

	/** An input with 确定 and 取消. */
	public static void editAlert(Context context, String title, EditText edit,
			DialogInterface.OnClickListener ok) {
		// edit must not already sit in another layout; the listener reads its text itself.
		new AlertDialog.Builder(context).setTitle(title).setView(edit)
				.setPositiveButton("确定", ok).setNegativeButton("取消", null).show();
	}
}
