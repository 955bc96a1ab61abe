/*
 * Reads and writes single values in one private SharedPreferences store, reached through the
 * application context on every call, and gives a fixed default when a key is absent.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values the app keeps between runs, one store for all modules.
 */
public class UtilPreference {

	private static final String NAME = "mengcheshang";

	private static SharedPreferences preferences(Context context) {
		// Going through the application context makes every caller, whatever context it passes,
		// reach the same store.
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The saved text, or null. */
	public static String getStringValue(Context context, String key) {
		return preferences(context).getString(key, null);
	}

	/** The saved number, or -1. */
	public static int getIntValue(Context context, String key) {
		// A stored -1 looks the same as a missing key; use contains to tell them apart.
		return preferences(context).getInt(key, -1);
	}

	public static boolean getBooleanValue(Context context, String key) {
		return preferences(context).getBoolean(key, false);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes at once and blocks the calling thread until the write ends; its success
		// flag is dropped.
		preferences(context).edit().putString(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static Boolean contains(Context context, String key) {
		return preferences(context).contains(key);
	}

	public static void clearLocalValues(Context context) {
		// Removes every key in this store, not just one module's.
		preferences(context).edit().clear().commit();
	}
}
