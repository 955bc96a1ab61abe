/*
 * Shows one camp site's details: onCreate reads the itemid extra, initData requests the site with
 * the user's saved coordinates and name, and the success callback parses the reply into
 * campSiteDetailBean before setView fills the screen. campSiteDetailBean is the shared state that
 * the call, navigation and collect listeners read, and those listeners and the tab switch in
 * onClick are wired only inside setView, so nothing is clickable except Back until a load
 * succeeds. The image carousel auto-rolls only between onResume and onPause. A successful collect
 * request saves the id and changes the collect icon through a Handler.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilDensity;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.carservice.widget.MyWebViewNoScroll;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.CampSiteDetailBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 自驾营详情 
 *
 */
public class ActivityCampSiteDetails extends Activity implements View.OnClickListener{

	/**
	 * Created in initView, filled by setAutoRoll once data arrives, and started or stopped by the
	 * lifecycle callbacks.
	 */
	private AutoRollLayoutOfHttp camp_site_detail_viewpager;//活动详情展示图
	/**
	 * Tab headers and the two panes they toggle in onClick; all four are looked up in setView, so
	 * they stay null until a response is parsed.
	 */
	private TextView camp_site_detail_about,camp_site_detail_detail;
	private MyWebViewNoScroll camp_site_detail_webview;
	private LinearLayout camp_site_detail_details;
	/**
	 * Null until initData's request succeeds; the call, navigation and collect listeners all read
	 * it.
	 */
	private CampSiteDetailBean campSiteDetailBean;
	/**
	 * Taken from the launching Intent's "itemid" extra; stays 0 when the extras or the key are
	 * absent.
	 */
	private int itemid;
	
