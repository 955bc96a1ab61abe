package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The A-Z bar beside the brand list: install's LetterSidebar. */
public class LetterSidebar extends cn.velnorex.mobile.install.widget.LetterSidebar {

	public LetterSidebar(Context context) {
		super(context);
	}

	/**
	 * Both constructors only pass through. Layout inflation uses this two-argument one.
	 */
	public LetterSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
