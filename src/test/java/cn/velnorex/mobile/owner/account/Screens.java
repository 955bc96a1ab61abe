package cn.velnorex.mobile.owner.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.robolectric.RuntimeEnvironment;

/** What the account tests share: typing, list picks, the popup shown, a logged-in user. */
final class Screens {
	private Screens() {
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps row pos of a list, as a user does. */
	static void pick(View list, int pos) {
		ListView lv = (ListView) list;
		// pos is passed as both position and id, so a listener reading the id gets the position.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	/**
	 * Taps the view that opens a picker popup until the popup's first list shows rows (its rows
	 * load when the screen opens; a user who sees an empty list closes it and taps again).
	 */
	static void openPicker(View trigger, int firstList) {
		// idleUntil repeats this body until it returns true; each try is a fresh tap.
		boolean shown = Harness.idleUntil(() -> {
			Harness.click(trigger);
			PopupWindow p = popup();
			if (((ListView) p.getContentView().findViewById(firstList)).getAdapter().getCount() > 0) {
				return true;
			}
			// An empty popup is closed before the next tap opens another.
			p.dismiss();
			return false;
		});
		if (!shown) {
			throw new AssertionError("the picker shows no rows");
		}
	}

	/** In the picker popup just shown, takes a row of each level in turn (each level loads from the one before). */
	static View pickLevels(int[] lists, int... rows) {
		final View content = popup().getContentView();
		for (int i = 0; i < rows.length; i++) {
			final View level = content.findViewById(lists[i]);
			// A level shows only after a row of the level above has been picked.
			if (!Harness.idleUntil(level::isShown)) {
				throw new AssertionError("level " + (i + 1) + " of the picker is not shown");
			}
			pick(level, rows[i]);
		}
		return content;
	}

	/**
	 * The region picker's three lists, top level first, to pass to pickLevels.
	 */
	static final int[] REGION = {R.id.item_address_listview1, R.id.item_address_listview2, R.id.item_address_listview3};

	static PopupWindow popup() {
		// The latest popup shown anywhere in the app, not only in one activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A user's drag up on a pull-to-refresh list, past the refresh distance (load more). */
	static void pullUp(View v) {
		long t = SystemClock.uptimeMillis();
		// The touch starts at y 200 and ends at −200, a 400 px drag upward.
		float[] ys = {200, 150, -200, -200};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			// All four events share the down time t, so they make one gesture; x stays at 10.
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The preferences a shop-account login leaves. */
	static void login(String userid, String username) {
		Context c = RuntimeEnvironment.getApplication();
		// Only userid and username are saved. Tests that need more keys set them themselves.
		UtilPreference.saveString(c, "userid", userid);
		UtilPreference.saveString(c, "username", username);
	}
}
