package cn.velnorex.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to a listener as it scrolls, so a
 * screen can pin a tab bar once it scrolls past it.
 */
public class MyScrollScrollview extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollScrollview(Context context) {
		super(context);
	}

	public MyScrollScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call comes first, so the view has moved before the listener hears of it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Only the vertical position is passed on, in pixels from the top (0 at the top);
			// horizontal scrolling is never reported.
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
