package cn.velnorex.mobile.carservice.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes and text checks the screens share: pixel and dip conversion, a list as tall as its rows,
 * and whether a server answer arrived as garbled text.
 */
public class UtilDensity {

	/** Pixels to dip at the screen's density. */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest dip: 100 px at density 1.5 is 66.67,
		// plus 0.5 is 67.17, giving 67.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, so that it shows all its rows
	 * inside a scrolling parent.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A spec of 0 is UNSPECIFIED, so each row reports its natural height, not one bounded
			// by the list's width.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n−1 dividers: 3 rows of 40 px with 2 px dividers give 124. With no rows, the
		// height comes out as minus one divider.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Whether the text is garbled: more than 40% of its characters, leaving out white space and
	 * punctuation, are neither letters, digits nor Chinese.
	 */
	public static boolean isMessyCode(String text) {
		// White space and punctuation are dropped before counting, so they neither raise nor
		// dilute the share.
		String temp = text.replaceAll("\\s", "").replaceAll("\\p{P}", "");
		char[] ch = temp.toCharArray();
		// Text made only of white space and punctuation counts as not garbled.
		if (ch.length == 0) {
			return false;
		}
		float count = 0;
		for (char c : ch) {
			if (!Character.isLetterOrDigit(c) && !isChinese(c)) {
				count++;
			}
		}
		// The share must be strictly above 40%: 2 odd characters in 5 is exactly 0.4 and counts as
		// readable.
		return count / ch.length > 0.4;
	}

	private static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// The punctuation and full-width blocks count as Chinese too, so symbols from them that
		// \p{P} left in are not counted as odd.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}
}
