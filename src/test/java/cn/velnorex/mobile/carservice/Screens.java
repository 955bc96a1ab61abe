package cn.velnorex.mobile.carservice;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

/** What the carservice tests share beyond the harness: the popup shown last, a pick in a list. */
final class Screens {

	private Screens() {
	}

	/** The content of the popup window shown last, or null when it is not showing. */
	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	/** Taps the row at position of a list or grid, as a user's tap reaches its listener. */
	static void pick(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
