package cn.velnorex.mobile.chat.widget;

import android.content.Context;

import cn.velnorex.mobile.chat.model.DevicestatusVO;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * carservice's BaiduMapView for chat's screens, which take its answers through their own
 * MapCallBack: the same answers, with carInfo in place of navigationStatus.
 */
public class BaiduMapView extends cn.velnorex.mobile.carservice.widget.BaiduMapView {

	/**
	 * Every method but telephoneLocation may throw, as in carservice's callback.
	 */
	public interface MapCallBack {
		void address(BDLocation location) throws Exception;

		void address(ReverseGeoCodeResult result) throws Exception;

		void carInfo(DevicestatusVO carStatus) throws Exception;

		void interestSearch(String lat, String lon, String address) throws Exception;

		void telephoneLocation(BDLocation location);
	}

	/** Locates the phone and hands the position to the callback. */
	public void telephoneLocation(Context context, final MapCallBack callBack) {
		// Adapts chat's callback to carservice's, passing every answer on unchanged.
		telephoneLocation(context, new cn.velnorex.mobile.carservice.widget.BaiduMapView.MapCallBack() {
			@Override
			public void address(BDLocation location) throws Exception {
				callBack.address(location);
			}

			@Override
			public void address(ReverseGeoCodeResult result) throws Exception {
				callBack.address(result);
			}

			@Override
			public void interestSearch(String lat, String lon, String address) throws Exception {
				callBack.interestSearch(lat, lon, address);
			}

			// navigationStatus is dropped, and carInfo is never called from here.
			@Override
			public void navigationStatus(boolean status) {
			}

			@Override
			public void telephoneLocation(BDLocation location) {
				callBack.telephoneLocation(location);
			}
		});
	}
}
