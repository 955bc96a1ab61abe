package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A list that shows all its rows inside a scrolling page: the same as MyListviewNoScroll. */
public class MyListView extends MyListviewNoScroll {

	/**
	 * Adds nothing, so layouts can name either class.
	 */
	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
