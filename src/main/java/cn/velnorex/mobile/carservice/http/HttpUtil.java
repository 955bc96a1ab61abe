package cn.velnorex.mobile.carservice.http;

/** The app's HTTP requests, as owner's HttpUtil sends them. */
public class HttpUtil extends cn.velnorex.mobile.owner.http.HttpUtil {

	/**
	 * An implementation of this listener can be passed wherever owner's HttpUtil expects its own.
	 */
	public interface RequestListener extends cn.velnorex.mobile.owner.http.HttpUtil.RequestListener {
	}
}
