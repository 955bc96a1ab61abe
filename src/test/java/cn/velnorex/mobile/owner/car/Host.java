package cn.velnorex.mobile.owner.car;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.velnorex.testing.Harness;

/** What the tests wait for and type into. */
final class Host {
	private Host() {
	}

	/** The field a dialog asks its question in. */
	static EditText editText(Dialog dialog) {
		return find(dialog.getWindow().getDecorView());
	}

	/**
	 * A depth-first search that returns the first EditText in the tree, or null if there is none.
	 */
	private static EditText find(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = find(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/** The next activity the app starts, waiting for it. */
	static Intent nextStarted() {
		// A one-slot array holds the intent because the lambda cannot assign a local variable.
		Intent[] started = new Intent[1];
		Harness.idleUntil(() -> (started[0] = Harness.nextStarted()) != null);
		return started[0];
	}
}
