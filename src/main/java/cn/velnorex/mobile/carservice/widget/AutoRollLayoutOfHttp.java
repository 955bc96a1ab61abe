/*
 * Adds nothing to the owner module's banner: its three constructors pass their arguments straight
 * to the parent's.
 */
package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The rolling banner of web images: owner's AutoRollLayoutOfHttp. */
public class AutoRollLayoutOfHttp extends cn.velnorex.mobile.owner.widget.AutoRollLayoutOfHttp {

	public AutoRollLayoutOfHttp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The constructor a layout file uses when it inflates the banner.
	 */
	public AutoRollLayoutOfHttp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRollLayoutOfHttp(Context context) {
		super(context);
	}
}
