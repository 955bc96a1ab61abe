package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A web view as tall as its page, inside a scrolling page: carservice's MyWebViewNoScroll. */
public class MyWebViewNoScroll extends cn.velnorex.mobile.carservice.widget.MyWebViewNoScroll {

	/**
	 * The constructors only pass through. The height handling is done in carservice's class.
	 */
	public MyWebViewNoScroll(Context context) {
		super(context);
	}

	public MyWebViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
