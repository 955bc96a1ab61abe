package cn.velnorex.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The letter bar beside a list grouped by letter: install's LetterSidebar. */
public class LetterSidebar extends cn.velnorex.mobile.install.widget.LetterSidebar {

	/**
	 * Each constructor passes straight to install's LetterSidebar, which sets up its paint in all
	 * three.
	 */
	public LetterSidebar(Context context) {
		super(context);
	}

	public LetterSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterSidebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
