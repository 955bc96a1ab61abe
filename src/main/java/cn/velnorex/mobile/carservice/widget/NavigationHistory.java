package cn.velnorex.mobile.carservice.widget;

import android.content.Context;

import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;

/**
 * Notes each navigation the user starts: its time is kept under "navigationTime".
 */
public class NavigationHistory {

	private static NavigationHistory instance;

	protected NavigationHistory() {
	}

	public static NavigationHistory getInstance() {
		if (instance == null) {
			instance = new NavigationHistory();
		}
		return instance;
	}

	/** Notes that a navigation starts now. */
	public void submit(Context context) {
		// Overwrites the previous value, so only the latest start is kept, as text in the pattern
		// yyyy-MM-dd HH:mm:ss.
		UtilPreference.saveString(context, "navigationTime", StringUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
	}
}
