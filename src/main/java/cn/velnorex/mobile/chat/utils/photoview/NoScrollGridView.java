package cn.velnorex.mobile.chat.utils.photoview;

import android.content.Context;
import android.util.AttributeSet;

/** A grid as tall as all its cells: carservice's MyGridviewNoScroll. */
public class NoScrollGridView extends cn.velnorex.mobile.carservice.widget.MyGridviewNoScroll {

	/**
	 * The two-argument constructor lets layouts inflate it.
	 */
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
