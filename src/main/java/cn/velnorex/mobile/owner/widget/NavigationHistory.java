package cn.velnorex.mobile.owner.widget;

/**
 * Notes the navigations the user starts: carservice's NavigationHistory. Owner's shop details
 * also mark where a navigation starts from (setFlag) and end the note (onDestory).
 */
public class NavigationHistory extends cn.velnorex.mobile.carservice.widget.NavigationHistory {

	/**
	 * Created on first getInstance, and shared by every caller of it.
	 */
	private static NavigationHistory instance;

	/** The screen a navigation starts from (4: a shop's details). */
	private int flag;

	protected NavigationHistory() {
	}

	public static NavigationHistory getInstance() {
		if (instance == null) {
			instance = new NavigationHistory();
		}
		return instance;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/** The screen is gone: no navigation starts from it any more. */
	public void onDestory() {
		// Back to 0, the value before any setFlag.
		flag = 0;
	}
}
