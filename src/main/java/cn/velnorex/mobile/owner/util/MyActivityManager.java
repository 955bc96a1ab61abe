package cn.velnorex.mobile.owner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


/**
 * The app's open screens (carservice's MyActivityManager), with the owner's logout.
 */
public class MyActivityManager extends cn.velnorex.mobile.carservice.util.MyActivityManager {

	/**
	 * The owner's login screen, named rather than referenced: the login screen leads to the home
	 * screen and so to every screen, which all use this class.
	 */
	public static final String LOGIN_SCREEN = "cn.velnorex.mobile.owner.activity.ActivityLogin";

	/**
	 * This class keeps its own instance, so getInstance answers this subclass and not
	 * carservice's.
	 */
	private static MyActivityManager instance;

	protected MyActivityManager() {
	}

	public static MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	/** Closes every screen and opens the owner's login screen. */
	public void logout(Context context) {
		Intent intent = new Intent().setClassName(context, LOGIN_SCREEN);
		// Starting a screen from outside an activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Screens close first, so the login screen opened next is not among those closed.
		exit();
		context.startActivity(intent);
	}
}