	private ImageView camp_site_detail_collect;//收藏
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camosite_details);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getInt("itemid");
		}
		// initView must run before initData so the carousel exists by the time a response reaches
		// setAutoRoll.
		initView();
		initData();
	}
	
	private void initView() {
		Button camp_site_detail_back = (Button) findViewById(R.id.camp_site_detail_back);
		camp_site_detail_viewpager = (AutoRollLayoutOfHttp) findViewById(R.id.camp_site_detail_viewpager);
		camp_site_detail_back.setOnClickListener(bocl);
	}
	
	private void initData() {
		//经纬度
		String lat = UtilPreference.getStringValue(ActivityCampSiteDetails.this,"locationLat");
		String lon = UtilPreference.getStringValue(ActivityCampSiteDetails.this,"locationLon");
		//用户信息
		String username = UtilPreference.getStringValue(ActivityCampSiteDetails.this, "userName");
		String urlString = "http://www.api-host.example/api/app/camp/content.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		params.add("username", username);
		params.add("lon", lon);
		params.add("lat", lat);
		HttpUtil.get(urlString, params , new HttpUtil.RequestListener() {
			
			@Override
			public void success(String msg) {
				// A reply flagged by isMessyCode is not parsed; the user sees the "no data, try
				// again later" toast instead, and the screen stays unbound.
				if (!UtilDensity.isMessyCode(msg)) {
					Type listType = new TypeToken<CampSiteDetailBean>(){}.getType();
					Gson gson = new Gson();
					// The field must be assigned before setView, because setView and every
					// listener it wires read campSiteDetailBean instead of taking it as an
					// argument.
					campSiteDetailBean = gson.fromJson(msg, listType);
					setView();
				}else {
					ToastUtil.showS(ActivityCampSiteDetails.this, "暂时没有数据，请稍候再试");
				}
			}
			
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityCampSiteDetails.this, "暂时没有数据，请稍候再试");
			}
		}); 
	}
	
	/**
	 * Runs once per successful response: it builds the carousel, looks up the detail views, binds
	 * each bean field to them and only then attaches the click listeners.
	 */
	private void setView() {
		//设置轮播图
		setAutoRoll();
		TextView camp_site_detail_openseason = (TextView) findViewById(R.id.camp_site_detail_openseason);
		TextView camp_site_detail_opentime = (TextView) findViewById(R.id.camp_site_detail_opentime);
		TextView camp_site_detail_price = (TextView) findViewById(R.id.camp_site_detail_price);
		TextView camp_site_detail_models = (TextView) findViewById(R.id.camp_site_detail_models);
		TextView camp_site_detail_geographic = (TextView) findViewById(R.id.camp_site_detail_geographic);
		TextView camp_site_detail_rescue = (TextView) findViewById(R.id.camp_site_detail_rescue);
		TextView camp_site_detail_distance = (TextView) findViewById(R.id.camp_site_detail_distance);
		TextView camp_site_detail_address = (TextView) findViewById(R.id.camp_site_detail_address);
		camp_site_detail_about = (TextView) findViewById(R.id.camp_site_detail_about);
		camp_site_detail_detail = (TextView) findViewById(R.id.camp_site_detail_detail);
		camp_site_detail_collect = (ImageView) findViewById(R.id.camp_site_detail_collect);
		LinearLayout camp_site_detail_collect_rl = (LinearLayout) findViewById(R.id.camp_site_detail_collect_rl);
		Button camp_site_detail_call = (Button) findViewById(R.id.camp_site_detail_call);
		Button camp_site_detail_nav = (Button) findViewById(R.id.camp_site_detail_nav);
		camp_site_detail_webview = (MyWebViewNoScroll) findViewById(R.id.camp_site_detail_webview);
		camp_site_detail_details = (LinearLayout) findViewById(R.id.camp_site_detail_details);
		TextView camp_site_detail_roomnum = (TextView) findViewById(R.id.camp_site_detail_roomnum);
		TextView camp_site_detail_tentnum = (TextView) findViewById(R.id.camp_site_detail_tentnum);
		TextView camp_site_detail_carparking = (TextView) findViewById(R.id.camp_site_detail_carparking);
		TextView camp_site_detail_rvparking = (TextView) findViewById(R.id.camp_site_detail_rvparking);
		//按钮点击事件
		camp_site_detail_call.setOnClickListener(cocl);
		camp_site_detail_nav.setOnClickListener(nocl);
		camp_site_detail_about.setOnClickListener(this);
		camp_site_detail_detail.setOnClickListener(this);
		camp_site_detail_openseason.setText(campSiteDetailBean.getOpenseason());
		camp_site_detail_opentime.setText(campSiteDetailBean.getOpentime());
		// Any price below 0.1 shows the label 免费 (free) instead of a number; for example 0.0 shows
		// the label, while 35.5 shows "35.5".
		if (campSiteDetailBean.getPrice() < 0.1) {
			camp_site_detail_price.setText("免费");
		}else {
			camp_site_detail_price.setText(String.valueOf(campSiteDetailBean.getPrice()));
		}
		camp_site_detail_models.setText(campSiteDetailBean.getModels());
		camp_site_detail_geographic.setText(campSiteDetailBean.getGeographic());
		camp_site_detail_rescue.setText(campSiteDetailBean.getRescue());
		// A collect value of 1 selects the pentagon_select drawable; every other value, including
		// 0, shows pentagon.
		if (campSiteDetailBean.getCollect() == 1) {
			camp_site_detail_collect.setBackgroundResource(R.drawable.pentagon_select);
		}else {
			camp_site_detail_collect.setBackgroundResource(R.drawable.pentagon);
		}
		camp_site_detail_collect_rl.setOnClickListener(occl);
		// Distance comes straight from the reply with the 公里 (kilometre) unit appended.
		camp_site_detail_distance.setText(campSiteDetailBean.getDistance()+"公里");
		camp_site_detail_address.setText(campSiteDetailBean.getAddress());
		camp_site_detail_roomnum.setText(campSiteDetailBean.getRoomnum());
		camp_site_detail_tentnum.setText(campSiteDetailBean.getTentnum());
		camp_site_detail_carparking.setText(campSiteDetailBean.getCarparking());
		camp_site_detail_rvparking.setText(campSiteDetailBean.getRvparking());
		
		//详细介绍
		WebSettings settings = camp_site_detail_webview.getSettings();
		// JavaScript is enabled for the HTML body, and the cache mode serves cached resources
		// before the network.
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		camp_site_detail_webview.setVerticalScrollBarEnabled(false);
		camp_site_detail_webview.setVerticalScrollbarOverlay(false);
		camp_site_detail_webview.setHorizontalScrollBarEnabled(false);
		camp_site_detail_webview.setHorizontalScrollbarOverlay(false);
		// The HTML string from the reply is rendered directly; a null base URL makes the page load
		// as about:blank.
		camp_site_detail_webview.loadDataWithBaseURL(null, campSiteDetailBean.getContent(), "text/html", "utf-8", null);
	}
	
	/**
	 * @description 设置轮播图
	 */
	private void setAutoRoll() {
		// Five slots, one for each thumb field of the bean.
		String[] roll = new String[5];
		String thumb = campSiteDetailBean.getThumb();
		String thumb1 = campSiteDetailBean.getThumb1();
		String thumb2 = campSiteDetailBean.getThumb2();
		String thumb3 = campSiteDetailBean.getThumb3();
		String thumb4 = campSiteDetailBean.getThumb4();
		roll[0] = thumb;
		roll[1] = thumb1;
		roll[2] = thumb2;
		roll[3] = thumb3;
		roll[4] = thumb4;
		// The carousel size counts thumb plus the non-empty thumbs that follow it, stopping at the
		// first empty one. Example: thumb1 and thumb2 set and thumb3 empty gives i = 3, so the
		// carousel shows thumb, thumb1 and thumb2 even if thumb4 is set. An empty thumb1 gives i =
		// 1.
		int i = 1;
		if (!thumb1.isEmpty()) {
			if (thumb2.isEmpty()) {
				i = 2;
			}else if (thumb3.isEmpty()) {
				i = 3;
			}else if (thumb4.isEmpty()) {
				i = 4;
			}else{
				i = 5;
			}
		}
		// Copies only the first i entries so setItems never receives the empty trailing slots.
		String[] newroll = new String[i];
		for (int j = 0; j < i; j++) {
			newroll[j] = roll[j];
		}
		camp_site_detail_viewpager.setItems(newroll);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rolling is tied to visibility; it resumes here and stops again in onPause.
		camp_site_detail_viewpager.setAllowAutoRoll(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		camp_site_detail_viewpager.setAllowAutoRoll(false);
	}
	
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private View.OnClickListener cocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//打电话
			String telephone = campSiteDetailBean.getTelephone();
			// ACTION_CALL places the call directly rather than opening the dialer, which Android
			// allows only when the app holds the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telephone));
			startActivity(intent);
		}
	};
	
	private BaiduMapView baiduMap = new BaiduMapView();
	
	private View.OnClickListener nocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//导航到目的地
			String longitude = campSiteDetailBean.getLon();
			String latitude = campSiteDetailBean.getLat();
			String address = campSiteDetailBean.getAddress();
			// Each tap sets up the map and navigation and asks for a location with a 60000
			// interval, reporting to mapCallBack. The start point, however, is read from the saved
			// preferences just below.
			baiduMap.initMap( ActivityCampSiteDetails.this);
			baiduMap.initNavigation(mapCallBack);
			baiduMap.telephoneLocation2(60000, ActivityCampSiteDetails.this, mapCallBack);
			String srcLat = UtilPreference.getStringValue(ActivityCampSiteDetails.this, "locationLat");
			String srcLon = UtilPreference.getStringValue(ActivityCampSiteDetails.this, "locationLon");
			// Navigation needs both saved coordinates to be non-blank; otherwise a "locating, try
			// again later" toast appears and the tap ends.
			if (srcLat == null || srcLat.trim().isEmpty() || srcLon == null || srcLon.trim().isEmpty()) {
				ToastUtil.showS(ActivityCampSiteDetails.this, "正在定位，请稍后再试");
				return;
			}
			// Start and destination both go in latitude-then-longitude order; the site's lat and
			// lon strings are parsed to doubles, and 从这里开始 ("start from here") labels the start.
			baiduMap.baiduNavigation(Double.parseDouble(srcLat), Double.parseDouble(srcLon), "从这里开始", Double.parseDouble(latitude), Double.parseDouble(longitude),address);
		}
	};
	
	/**
	 * Only telephoneLocation does any work: it sends each fresh device location with the user name
	 * to the coordinate endpoint and ignores the reply; the other callbacks are empty.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		
		@Override
		public void telephoneLocation(BDLocation location) {
			//上传手机定位
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			String url = "http://www.api-host.example/api/app/event/getcoordinate.php";
			RequestParams params = new RequestParams();
			params.add("username", UtilPreference.getStringValue(ActivityCampSiteDetails.this, "userName"));
			params.add("lon", StringUtil.valueOf(lon));
			params.add("lat", StringUtil.valueOf(lat));
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String msg) {
					
				}

				@Override
				public void failed(Throwable error) {
					
				}
			});
		}
		
		@Override
		public void navigationStatus(boolean status) {
			
		}
		
		@Override
		public void interestSearch(String lat, String lon, String address)
				throws Exception {
			
		}
		
		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
			
		}
		
		@Override
		public void address(BDLocation location) throws Exception {
			
		}
	};
	
	private View.OnClickListener occl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the id carried in the parsed reply, not the itemid extra the screen was opened
			// with.
			int itemidd = campSiteDetailBean.getItemid();
			Collection(itemidd);
		}
	};
	
	/**
	 * The what value posted by Collection; handleMessage does not check it.
	 */
	private int SUCCESS = 1;
	
	/**
	 * Every message sets the collect icon to pentagon_select, and Collection posts one only after
	 * a reply with body 1.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			camp_site_detail_collect.setBackgroundResource(R.drawable.pentagon_select);
		};
	};
	
	/**
	 * @description 收藏
	 */
	private void Collection(final int itemid) {
		//用户信息
		String username = UtilPreference.getStringValue(ActivityCampSiteDetails.this, "userName");
		String urlString = "http://www.api-host.example/api/app/collect/addcollect.php";
		RequestParams params = new RequestParams();
		// mid is always sent as "30", together with the site id and the saved user name.
		params.add("mid", "30");
		params.add("itemid", String.valueOf(itemid));
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String msg) {
				try {
					JSONObject jsonObject = new JSONObject(msg);
					// A body of 1 shows the server's msg, saves the id under
					// "campsitedetailsitemid" and posts to the handler. A body of 0 shows msg
					// only, and any other value does nothing. A reply that is not JSON or lacks
					// body or msg lands in the catch and shows the failure toast.
					int body = jsonObject.getInt("body");
					if (body==1) {
						ToastUtil.showS(ActivityCampSiteDetails.this, jsonObject.getString("msg"));
						UtilPreference.saveInt(ActivityCampSiteDetails.this, "campsitedetailsitemid", itemid);
						handler.sendEmptyMessage(SUCCESS);
					}else if (body==0) {
						ToastUtil.showS(ActivityCampSiteDetails.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityCampSiteDetails.this, "收藏失败，请稍后再试");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityCampSiteDetails.this, "收藏失败，请稍后再试");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tab shows its own pane and hides the other. The chosen header gets
		// tab_behavior_selector with orange text, and the other gets a white background with black
		// text.
		if (v.getId() == R.id.camp_site_detail_about) {
			camp_site_detail_webview.setVisibility(View.VISIBLE);
			camp_site_detail_details.setVisibility(View.GONE);
			camp_site_detail_about.setBackgroundResource(R.drawable.tab_behavior_selector);
			camp_site_detail_about.setTextColor(getResources().getColor(R.color.orange));
			camp_site_detail_detail.setBackgroundColor(getResources().getColor(R.color.white));
			camp_site_detail_detail.setTextColor(getResources().getColor(R.color.black));
		}else if (v.getId() == R.id.camp_site_detail_detail) {
			camp_site_detail_webview.setVisibility(View.GONE);
			camp_site_detail_details.setVisibility(View.VISIBLE);
			camp_site_detail_detail.setBackgroundResource(R.drawable.tab_behavior_selector);
			camp_site_detail_detail.setTextColor(getResources().getColor(R.color.orange));
			camp_site_detail_about.setBackgroundColor(getResources().getColor(R.color.white));
			camp_site_detail_about.setTextColor(getResources().getColor(R.color.black));
		}
	}

}
