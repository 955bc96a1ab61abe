/*
 * Shows the car's last reported position on a map and opens the two navigation screens from this
 * tab. Setup runs in onActivityCreated: the buttons get their listeners, the map is prepared, and
 * one car location request is made with mapCallBack as its callback, whose carInfo stores the
 * position in car and marks it. The road button asks for that point's address through the same
 * callback, and address(ReverseGeoCodeResult) then starts the road report. The map view follows
 * the fragment's resume, pause and destroy.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCarTraceRoad;
import cn.velnorex.mobile.owner.activity.ActivityNavAddress;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.CarAzimuthAndColor;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

/**
 * The home tab "navigator": the car on the map, its icon turned to its heading and coloured by its
 * state, the way into the navigation: the destination search (ActivityNavAddress), and a road
 * report posted from where the car is (ActivityCarTraceRoad).
 */
public class FragmentNavigation extends AbstractFragment {

	private View view;
	private MapView mMapView;
	private BaiduMapView baiduMap = new BaiduMapView();
	/** Where the page shows the car, once known. */
	private LatLng car;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_navigation, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view.findViewById(R.id.navigation_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, ActivityNavAddress.class));
			}
		});
		view.findViewById(R.id.navigation_road).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until carInfo has stored a position the button does nothing, which also keeps
				// address(ReverseGeoCodeResult) from reading a null car.
				if (car != null) {
					baiduMap.parsingTheAddress(car, mapCallBack);
				}
			}
		});
		mMapView = (MapView) view.findViewById(R.id.navigation_map);
		// The helper gets the context before it is given the map view and asked for the car's
		// location.
		baiduMap.initMap(mContext);
		baiduMap.setMapView(mMapView, 15);
		baiduMap.requestOneCarLocation(mapCallBack);
	}

	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {
			// A zero latitude or longitude on its own counts as no position: lat 31.2 with lon 0.0
			// shows the error and leaves car and the map as they were.
			if (carStatus == null || carStatus.getLat() == 0.0 || carStatus.getLon() == 0.0) {
				showErrorMsg("无法获取车辆位置信息");
				return;
			}
			car = new LatLng(carStatus.getLat(), carStatus.getLon());
			int icon = new CarAzimuthAndColor(carStatus).getIcon();
			mMapView.getMap().addOverlay(new MarkerOptions().position(car)
					.icon(BitmapDescriptorFactory.fromResource(icon)));
			// newLatLng only moves the map centre to the car and keeps the current zoom.
			mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(car));
		}

		@Override
		public void address(BDLocation location) throws Exception {
		}

		/** The car's address found: a road report from there. */
		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
			// Coordinates go as strings, and a null address is sent as an empty string so the
			// extra is always present.
			startActivity(new Intent(mContext, ActivityCarTraceRoad.class).putExtra("lat", String.valueOf(car.latitude))
					.putExtra("lon", String.valueOf(car.longitude))
					.putExtra("addr", result.getAddress() == null ? "" : result.getAddress()));
		}

		@Override
		public void telephoneLocation(BDLocation location) {
		}

		@Override
		public void suggestionSearch(SuggestionResult suggestionresult) throws Exception {
		}

		@Override
		public void interestSearch(PoiResult poiResults, int index) throws Exception {
		}

		@Override
		public void navigationStatus(Boolean status) {
		}
	};

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The helper is released before the map view, and mMapView is null when onActivityCreated
		// never ran.
		baiduMap.onDestory();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
