/*
 * Shows the detail page of one mall merchant. The item id from the launching intent drives a GET
 * request, and the JSON reply is turned into a MarketDetailsBean. That bean is then bound to the
 * image carousel, the title, an HTML web view and the address, phone and contact text. The bean
 * field is shared state: it stays null until a response arrives with body equal to 1, and only
 * then does setView register the navigation, call and next-page buttons that read it. Navigation
 * goes through a BaiduMapView, which starts a location request and, once a stored start point
 * exists, launches a route to the merchant's coordinates.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MarketDetailsBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.owner.widget.MyWebViewNoScroll;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城  商家详细
 *
 */

public class ActivityMarketDetails extends Container implements View.OnClickListener {
	/**
	 * Merchant id taken from the launching intent; it stays 0 when the intent carries no extras.
	 */
	private int itemid;
	private MarketDetailsBean marketDetailsBean;
	private AutoRollLayoutOfHttp market_details_vp;
	private BaiduMapView baiduMap = new BaiduMapView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_details);
		MyActivityManager.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getInt("itemid");
		}
		mContext = this;
		initTitle();
		// Looked up here rather than in setView because onResume and onPause toggle its auto-roll
		// before any data arrives.
		market_details_vp = (AutoRollLayoutOfHttp) findViewById(R.id.market_details_vp);
		initData();
	}
	private void initData() {
		String urlString = "http://www.carhub.example/api/app/autocity/content.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// getInt throws JSONException when body is missing or not numeric, which the
					// catch below only prints, leaving the page unbound.
					int body = jsonObject.getInt("body");
					if (body == 1) {
						Type type = new TypeToken<MarketDetailsBean>() {
						}.getType();
						Gson gson = new Gson();
						// The whole response, not a nested object, is mapped onto the bean, so its
						// fields must sit at the top level of the JSON.
						marketDetailsBean = gson.fromJson(data, type);
						setView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A failed request leaves the page without data and its action buttons unregistered.
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	private void setView() {
		setAutoRoll();
		View market_details_nav = findViewById(R.id.market_details_nav);
		View market_details_call = findViewById(R.id.market_details_call);
		View market_details_next = findViewById(R.id.market_details_next);
		// These three listeners are set only here, after the bean exists, so onClick can read the
		// bean for these buttons without a null check.
		market_details_nav.setOnClickListener(this);
		market_details_call.setOnClickListener(this);
		market_details_next.setOnClickListener(this);
		
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText(marketDetailsBean.getAutocity());
		MyWebViewNoScroll market_details_webview = (MyWebViewNoScroll) findViewById(R.id.market_details_webview);
		WebSettings mWebSettings = market_details_webview.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
		market_details_webview.setVerticalScrollBarEnabled(false);
		market_details_webview.setVerticalScrollbarOverlay(false);
		market_details_webview.setHorizontalScrollBarEnabled(false);
		market_details_webview.setHorizontalScrollbarOverlay(false);
		String data = marketDetailsBean.getContent();
		// The bean's content is rendered directly as UTF-8 HTML text rather than fetched from a
		// URL.
		market_details_webview.loadDataWithBaseURL(null, data, "text/html","utf-8", null);
		TextView market_details_address = (TextView) findViewById(R.id.market_details_address);
		market_details_address.setText(marketDetailsBean.getAddress());
		TextView market_details_telephone = (TextView) findViewById(R.id.market_details_telephone);
		// The shown number comes from getTelephone, while the call button dials getMobile.
		market_details_telephone.setText(marketDetailsBean.getTelephone());
		TextView market_details_truename = (TextView) findViewById(R.id.market_details_truename);
		market_details_truename.setText(marketDetailsBean.getTruename());
	}
	private void setAutoRoll() {
		String[] strs = new String[5];
		String thumb = marketDetailsBean.getThumb();
		String thumb1 = marketDetailsBean.getThumb1();
		String thumb2 = marketDetailsBean.getThumb2();
		String thumb3 = marketDetailsBean.getThumb3();
		String thumb4 = marketDetailsBean.getThumb4();
		strs[0] = thumb;
		strs[1] = thumb1;
		strs[2] = thumb2;
		strs[3] = thumb3;
		strs[4] = thumb4;
		// 图片数量：到第一个空缩略图为止
		int length = 1;
		if (!thumb1.isEmpty()) {
			if (thumb2.isEmpty()) {
				length = 2;
			} else if (thumb3.isEmpty()){
				length = 3;
			} else if (thumb4.isEmpty()) {
				length = 4;
			} else {
				length = 5;
			}
		}
		// Copies only the first length entries so the carousel gets no trailing empty slots.
		String[] items = new String[length];
		for (int i = 0; i < length; i++) {
			items[i] = strs[i];
		}
		market_details_vp.setItems(items);
	}
	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			onBackPressed();
			break;
		case R.id.market_details_nav:
			String longitude = marketDetailsBean.getLongitude();
			String latitude = marketDetailsBean.getLatitude();
			String address = marketDetailsBean.getAddress();
			// Navigation needs both coordinates non-empty; otherwise a toast is shown and no map
			// work starts.
			if (longitude == null || longitude.isEmpty() || latitude == null || latitude.isEmpty()) {
				ToastUtil.showS(mContext, "没有找到坐标，无法导航");
			} else {
				doNav(latitude, longitude, address);
			}
			break;
		case R.id.market_details_call:
			String telephone = marketDetailsBean.getMobile();
			if (telephone == null || telephone.isEmpty()) {
				ToastUtil.showS(mContext, "电话号码为空");
			} else {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
			    startActivity(intent);
			}
			break;
		case R.id.market_details_next:
			int userid = marketDetailsBean.getItemid();
			String autocity = marketDetailsBean.getAutocity();
			String thumb = marketDetailsBean.getThumb();
			Intent intent = new Intent(mContext, ActivityMarketDetailList.class);
			// The merchant's item id is passed under the key userid, together with its name and
			// first thumbnail.
			intent.putExtra("userid", userid);
			intent.putExtra("autocity", autocity);
			intent.putExtra("thumb", thumb);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private void doNav(String latitude, String longitude, String address) {
		// Each tap re-initialises the map and navigation and starts a location request with 60000
		// before checking for a start point.
		baiduMap.initMap(mContext);
		baiduMap.initNavigation(mapCallBack);
		baiduMap.telephoneLocation2(60000, mContext, mapCallBack);
		// The start point comes from previously saved preferences, not from the location request
		// just started, whose result arrives later through telephoneLocation.
		String srcLat = UtilPreference.getStringValue(mContext, "locationLat");
		String srcLon = UtilPreference.getStringValue(mContext, "locationLon");
		if(StringUtil.isBlank(srcLat)||StringUtil.isBlank(srcLon)){
			//尚未获取到当前位置
			ToastUtil.showS(mContext, "正在定位，请稍后再试");
			return;
		}
		// All four coordinate strings must parse as doubles; the fixed label names the start point
		// of the route.
		baiduMap.baiduNavigation(Double.parseDouble(srcLat), Double.parseDouble(srcLon), "从这里开始", Double.parseDouble(latitude), Double.parseDouble(longitude), address);
	}
	/**
	 * Only telephoneLocation does any work; the other callbacks are left empty.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
		}
		@Override
		public void address(BDLocation arg0) throws Exception {
		}
		@Override
		public void interestSearch(String info_location_appCode, String info_location_name, String info_location_title) throws Exception {
		}
		@Override
		public void telephoneLocation(BDLocation location) {
			// Reports the device position with the stored username to the server and ignores the
			// reply either way.
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			String url = "http://www.carhub.example/api/app/event/getcoordinate.php";
			RequestParams params = new RequestParams();
			params.add("username", UtilPreference.getStringValue(mContext, "username"));
			params.add("lon", StringUtil.valueOf(lon));
			params.add("lat", StringUtil.valueOf(lat));
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String data) {
				}
				@Override
				public void failed(Throwable error) {
				}
			});
		}
		@Override
		public void navigationStatus(boolean result) {
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Auto-roll runs only while the activity is in the foreground and is switched off again in
		// onPause.
		market_details_vp.setAllowAutoRoll(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		market_details_vp.setAllowAutoRoll(false);
	}
}
