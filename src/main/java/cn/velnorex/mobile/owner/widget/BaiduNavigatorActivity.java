/*
 * Shows a route's start and end, read from the launching intent's extras, as two markers on a map
 * centred on the start, with their names in two text views. onCreate registers the screen with
 * MyActivityManager and sets mMapView, which the later lifecycle methods forward each call to.
 */
package cn.velnorex.mobile.owner.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.Container;
import cn.velnorex.mobile.owner.util.MyActivityManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;

/**
 * The navigator the navigation SDK hands a route to (its config bundle as the extras): the route's
 * start and end on the map, with their names.
 */
public class BaiduNavigatorActivity extends Container {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_baidu_navigator);
		MyActivityManager.getInstance().addActivity(this);

		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("导航");
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// With no extras, an empty bundle stands in. getString then gives null, so both names are
		// blank, and getDouble gives 0.0, so both markers land at latitude 0, longitude 0.
		Bundle config = getIntent().getExtras();
		if (config == null) {
			config = new Bundle();
		}
		textView(R.id.navigator_start).setText(config.getString(BaiduNaviManager.KEY_START_NAME));
		textView(R.id.navigator_end).setText(config.getString(BaiduNaviManager.KEY_END_NAME));

		mMapView = (MapView) findViewById(R.id.navigator_map);
		BaiduMap map = mMapView.getMap();
		LatLng start = new LatLng(config.getDouble(BaiduNaviManager.KEY_START_LATITUDE),
				config.getDouble(BaiduNaviManager.KEY_START_LONGITUDE));
		LatLng end = new LatLng(config.getDouble(BaiduNaviManager.KEY_END_LATITUDE),
				config.getDouble(BaiduNaviManager.KEY_END_LONGITUDE));
		map.addOverlay(new MarkerOptions().position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.navigator_start)));
		map.addOverlay(new MarkerOptions().position(end)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.look_address_marker)));
		// Only the centre is set here, so the zoom stays at the map's own level and the end marker
		// may be off screen.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(start));
	}

	@Override
	protected void onResume() {
		// The MapView must hear of each resume, pause and destroy.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// This assumes onCreate finished and set mMapView, or it throws here.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
