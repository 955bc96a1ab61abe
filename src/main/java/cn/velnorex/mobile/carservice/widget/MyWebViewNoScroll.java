package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that does not scroll itself: it is as tall as its page, for use inside a scrolling
 * parent.
 */
public class MyWebViewNoScroll extends WebView {

	public MyWebViewNoScroll(Context context) {
		super(context);
	}

	public MyWebViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebViewNoScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can hold (its top two bits are the mode) makes the
		// view as tall as its page.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
