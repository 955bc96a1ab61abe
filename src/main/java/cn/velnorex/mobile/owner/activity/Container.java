package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;

/**
 * The base of the screens: carservice's Container. Owner screens use mContext as the screen
 * itself without setting it, so it is set on creation.
 */
public class Container extends cn.velnorex.mobile.carservice.activity.Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super, so subclasses can use mContext even when they never set it themselves.
		mContext = this;
	}
}
