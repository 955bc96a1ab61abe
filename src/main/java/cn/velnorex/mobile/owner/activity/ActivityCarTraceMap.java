/*
 * Plays one trip on a map. The start and end times come from the "time1" and "time2" extras set by
 * ActivityCarTrace and are passed, with Container.handler, to BaiduMapView.playingCarTrack. The
 * activity forwards pause, resume and destroy to the map view.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.mapapi.map.MapView;

public class ActivityCarTraceMap extends Container {
	private MapView mMapView  = null;
	private BaiduMapView baiduMap = new BaiduMapView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// 初始化百度地图
		baiduMap.initMap(ActivityCarTraceMap.this);
		setContentView(R.layout.activity_car_manager_tracemap);

		Button btnBack = (Button) findViewById(R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		showProgress("正在获取轨迹数据，请稍候！");
		// 初始化元素数据
		findElement();
		// 获取轨迹数据，播放轨迹
		init();
	}

	/**
	 * 获取轨迹数据，播放轨迹
	 */
	private void init() {
		String sTime = getIntent().getExtras().getString("time1");
		String eTime = getIntent().getExtras().getString("time2");
		// Playback starts only when both times are present; otherwise the map is shown without a
		// track.
		if(sTime!=null&&eTime!=null){
			baiduMap.playingCarTrack(Container.handler, sTime, eTime);
		}
	}

	/**
	 * 初始化元素数据
	 */
	private void findElement() {
		TextView centerTextView = (TextView) findViewById(R.id.bnav_rg_remain_dist);
		centerTextView.setText("行车轨迹");
		mMapView = (MapView) findViewById(R.id.trajectoryplayback_bmapView);
		// Binds the map view at level 15. findElement runs before init, so the view is bound when
		// playback starts.
		baiduMap.setMapView(mMapView, 15);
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
		baiduMap.onDestory();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		super.onDestroy();
	}

}
