/*
 * Shows the detail page of one homestay listing, picked by an integer "itemid" extra. onCreate
 * sets up the back button and a static Baidu map, then initData fetches the listing. Only after a
 * successful response does setView fill the text views, attach the other click listeners, build
 * the image carousel and centre the map. The parsed homeStayDetailBean is shared state that every
 * later handler reads, so those handlers are attached only once it exists. The map tap and the
 * navigate button start location updates and need a device position stored in preferences. The
 * collect button posts to the server and, on success, switches the star icon through a Handler.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.HomeStayDetailBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHomeStayDetails extends Activity {
	private AutoRollLayoutOfHttp self_travel_detail_viewpager;
	/**
	 * Stays 0 when the activity starts without extras, and that 0 is still sent to the server as
	 * the item id.
	 */
	private int itemid;
	/**
	 * Null until the detail request succeeds; setView and every listener it attaches read from it.
	 */
	private HomeStayDetailBean homeStayDetailBean;
	
	private MapView mapview;
	private BaiduMap mBaiduMap; 
	
	/**
	 * Device latitude and longitude as strings, refreshed from preferences each time doCurrentLoc
	 * runs.
	 */
	private String mlat,mlon;
	/**
	 * Kept as a field, not a local, because the Handler below recolours it after a successful
	 * collect.
	 */
	private ImageView home_stay_details_collect;

	
	/**
	 * Order matters: the item id must be read before initData, and initView must run first so the
	 * map and carousel exist when the response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_stay_details);
		
		//获取itemid
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is absent.
			itemid = bundle.getInt("itemid");
		}
		
		initView();
		initData();
	}

	/**
	 * Binds only views that do not depend on the downloaded listing.
	 */
	private void initView() {
		self_travel_detail_viewpager=(AutoRollLayoutOfHttp)findViewById(R.id.self_travel_detail_viewpager);
		Button self_travel_detail_back=(Button)findViewById(R.id.self_travel_detail_back);
		
		//百度地图
		mapview = (MapView) findViewById(R.id.mbmapView);
		mBaiduMap = mapview.getMap();
		// 对百度地图进行设置
		UiSettings uiSettings = mBaiduMap.getUiSettings();
		// setAllGesturesEnabled(false) already covers the gestures switched off below; the map
		// acts as a fixed preview, but taps still reach the click listener set in setView.
		uiSettings.setAllGesturesEnabled(false);
		uiSettings.setCompassEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setScrollGesturesEnabled(false);
		uiSettings.setZoomGesturesEnabled(false);
		
		

		// Only the back button is wired here; the other listeners read homeStayDetailBean, which
		// is still null at this point.
		self_travel_detail_back.setOnClickListener(bocl);
		
	}

	private void initData() {
		// The stored user name is sent with the item id, and the collect flag in the response sets
		// the star icon.
		String username = UtilPreference.getStringValue(this, "userName");
		String url = "http://www.homestay.example/api/app/dormroom/content.php";
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("itemid", String.valueOf(itemid));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// "body" is a status code. Only 1 leads to parsing; any other value leaves the
					// page blank with no message. A missing or non-integer body throws
					// JSONException and ends in the toast below.
					int code = object.getInt("body");
					if (code == 1) {
						Type t = new TypeToken<HomeStayDetailBean>() {
						}.getType();
						Gson gs = new Gson();
						// The whole response, not a sub-object, is mapped onto the bean, so its
						// fields match the response's top-level keys.
						homeStayDetailBean = gs.fromJson(response, t);
						setView();
						
					} 
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityHomeStayDetails.this, "没有更多数据了");
				}
			}
			
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityHomeStayDetails.this, "没有更多数据了");
			}
		});
	}

	/**
	 * Runs once per successful load. It reads only the bean, except for the map centre, which can
	 * fall back to the stored device position.
	 */
	private void setView() {
		//价格
		TextView home_stay_details_price = (TextView) findViewById(R.id.home_stay_details_price);
		//最少入住时间
		TextView home_stay_details_mindays = (TextView) findViewById(R.id.home_stay_details_mindays);
		//收藏
		home_stay_details_collect = (ImageView) findViewById(R.id.home_stay_details_collect);
		//房子
		TextView home_stay_details_housetype = (TextView) findViewById(R.id.home_stay_details_housetype);
		//整租
		TextView home_stay_details_leasetype = (TextView) findViewById(R.id.home_stay_details_leasetype);
		//可住人数
		TextView home_stay_details_peoplenum = (TextView) findViewById(R.id.home_stay_details_peoplenum);
		//床位数量
		TextView home_stay_details_bednum = (TextView) findViewById(R.id.home_stay_details_bednum);
		//所属公司
		TextView home_stay_details_company = (TextView) findViewById(R.id.home_stay_details_company);
		//房屋打分
		TextView home_stay_details_star = (TextView) findViewById(R.id.home_stay_details_star);
		//标题
		TextView home_stay_details_subheading = (TextView) findViewById(R.id.home_stay_details_subheading);
		//详细地址
		TextView home_stay_details_address = (TextView) findViewById(R.id.home_stay_details_address);
		//电话
		Button home_stay_details_telephone = (Button) findViewById(R.id.home_stay_details_telephone);
		//底部收藏区域
		LinearLayout home_stay_details_ll = (LinearLayout) findViewById(R.id.home_stay_details_ll);
		//更多
		LinearLayout home_stay_details_llmore = (LinearLayout) findViewById(R.id.home_stay_details_llmore);
		
		Button home_stay_details_nav = (Button) findViewById(R.id.home_stay_details_nav);
		//价格
		home_stay_details_price.setText("￥"+homeStayDetailBean.getPrice());
		//最少天数
		home_stay_details_mindays.setText(homeStayDetailBean.getMindays());
		//是否已收藏
		if (homeStayDetailBean.getCollect() == 1) {
			// A collect flag of 1 shows the filled icon; any other value shows the outline icon.
			home_stay_details_collect.setBackgroundResource(R.drawable.pentagon_select);
		} else {
			home_stay_details_collect.setBackgroundResource(R.drawable.pentagon);
		}
		//有几居室
		home_stay_details_housetype.setText(homeStayDetailBean.getHousetype());
		//整租，合租
		home_stay_details_leasetype.setText(homeStayDetailBean.getLeasetype());
		//可住人数
		home_stay_details_peoplenum.setText(homeStayDetailBean.getPeoplenum());
		//床位数量
		home_stay_details_bednum.setText(homeStayDetailBean.getBednum());
		//所属公司
		home_stay_details_company.setText(homeStayDetailBean.getCompany());
		//房屋打分
		home_stay_details_star.setText(homeStayDetailBean.getStar()+"分");
		//标题
		home_stay_details_subheading.setText(homeStayDetailBean.getSubheading());
		//地址
		home_stay_details_address.setText("地址:"+homeStayDetailBean.getAddress());
		//电话
		home_stay_details_telephone.setOnClickListener(cocl);
		//底部收藏
		home_stay_details_ll.setOnClickListener(coocl);
		//更多界面
		home_stay_details_llmore.setOnClickListener(moocl);
		
		//导航
		home_stay_details_nav.setOnClickListener(navocl);
		
	
		
		//百度地图点击事件
		mBaiduMap.setOnMapClickListener(omcl);
		
		
		
		//设置轮播
		setAutoRoll();
		
		//百度地图
		doCurrentLoc();
	}
	
	//百度地图：有房源坐标时以房源为中心，否则以当前定位为中心
		private void doCurrentLoc()
		{
			// Read on every call, but used only when the listing has no coordinates.
			mlat = UtilPreference.getStringValue(this, "locationLat");
			mlon = UtilPreference.getStringValue(this, "locationLon");
			String lat = homeStayDetailBean.getLat();
			String lon = homeStayDetailBean.getLon();
			// If either listing coordinate is null or empty, the map centres on the stored device
			// position. Otherwise it centres on the listing. Both branches zoom to level 12 and
			// drop the same icon_marka marker.
			if (lat == null || lat.isEmpty() || lon == null || lon.isEmpty())
			{
				Double dlat = Double.valueOf(mlat);
				Double dlon = Double.valueOf(mlon);
				LatLng cenpt = new LatLng(dlat, dlon);

				MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(12).build();
				// 定义MapStatusUpdate对象,以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);

				// 构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(cenpt).icon(bitmap);
				// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(option);
			}else{
				// For example "30.25" and "120.16" become LatLng(30.25, 120.16); LatLng takes
				// latitude first.
				Double dlat = Double.valueOf(lat);
				Double dlon = Double.valueOf(lon);
				LatLng cenpt = new LatLng(dlat, dlon);

				MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(12).build();
				// 定义MapStatusUpdate对象,以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
				// 构建MarkerOption，用于在地图上添加Marker，并显示
				OverlayOptions option2 = new MarkerOptions().position(cenpt).icon(bitmap);
				mBaiduMap.addOverlay(option2);
			}
		}
		/**
		 * One helper is shared by the map tap and the navigate button, so each tap calls initMap
		 * and initNavigation again on the same instance.
		 */
		private BaiduMapView baiduMap = new BaiduMapView();
		/**
		 * Passed to the helper for navigation and location; telephoneLocation is the only method
		 * here that does anything.
		 */
		private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack()
		{

			@Override
			public void address(BDLocation location) throws Exception {

			}
			@Override
			public void address(ReverseGeoCodeResult result) throws Exception {

			}
			
			@Override
			public void interestSearch(String lat, String lon, String address) throws Exception {

			}

			@Override
			public void navigationStatus(boolean isSuccess) {
			}

			// Sends the position the helper delivers to the server under the stored user name; the
			// response is not read.
			@Override
			public void telephoneLocation(BDLocation location)
			{
				// Both doubles go through StringUtil.valueOf before being added as request
				// parameters.
				double lon = location.getLongitude();
				double lat = location.getLatitude();
				
				String url = "http://www.homestay.example/api/app/event/getcoordinate.php";
				RequestParams params = new RequestParams();
				//userName登录用户名
				params.add("username", UtilPreference.getStringValue(ActivityHomeStayDetails.this, "userName"));
				//lon当前经度
				params.add("lon", StringUtil.valueOf(lon));
				//lat当前纬度
				params.add("lat", StringUtil.valueOf(lat));
				HttpUtil.get(url, params, new HttpUtil.RequestListener() {
					
					@Override
					public void success(String response) {
						
					}
					
					@Override
					public void failed(Throwable error) {
						
					}
				});
			}
		};
		
	
		
		//地图点击事件
		private BaiduMap.OnMapClickListener omcl=new BaiduMap.OnMapClickListener() {
			
			// Returning false leaves POI taps unhandled here.
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				// The tapped point arg0 is ignored. The map tap navigates to the listing exactly
				// as the navigate button does.
				String longitude = homeStayDetailBean.getLon();
				String latitude = homeStayDetailBean.getLat();
				String address = homeStayDetailBean.getAddress();
				
				// Both coordinates must be non-null and non-empty; otherwise the "no coordinates"
				// toast is shown.
				if (longitude != null && latitude != null && !latitude.isEmpty() && !longitude.isEmpty())
				{
					
					
					baiduMap.initMap(ActivityHomeStayDetails.this);
					baiduMap.initNavigation(mapCallBack);
					// Starts location updates through the helper before the stored position is
					// checked, so a later tap can find one even if this tap stops at the toast.
					baiduMap.telephoneLocation2(60000, ActivityHomeStayDetails.this, mapCallBack);
					
					

					String srcLat = UtilPreference.getStringValue(ActivityHomeStayDetails.this, "locationLat");
					String srcLon = UtilPreference.getStringValue(ActivityHomeStayDetails.this, "locationLon");
					// The start point comes from preferences, not from the callback. Blank or
					// whitespace-only values stop here with a "locating, try again" toast.
					if (srcLat == null || srcLat.trim().isEmpty() || srcLon == null || srcLon.trim().isEmpty()) {
						ToastUtil.showS(ActivityHomeStayDetails.this, "正在定位，请稍后再试");
						return;
					}
					// Both ends are passed latitude first. The start is labelled "从这里开始" and the
					// destination carries the listing's address.
					baiduMap.baiduNavigation(Double.parseDouble(srcLat), Double.parseDouble(srcLon), "从这里开始", Double.parseDouble(latitude), Double.parseDouble(longitude), address);
				}
				else
				{
					ToastUtil.showS(ActivityHomeStayDetails.this, "商家坐标为空,无法导航");
				}
				
				
				
			}
		};
	
	
	//返回按钮
	private View.OnClickListener bocl=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Closes only this activity and returns to the previous screen.
			finish();
		}
	};
	//电话按钮
	private View.OnClickListener cocl=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			String telephone = homeStayDetailBean.getTelephone();
			if (telephone != null && !telephone.isEmpty()) {
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// requires the CALL_PHONE permission.
			Intent  intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
			startActivity(intent);
			} else {
				ToastUtil.showS(ActivityHomeStayDetails.this, "电话号码为空");
			}
		}
	};
	
	//导航按钮
		private View.OnClickListener navocl=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same checks and order as the map tap: coordinates, location start, stored
				// position, then navigation.
				String longitude = homeStayDetailBean.getLon();
				String latitude = homeStayDetailBean.getLat();
				String address = homeStayDetailBean.getAddress();
				
				if (longitude != null && latitude != null && !latitude.isEmpty() && !longitude.isEmpty())
				{
					
					
					baiduMap.initMap(ActivityHomeStayDetails.this);
					baiduMap.initNavigation(mapCallBack);
					baiduMap.telephoneLocation2(60000, ActivityHomeStayDetails.this, mapCallBack);
					
					

					String srcLat = UtilPreference.getStringValue(ActivityHomeStayDetails.this, "locationLat");
					String srcLon = UtilPreference.getStringValue(ActivityHomeStayDetails.this, "locationLon");
					if (srcLat == null || srcLat.trim().isEmpty() || srcLon == null || srcLon.trim().isEmpty()) {
						ToastUtil.showS(ActivityHomeStayDetails.this, "正在定位，请稍后再试");
						return;
					}
					baiduMap.baiduNavigation(Double.parseDouble(srcLat), Double.parseDouble(srcLon), "从这里开始", Double.parseDouble(latitude), Double.parseDouble(longitude), address);
				}
				else
				{
					ToastUtil.showS(ActivityHomeStayDetails.this, "商家坐标为空,无法导航");
				}
				
				
			}
		};
		
	//更多界面
	private View.OnClickListener moocl=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Passes fourteen text fields of the bean as extras, so the "more" screen needs no
			// request of its own.
			Intent intent = new Intent(ActivityHomeStayDetails.this, ActivityHomeStayDetailsMore.class);
			intent.putExtra("free", homeStayDetailBean.getFree());
			intent.putExtra("content", homeStayDetailBean.getContent());
			intent.putExtra("traffic", homeStayDetailBean.getTraffic());
			intent.putExtra("aroundlife", homeStayDetailBean.getAroundlife());
			intent.putExtra("notice", homeStayDetailBean.getNotice());
			intent.putExtra("housesize", homeStayDetailBean.getHousesize());
			intent.putExtra("bednum", homeStayDetailBean.getBednum());
			intent.putExtra("peoplenum", homeStayDetailBean.getPeoplenum());
			intent.putExtra("mindays", homeStayDetailBean.getMindays());
			intent.putExtra("maxdays", homeStayDetailBean.getMaxdays());
			intent.putExtra("checkintime", homeStayDetailBean.getCheckintime());
			intent.putExtra("checkouttime", homeStayDetailBean.getCheckouttime());
			intent.putExtra("receptiontime", homeStayDetailBean.getReceptiontime());
			intent.putExtra("invoice", homeStayDetailBean.getInvoice());
			startActivity(intent);
		}
	};
	
	//设置轮播图
	private void setAutoRoll() {
		// Five slots for the cover image and thumb1 to thumb4, in that order.
		String[] allThumbs = new String[5];
		String thumb = homeStayDetailBean.getThumb();
		String thumb1 = homeStayDetailBean.getThumb1();
		String thumb2 = homeStayDetailBean.getThumb2();
		String thumb3 = homeStayDetailBean.getThumb3();
		String thumb4 = homeStayDetailBean.getThumb4();
		allThumbs[0] = thumb;
		allThumbs[1] = thumb1;
		allThumbs[2] = thumb2;
		allThumbs[3] = thumb3;
		allThumbs[4] = thumb4;
		
		
		// 计算轮播图数量
		//一个轮播图
		int count = 1;
		// Images count as filled in order, and the first empty one ends the list. For example,
		// thumb1 and thumb2 set and thumb3 empty gives count 3, showing thumb, thumb1 and thumb2;
		// thumb4 is then not checked. An empty thumb1 gives count 1, and the cover is always
		// included.
		if (!thumb1.isEmpty() ) {
			//两个轮播图
			if (thumb2.isEmpty()) {
				count = 2;
				//三个轮播图
			} else if(thumb3.isEmpty()){
				count = 3;
				//四个轮播图
			} else if (thumb4.isEmpty()) {
				count = 4;
				//五个轮播图
			}else{
				count = 5;
			}
		}
		// Copies the first count entries, so the carousel never gets the trailing empty slots.
		String[] strings = new String[count];
		for (int i = 0; i < count; i++) {
			strings[i] = allThumbs[i];
		}
		self_travel_detail_viewpager.setItems(strings);
	}
	
	/**
	 * Sent as the message's what value; handleMessage does not inspect it.
	 */
	private int SUCCESS = 1;
	/**
	 * Created as a field on the main thread, so handleMessage runs there and can safely touch the
	 * view. It sets staryellow, not the pentagon_select icon used at load time.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			home_stay_details_collect.setBackgroundResource(R.drawable.staryellow);
		}
	};
	//底部收藏
	private View.OnClickListener coocl=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A flag of 0 sends a collect request and 1 shows "already collected"; any other value
			// does nothing.
			int collect = homeStayDetailBean.getCollect();
			if (collect == 0) {
				// Uses the item id from the response, not the one from the intent.
				final int itemidd = homeStayDetailBean.getItemid();
				Collection(itemidd);
			} else if (collect == 1) {
				ToastUtil.showS(ActivityHomeStayDetails.this, "已经收藏过了，亲");
			}
		}
	};
	
	//收藏
		private void Collection(final int itemidd) {
			// The request carries a fixed "mid" value, the item id and the stored user name.
			String username = UtilPreference.getStringValue(this, "userName");
			String url = "http://www.homestay.example/api/app/collect/addcollect.php";
			RequestParams params = new RequestParams();
			params.add("mid", "29");
			params.add("itemid", String.valueOf(itemidd));
			params.add("username", username);
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						// Status 1 shows the server's message, stores the item id under
						// "homestayitemid" and recolours the star; 0 shows the server's message
						// only; other values do nothing.
						final int body = jsonObject.getInt("body");
						if (body == 1) {
							ToastUtil.showS(ActivityHomeStayDetails.this, jsonObject.getString("msg"));
							UtilPreference.saveInt(ActivityHomeStayDetails.this, "homestayitemid", itemidd);
							handler.sendEmptyMessage(SUCCESS);
							
						} else if (body == 0) {
							ToastUtil.showS(ActivityHomeStayDetails.this, jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivityHomeStayDetails.this, "收藏失败，请稍后再试");
					}
				}

				@Override
				public void failed(Throwable error) {
					ToastUtil.showS(ActivityHomeStayDetails.this, "收藏失败，请稍后再试");
				}
			});
		}

		
		@Override
		protected void onResume() {
			super.onResume();
			// The Baidu MapView must receive the activity's lifecycle calls; this one and onPause
			// also switch carousel auto-roll on only while the page is visible.
			mapview.onResume();
			self_travel_detail_viewpager.setAllowAutoRoll(true);
		}
		
		
		@Override
		protected void onPause() {
			super.onPause();
			mapview.onPause();
			self_travel_detail_viewpager.setAllowAutoRoll(false);
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the map view's resources together with the activity.
			mapview.onDestroy();
		}
		
}
