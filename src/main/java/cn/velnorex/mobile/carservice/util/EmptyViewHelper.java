package cn.velnorex.mobile.carservice.util;

import android.widget.ListView;

/** A list's loading view, as owner's EmptyViewHelper attaches it. */
public class EmptyViewHelper extends cn.velnorex.mobile.owner.util.EmptyViewHelper {

	/**
	 * Adds nothing to owner's helper; the list is passed straight to it.
	 */
	public EmptyViewHelper(ListView listview) {
		super(listview);
	}
}
