/*
 * Obtains the device's coordinates through the BaiduMapView helper without showing a map. The
 * constructor inflates a layout only to reach its MapView. start() initialises the helper, binds
 * it to that map and requests the device's own location. Of the callbacks, only
 * address(BDLocation) acts: it forwards latitude and longitude to the BaiduLocation listener
 * passed in. onDestory releases the helper and the map.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.view.View;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.DevicestatusVO;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

public class GetBaiduMapLocation {

	private View view;
	private Context mContext;
	private BaiduLocation baiduLocation;
	private MapView mapView;
	private BaiduMapView baiduMap;

	public GetBaiduMapLocation(Context context, BaiduLocation baiduLocation) {
		// Inflated with no parent and never attached; it only provides the MapView looked up in
		// start().
		view = View.inflate(context, R.layout.activity_look_address, null);
		this.baiduLocation = baiduLocation;
		mContext = context;
		baiduMap = new BaiduMapView();
	}

	public void start() {
		// The map view is looked up here, so onDestory's null check covers a call made before
		// start().
		mapView = (MapView) view.findViewById(R.id.bmapView);
		baiduMap.initMap(mContext);
		baiduMap.setBaiduMap(mapView.getMap());
		baiduMap.myLocation(mapCallBack);
	}

	public void onDestory() {
		baiduMap.onDestory();
		if (mapView != null)
			mapView.onDestroy();
	}

	BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		@Override
		public void telephoneLocation(BDLocation bdLocation) {

		}

		@Override
		public void navigationStatus(Boolean status) {

		}

		@Override
		public void address(BDLocation bdLocation) throws Exception {
			// Only BaiduLatLon is called in this class; BaiduAddress is never invoked here.
			baiduLocation.BaiduLatLon(bdLocation.getLatitude(),
					bdLocation.getLongitude());
		}

		@Override
		public void interestSearch(PoiResult poiResults, int i)
				throws Exception {

		}

		@Override
		public void carInfo(DevicestatusVO devicestatusVO) throws Exception {

		}

		@Override
		public void suggestionSearch(
				SuggestionResult suggestionResult) throws Exception {

		}

		@Override
		public void address(ReverseGeoCodeResult reverseGeoCodeResult)
				throws Exception {

		}
	};

	public interface BaiduLocation {

		public void BaiduAddress(String address);

		public void BaiduLatLon(double latitude, double longitude);

	}

}
