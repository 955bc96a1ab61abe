/*
 * Shows one marker on a Baidu map at a device position passed in as the string extras lon and lat,
 * centred at zoom level 15. The MapView's onPause, onResume and onDestroy are forwarded from the
 * activity's own, as the Baidu map SDK requires.
 */
package cn.velnorex.mobile.install.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.StringUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 设备位置: a marker at the position (lon, lat) a test reported, in the middle of the map.
 */
public class ActivityTestLocate extends Container {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_install_test_locate);
		MyActivityManager.getInstance().addActivity(this);

		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("设备位置");

		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// What each value becomes, including when an extra is missing, depends on
		// StringUtil.getDouble.
		double lon = StringUtil.getDouble(getIntent().getStringExtra("lon"));
		double lat = StringUtil.getDouble(getIntent().getStringExtra("lat"));
		// LatLng takes latitude first, the reverse of the lines above: lon "116.4" with lat "39.9"
		// gives LatLng(39.9, 116.4).
		LatLng point = new LatLng(lat, lon);

		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap baiduMap = mMapView.getMap();
		// The same point becomes the map's centre, so the marker added next appears in the middle
		// of the view.
		MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(15).build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		baiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
