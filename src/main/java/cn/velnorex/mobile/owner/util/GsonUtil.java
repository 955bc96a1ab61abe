/*
 * Holds one Gson for the whole app, made on the first getInstance call; both conversions hand
 * their input straight to that Gson.
 */
package cn.velnorex.mobile.owner.util;

import com.google.gson.Gson;

/**
 * Turns JSON text into beans and back.
 */
public class GsonUtil {

	private static GsonUtil instance;

	private final Gson gson = new Gson();

	public static GsonUtil getInstance() {
		if (instance == null) {
			instance = new GsonUtil();
		}
		return instance;
	}

	public <T> T convertJsonStringToObject(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public String convertObjectToJsonString(Object object) {
		return gson.toJson(object);
	}
}
