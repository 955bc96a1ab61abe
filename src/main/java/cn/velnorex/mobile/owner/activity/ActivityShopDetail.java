/*
 * Shows one shop chosen on the list screen and lets the user navigate there from the car's
 * position, call the shop, or open an order screen. onCreate parses the shop from the list's JSON
 * extra into object, fills the description and picture, wires the buttons, then asks the map view
 * for the car's location. The carInfo callback turns that location into the start and end points.
 * The button handler checks that object and both points exist before acting, and the map view is
 * released on pause and destroy.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.ImageDownloader;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.widget.BaiduMapView;
import cn.velnorex.mobile.owner.widget.NavigationHistory;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详细信息
 * 
 *
 */
public class ActivityShopDetail extends Container {

	/**
	 * Holds the selected entry of body.results. It stays null until loadData succeeds, and
	 * isObject treats null as still loading.
	 */
	JSONObject object ;
	private BaiduMapView baiduMap = new BaiduMapView();
	/**
	 * Both are set together, only in carInfo, when the car reports a non-zero position. Navigation
	 * refuses to start while either is null.
	 */
	private LatLng start = null,end = null;
	
	private ImageDownloader.ImageCallback imageCallback = new ImageDownloader.ImageCallback() {

		@Override
		public void imageLoaded(Drawable imageDrawable) {
			// ImageDownloader calls this once the picture from filePath has loaded.
			imageView(R.id.shop_pic).setImageDrawable(imageDrawable);
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.navigation:
				try {
					// When object is null, isObject also shows the loading progress, so a tap
					// before the data is parsed leaves that indicator up and does nothing else.
					if(isObject()){
						return;
					}
					if(start != null && end!= null){
						NavigationHistory.getInstance().submit(mContext);
						// A fresh map view is used here because the field baiduMap has already had
						// onDestory called in carInfo by the time both points exist.
						BaiduMapView baiduMap = new BaiduMapView();
						baiduMap.initMap(ActivityShopDetail.this);
						baiduMap.baiduNavigation(start.latitude, start.longitude, "从这里开始", 
								end.latitude, end.longitude , "到这里结束");
					}else{
						showErrorMsg("数据获取中，请稍候重试！谢谢。");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.telephone:
				try {
					if(isObject()){
						return;
					}
					// The number must be present and non-blank. ACTION_CALL dials directly rather
					// than opening the dialer.
					if(object.has("tele") && !StringUtil.isBlank(object.getString("tele"))){
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ object.getString("tele"))));
					}else{
						showErrorMsg("Sorry!没有找到商户电话！！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.order:
				try {
					order();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		MyActivityManager.getInstance().addActivity(this);
		((TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("详细信息");
		Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// One try block covers the whole setup. An exception in loadData, for example from an Id
		// outside the results, skips wiring the buttons and the location request.
		try {
			// This call is made only for its side effect. object is still null here, so the
			// loading progress appears, and loadData hides it once the shop is parsed from a
			// present ShopInfo extra.
			isObject();
			loadData();
			findElement();
			baiduMap.initMap(this);
			baiduMap.requestOneCarLocation(mapCallBack);
			NavigationHistory.getInstance().setFlag(4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadData() throws JSONException{
		String shopInfo = getIntent().getExtras().getString("ShopInfo");
		// Id is the tapped row position from the list; for example, 2 selects the third element of
		// body.results. getInt yields 0 when the key is absent.
		int  id = getIntent().getExtras().getInt("Id");
		if(shopInfo != null){
			JSONObject json = new JSONObject(shopInfo);
			JSONArray arrys = json.getJSONObject("body").getJSONArray("results");
			object = arrys.getJSONObject(id);
			
			if(object.has("descriptions")){
				textView(R.id.shop_detail).setText(object.getString("descriptions"));
			}
			if(object.has("filePath")){
				// filePath is a server-relative path, so it is appended to the host.
				String url ="http://app-server.example"+object.getString("filePath");
				ImageDownloader downloader = new ImageDownloader();
				downloader.loadDrawable(url, imageCallback);
			}
			disShowProgress();
		}
	}
	
	private void findElement()throws Exception{		
		button(R.id.navigation).setOnClickListener(clickListener);
		button(R.id.telephone).setOnClickListener(clickListener);
		button(R.id.order).setOnClickListener(clickListener);
	}
	
	private void order(){
		Intent intent = new Intent(this,ActivityShopOrder.class);
		startActivity(intent);
	}
	
	private boolean isObject(){
		boolean flag = false;
		if(object == null){
			showProgress("正在获取商店信息，请稍候～");
			flag = true;
		}
		return flag;
	}

	BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void interestSearch(PoiResult poiResults,int index) throws Exception {
		}

		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {
			// A coordinate of exactly 0.0 in either axis is treated as having no position fix.
			if(carStatus != null && carStatus.getLat() !=0.0 &&carStatus.getLon() != 0.0){
				showErrorMsg("导航准备就绪！");
				start = new LatLng(carStatus.getLat(), carStatus.getLon());
				// The shop's coordinates come from object, so this requires loadData to have
				// parsed it before the location answers.
				end = new LatLng(object.getDouble("latitude"), object.getDouble("longitude"));
				// Releases the map view as soon as both points are stored. onPause and onDestroy
				// call the same method again.
				baiduMap.onDestory();
			}else{
				showErrorMsg("无法获取车辆位置信息，暂时无法使用导航功能！谢谢。");
			}
		}

		@Override
		public void address(BDLocation location) throws Exception {
		}

		@Override
		public void address(ReverseGeoCodeResult result) {
		}

		@Override
		public void navigationStatus(Boolean status) {

		}

		@Override
		public void suggestionSearch(SuggestionResult suggestionresult) throws Exception { }

		@Override
		public void telephoneLocation(BDLocation location) {

		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		baiduMap.onDestory();
		NavigationHistory.getInstance().onDestory();
	}

	@Override
	public void onPause() {
		super.onPause();
		baiduMap.onDestory();
	}
}
