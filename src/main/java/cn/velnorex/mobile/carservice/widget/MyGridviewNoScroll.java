package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that does not scroll itself: it is as tall as all its rows, for use inside a scrolling
 * parent.
 */
public class MyGridviewNoScroll extends GridView {

	public MyGridviewNoScroll(Context context) {
		super(context);
	}

	public MyGridviewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridviewNoScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can hold (its top two bits are the mode) lets the
		// grid measure every row at full height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
