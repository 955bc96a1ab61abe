/*
 * Keeps the server endpoint addresses as string constants. The request endpoints are built by
 * appending a path to SERVER_API, while the APK download and version-check addresses use a
 * separate fixed host, and the APK file is named from HC_APPNAME.
 */
package cn.velnorex.mobile.recreation.config;

public class ConfigApp {

	/**
	 * Changing this base moves every endpoint built on it. These are compile-time constants, so
	 * classes that use them must be recompiled to see a new value.
	 */
	public static final String SERVER_API = "http://api.example";
	
	public static final String HC_GET_COLLECTS = SERVER_API + "/getCollectionList.do";

	// 订阅
	public static final String HC_GET_SUBSCRIPT = SERVER_API + "/getPlayOrderList.do";

	// 订阅删除、排序
	public static final String HC_SET_PLAY_ORDER = SERVER_API + "/setPlayOrder.do";

	// 订阅设置
	public static final String HC_SUBSCRIPT_SET = SERVER_API + "/appLoadShowDetailList.do";

	// 添加订阅
	public static final String HC_SUBSCRIPT_PLAYER = SERVER_API + "/addPlayOrder.do";

	// 收藏文件(节目)
	public static final String HC_SET_COLLECT = SERVER_API + "/collectNewsOrMusic.do";

	public static final String HC_SET_RECENTLY = SERVER_API + "/setRecentlyPlay.do";

	public static final String HC_GET_RECENTLY = SERVER_API + "/getRecentlyPlayList.do";

	public static final String HC_GET_CHANNEL_ITEM = SERVER_API + "/loadEnPlayList.do";

	public static final String HC_APPNAME = "heiche";

	public static final String HC_DOWNLOAD_APK = "http://203.0.113.10:8787/wap/" + HC_APPNAME + ".apk";

	public static final String HC_VERSION_CHECK = "http://203.0.113.10:8787/wap/appversions.json";

}
