package cn.velnorex.mobile.carservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

/** What the carservice tests share beyond the harness: the popup shown last, a pick in a list, a pull up. */
final class Screens {

	private Screens() {
	}

	/** The content of the popup window shown last, or null when it is not showing. */
	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A popup that was dismissed counts as none, so a stale one is never returned.
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	/** Pulls the view up with a finger from near its bottom to near its top (a pull-to-refresh's "more"). */
	static void pullUp(View v) {
		// All events share one down time t, so they form a single gesture.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// A height of 1000 moves from 900 to 100, after a first small step of 40.
		float from = v.getHeight() * 0.9f;
		float to = v.getHeight() * 0.1f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, from - 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** Taps the row at position of a list or grid, as a user's tap reaches its listener. */
	static void pick(AdapterView<?> list, int position) {
		// A fresh row from the adapter lets the click be made without layout; it reaches the item
		// click listener.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
