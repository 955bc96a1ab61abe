package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A grid that shows all its rows inside a scrolling page: carservice's MyGridviewNoScroll. */
public class MyGridviewNoScroll extends cn.velnorex.mobile.carservice.widget.MyGridviewNoScroll {

	/**
	 * The constructors only pass through. The measuring is done in carservice's class.
	 */
	public MyGridviewNoScroll(Context context) {
		super(context);
	}

	public MyGridviewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
