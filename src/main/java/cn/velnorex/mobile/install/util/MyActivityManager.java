package cn.velnorex.mobile.install.util;

import cn.velnorex.mobile.install.activity.ActivityMain;

/**
 * The installer app's open screens: carservice's MyActivityManager, plus the way back to the main
 * menu.
 */
public class MyActivityManager extends cn.velnorex.mobile.carservice.util.MyActivityManager {

	/**
	 * This class keeps its own instance, separate from the base class's.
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

	/** Closes every screen opened above the main menu, so that the main menu shows. */
	public void backToMain() {
		// Stops at the topmost ActivityMain and leaves it and the screens below it. With no
		// ActivityMain open, every screen is closed.
		while (!activities.isEmpty() && !(activities.getLast() instanceof ActivityMain)) {
			activities.removeLast().finish();
		}
	}
}
