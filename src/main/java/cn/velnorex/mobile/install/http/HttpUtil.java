package cn.velnorex.mobile.install.http;

/** The app's HTTP requests, as owner's HttpUtil sends them. */
public class HttpUtil extends cn.velnorex.mobile.owner.http.HttpUtil {
}
