package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A list that shows all its rows inside a scrolling page: carservice's MyListviewNoScroll. */
public class MyListviewNoScroll extends cn.velnorex.mobile.carservice.widget.MyListviewNoScroll {

	/**
	 * The constructors only pass through. The measuring is done in carservice's class.
	 */
	public MyListviewNoScroll(Context context) {
		super(context);
	}

	public MyListviewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
