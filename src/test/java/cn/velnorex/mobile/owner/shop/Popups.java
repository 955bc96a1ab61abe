package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.testing.Harness;

import org.robolectric.RuntimeEnvironment;

/** The popup a screen shows last, and its views by text. */
final class Popups {
	private Popups() {
	}

	/** The latest popup window's content. */
	static View latest() {
		// Robolectric keeps the latest popup on the application's shadow even after it is
		// dismissed; showing() checks isShowing for that reason.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", p);
		return p.getContentView();
	}

	static boolean showing() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing();
	}

	/** Clicks the view with that text in the latest popup, once the popup has laid it out. */
	static void click(String text) {
		// Polls because the popup's views may not be laid out yet when the click that opened it
		// returns.
		assertTrue("not in the popup: " + text,
				Harness.idleUntil(() -> find(latest(), text) != null));
		Harness.click(find(latest(), text));
	}

	/** The first shown TextView under root with that text (trimmed), or null. */
	static TextView find(View root, String text) {
		// A hidden view is skipped unless it has no parent, so a root that is not attached is
		// still searched.
		if (!root.isShown() && root.getParent() != null) {
			return null;
		}
		// The text is trimmed before the comparison, so labels padded with spaces still match.
		if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = g.getChildAt(i);
				// Children that are INVISIBLE or GONE are skipped with their whole subtree; the
				// first match in child order wins.
				if (c.getVisibility() != View.VISIBLE) {
					continue;
				}
				TextView found = find(c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
