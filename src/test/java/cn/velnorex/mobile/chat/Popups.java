package cn.velnorex.mobile.chat;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.testing.Harness;

import org.robolectric.RuntimeEnvironment;

/** The filter and share popups of chat's screens, read and clicked as a user would. */
class Popups {

	/** The popup on show, or null. */
	static PopupWindow showing() {
		// Only the latest popup is checked, so one that is not showing any more counts as none.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** Clicks the option with this text in the popup on show. */
	static void click(String text) {
		// Fails with a NullPointerException when no popup is showing.
		View root = showing().getContentView();
		// Lets the popup's options lay out before they are searched.
		Harness.idle(20);
		TextView option = find(root, text);
		if (option == null) {
			throw new AssertionError("no option \"" + text + "\" in " + Harness.texts(root));
		}
		Harness.click(option);
	}

	/**
	 * Depth first in child order; the first TextView whose whole text equals text wins.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
