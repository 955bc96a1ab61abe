package cn.velnorex.mobile.carservice.util;

import java.util.LinkedList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the app's open screens, so that they can be closed together.
 */
public class MyActivityManager {

	/** One list for all modules' screens. */
	protected static final LinkedList<Activity> activities = new LinkedList<Activity>();

	private static MyActivityManager instance;

	protected MyActivityManager() {
	}

	public static MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Removing first keeps each screen in the list once and moves a re-added screen to the
		// end, where getCurrentActivity looks first.
		activities.remove(activity);
		activities.add(activity);
	}

	/** The open screen added last, or null. */
	public Activity getCurrentActivity() {
		// Walks back from the newest screen and skips those already finishing.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return null;
	}

	public void removeActivityFromName(String simpleName) {
		// Iterates over a copy because the loop removes from the list.
		for (Activity activity : new LinkedList<Activity>(activities)) {
			if (activity.getClass().getSimpleName().equals(simpleName)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	/** Closes every screen. */
	public void exit() {
		// Iterates over a copy, so the list can change while screens finish without breaking the
		// loop.
		for (Activity activity : new LinkedList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * The context is not used; this is the same as exit().
	 */
	public void exit(Context context) {
		exit();
	}

	/** Sends the app to the background, as the home key does. */
	public void moveTaskToBack(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
	}
}
