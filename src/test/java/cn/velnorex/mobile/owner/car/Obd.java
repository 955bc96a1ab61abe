package cn.velnorex.mobile.owner.car;

import cn.velnorex.mobile.owner.util.UtilPreference;

import org.robolectric.RuntimeEnvironment;

/**
 * The OBD ids a logged-in owner has (ActivityLogin saves them from the OBD server's appLogin.do),
 * with the remembered login that the home keeps them for.
 */
final class Obd {
	private Obd() {
	}

	/**
	 * Saves the ids and the remembered login under the keys the activities read, so call it before
	 * an activity is built or started.
	 */
	static void loggedIn() {
		android.content.Context c = RuntimeEnvironment.getApplication();
		UtilPreference.saveString(c, "userId", "u7");
		UtilPreference.saveString(c, "custId", "c7");
		UtilPreference.saveString(c, "agentId", "a7");
		UtilPreference.saveString(c, "carId", "car7");
		UtilPreference.saveString(c, "deviceNo", "dev7");
		UtilPreference.saveString(c, "username", "zhang");
		UtilPreference.saveString(c, "password", "123456");
	}
}
