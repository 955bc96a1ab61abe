package cn.velnorex.mobile.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import cn.velnorex.mobile.wheel.adapters.ArrayWheelAdapter;

/**
 * The wheel of the wheelview library, taking its items and their text size from an
 * ArrayWheelAdapter.
 */
public class WheelView extends cn.org.octopus.wheelview.widget.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		// The adapter's size is in sp and becomes pixels here, before setAdapter. 0, the default,
		// keeps the wheel's own size. Example: 18 sp at scaled density 2 gives 36 px.
		if (adapter.getTextSize() > 0) {
			textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					adapter.getTextSize(), getResources().getDisplayMetrics());
		}
		setAdapter(adapter);
	}
}
