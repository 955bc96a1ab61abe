/*
 * Shows one place on a Baidu map: it reads the latitude and longitude extras as text, drops a
 * marker there, centers the map on it at zoom 16, and passes the screen's resume, pause and
 * destroy on to the map view.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Shows one place on the map: the extras "lat" and "lon" (as text) mark it, "title" names the
 * screen (the refuel list opens it for the place of a refuel).
 */
public class ActivityLookAddress extends Container {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_look_address);
		MyActivityManager.getInstance().addActivity(this);

		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText(getIntent().getStringExtra("title"));
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mMapView = (MapView) findViewById(R.id.bmapView);
		// The coordinates arrive as strings and are converted by StringUtil.getDouble before
		// building the point.
		double lat = StringUtil.getDouble(getIntent().getStringExtra("lat"));
		double lon = StringUtil.getDouble(getIntent().getStringExtra("lon"));
		LatLng point = new LatLng(lat, lon);
		BaiduMap map = mMapView.getMap();
		map.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.look_address_marker)));
		// Centering and zooming are two separate status updates, applied in this order.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
	}

	@Override
	protected void onResume() {
		// The map view gets each lifecycle event from the screen so that it resumes, pauses and is
		// destroyed along with it.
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
		mMapView.onDestroy();
		super.onDestroy();
	}
}
