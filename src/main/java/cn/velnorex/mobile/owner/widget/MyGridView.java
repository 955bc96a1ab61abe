package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A grid that shows all its rows inside a scrolling page: the same as MyGridviewNoScroll. */
public class MyGridView extends MyGridviewNoScroll {

	/**
	 * Adds nothing, so layouts can name either class.
	 */
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
