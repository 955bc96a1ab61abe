/*
 * Shows the detail page of one scenic spot. onCreate reads the item id from the intent extras,
 * wires the back button and carousel, then initData asks the server for the spot's record. When
 * the reply's body field is 1, Gson parses it into the shared scenicSpotsDetailBean and setView
 * fills the labels, price, collect star, HTML content and the remaining click listeners. Those
 * listeners read that bean, so they are attached only once it exists. Collecting goes to the
 * server first and then switches the star through a Handler.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.carservice.widget.MyWebViewNoScroll;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.model.ScenicSpotsDetailBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityScenicSpotsDetails extends Activity{
	/**
	 * Stays 0 when the intent carries no extras; sent as the itemid parameter of the content
	 * request.
	 */
	private int itemid;
	/**
	 * Null until a content reply with body 1 has been parsed; setView and every listener attached
	 * there dereference it.
	 */
	private ScenicSpotsDetailBean scenicSpotsDetailBean;
	/**
	 * Carousel whose auto-roll is switched on in onResume and off in onPause, so it must be found
	 * in onCreate before either runs.
	 */
	private AutoRollLayoutOfHttp scenic_spots_detail_viewpager;
	/**
	 * Assigned in setView and later repainted by the handler after a successful collect.
	 */
	private ImageView scenic_spots_detail_collect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_spots_details);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
        	itemid = bundle.getInt("itemid");
        }
        // initView must run first: setAutoRoll, reached from the initData reply, uses the carousel
        // field that initView assigns.
        initView();
        initData();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		Button scenic_spots_detail_back =(Button)findViewById(R.id.scenic_spots_detail_back);
        scenic_spots_detail_viewpager = (AutoRollLayoutOfHttp)findViewById(R.id.scenic_spots_detail_viewpager);
        scenic_spots_detail_back.setOnClickListener(bocl);
	}
	
	//返回
	private OnClickListener bocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityScenicSpotsDetails.this.finish();
		}
	};
	
	/**
	 * 设置界面
	 */
	protected void setView(){
		//配置轮播
		setAutoRoll();
		
		//景区名称
        TextView scenic_spots_detail_title = (TextView)findViewById(R.id.scenic_spots_detail_title);
        scenic_spots_detail_title.setText(scenicSpotsDetailBean.getTitle());
         //景区副标题
        TextView scenic_spots_detail_subheading = (TextView)findViewById(R.id.scenic_spots_detail_subheading);
        scenic_spots_detail_subheading.setText(scenicSpotsDetailBean.getSubheading());
        //门票价格
        TextView scenic_spots_detail_price = (TextView)findViewById(R.id.scenic_spots_detail_price);
        // Prices below 0.1, including 0, show the free label; for example 0.05 shows free and 35.0
        // shows "￥35.0元起".
        if (scenicSpotsDetailBean.getPrice()<0.1) {
        	scenic_spots_detail_price.setText("免费");
		}else {
			scenic_spots_detail_price.setText("￥"+scenicSpotsDetailBean.getPrice()+"元起");
		}
        //收藏
        scenic_spots_detail_collect = (ImageView)findViewById(R.id.scenic_spots_detail_collect);
        // A collect value of 1 means the user already collected this spot and shows the filled
        // star; any other value shows the outline.
        if (scenicSpotsDetailBean.getCollect()==1) {
        	scenic_spots_detail_collect.setBackgroundResource(R.drawable.pentagon_select);
		}else {
			scenic_spots_detail_collect.setBackgroundResource(R.drawable.pentagon);
		}
        //距您
        TextView scenic_spots_detail_roomless = (TextView)findViewById(R.id.scenic_spots_detail_roomless);
        scenic_spots_detail_roomless.setText(String.valueOf(10000));
        //详细文字地址
        TextView scenic_spots_detail_address = (TextView)findViewById(R.id.scenic_spots_detail_address);
        scenic_spots_detail_address.setText(scenicSpotsDetailBean.getAddress());
        //详细内容
        MyWebViewNoScroll scenic_spots_detail_webview = (MyWebViewNoScroll)findViewById(R.id.scenic_spots_detail_webview);
        WebSettings wvs = scenic_spots_detail_webview.getSettings();
        wvs.setJavaScriptEnabled(true);
        wvs.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        wvs.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存
        scenic_spots_detail_webview.setVerticalScrollBarEnabled(false);
        scenic_spots_detail_webview.setVerticalScrollbarOverlay(false);
        scenic_spots_detail_webview.setHorizontalScrollBarEnabled(false);
        scenic_spots_detail_webview.setHorizontalScrollbarOverlay(false);
        // The HTML body comes straight from the bean's content field; a null base URL means
        // relative links have no base to resolve against.
        scenic_spots_detail_webview.loadDataWithBaseURL(null, scenicSpotsDetailBean.getContent(), "text/html", "utf-8", null);
        //去这里
        Button scenic_spots_detail_nav = (Button)findViewById(R.id.scenic_spots_detail_nav);
        //报名参加
        Button scenic_spots_detail_apply = (Button)findViewById(R.id.scenic_spots_detail_apply);
        scenic_spots_detail_nav.setOnClickListener(nocl);
        scenic_spots_detail_apply.setOnClickListener(aocl);
        //收藏
        LinearLayout scenic_spots_detail_collect_rl = (LinearLayout)findViewById(R.id.scenic_spots_detail_collect_rl);
        scenic_spots_detail_collect_rl.setOnClickListener(socl);
	}
	
	//地图
	private BaiduMapView baiduMap = new BaiduMapView();
	private OnClickListener nocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String longitude = scenicSpotsDetailBean.getLon();
			String latitude = scenicSpotsDetailBean.getLat();
			String address = scenicSpotsDetailBean.getAddress();
			baiduMap.initMap(ActivityScenicSpotsDetails.this);
			baiduMap.initNavigation(mapCallBack);
			// Requests a location fix with an interval of 1 * 60 * 1000 = 60000 ms; the result
			// arrives later in mapCallBack, so this tap does not wait for it.
			baiduMap.telephoneLocation2(1 * 60 * 1000, ActivityScenicSpotsDetails.this, mapCallBack);
			// The start point is read from coordinates already saved under these preference keys,
			// not from the fix just requested.
			String srcLat = UtilPreference.getStringValue(ActivityScenicSpotsDetails.this, "locationLat");
			String srcLon = UtilPreference.getStringValue(ActivityScenicSpotsDetails.this, "locationLon");
			// With no saved start coordinate, the user gets a "locating, try again" toast and
			// navigation is skipped until a later tap.
			if (srcLat == null || srcLat.trim().isEmpty() || srcLon == null || srcLon.trim().isEmpty()) {
				ToastUtil.showS(ActivityScenicSpotsDetails.this, "正在定位，请稍后再试");
				return;
			}
			//调用百度导航
			//去这里
			baiduMap.baiduNavigation(Double.parseDouble(srcLat), Double.parseDouble(srcLon), "从这里开始", Double.parseDouble(latitude), Double.parseDouble(longitude), address);
		}
	};
	
	
	/**
	 * Only telephoneLocation does work: it sends the user name and the new longitude and latitude
	 * to the coordinate endpoint and ignores both success and failure.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void telephoneLocation(BDLocation location) {
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			String url = "http://www.appserver.example/api/app/event/getcoordinate.php";
			RequestParams params = new RequestParams();
			params.add("username", UtilPreference.getStringValue(ActivityScenicSpotsDetails.this, "userName"));
			params.add("lon", StringUtil.valueOf(lon));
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
		@Override
		public void interestSearch(String lat, String lon, String address) throws Exception {
		}
		@Override
		public void address(BDLocation location) throws Exception {
		}
		@Override
		public void address(ReverseGeoCodeResult reverseGeoCodeResult) throws Exception {
		}
		@Override
		public void navigationStatus(boolean status) {
		}
	};
	
	//报名
	private OnClickListener aocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	//拨打电话
	private OnClickListener cocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String telephone = scenicSpotsDetailBean.getTelephone();
			// ACTION_CALL dials at once rather than opening the dialer, which Android allows only
			// with the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
			ActivityScenicSpotsDetails.this.startActivity(intent);
		}
	};
	
	//收藏
	private OnClickListener socl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Collects by the item id the server returned in the bean, not by the id taken from
			// the intent.
			int itemidd = scenicSpotsDetailBean.getItemid();
			Collection(itemidd);
		}
	};
	
	/**
	 * 打开自动轮播
	 */
	private void setAutoRoll() {
		// Builds the carousel list from thumb plus thumb1 to thumb4. Counting stops at the first
		// empty later thumbnail. Example: thumb1 and thumb2 set, thumb3 empty gives num 3, so the
		// first three images roll. thumb is always included even if empty, and a null thumbnail
		// makes isEmpty throw.
		String[] items = new String[5];
		String thumb = scenicSpotsDetailBean.getThumb();
		String thumb1 = scenicSpotsDetailBean.getThumb1();
		String thumb2 = scenicSpotsDetailBean.getThumb2();
		String thumb3 = scenicSpotsDetailBean.getThumb3();
		String thumb4 = scenicSpotsDetailBean.getThumb4();
		items[0] = thumb;
		items[1] = thumb1;
		items[2] = thumb2;
		items[3] = thumb3;
		items[4] = thumb4;
		int num = 1;
		if (!thumb1.isEmpty()) {
			if (thumb2.isEmpty()) {
				num = 2;
			}else {
				if (thumb3.isEmpty()) {
					num = 3;
				}else {
					if (thumb4.isEmpty()) {
						num = 4;
					}else {
						num = 5;
					}
				}
			}
		}
		// Copies the first num entries so the carousel gets no empty slots past the last image.
		String[] aitems = new String[num];
		for (int i = 0; i < aitems.length; i++) {
			aitems[i] = items[i];
		}
		scenic_spots_detail_viewpager.setItems(aitems);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		String username = UtilPreference.getStringValue(ActivityScenicSpotsDetails.this, "userName");
		String url = "http://www.appserver.example/api/app/attractions/content.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		params.add("username", username);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing or non-integer body makes getInt throw, which lands in the catch
					// and shows the no-data toast. Any body other than 1 leaves the page empty
					// with no message.
					int body = jsonObject.getInt("body");
					if (body == 1) {
						Type listType = new TypeToken<ScenicSpotsDetailBean>() {
						}.getType();
						Gson gson = new Gson();
						// The whole reply, not a nested object, is mapped onto the bean, so its
						// fields are read from the top level of the JSON.
						scenicSpotsDetailBean = gson.fromJson(response, listType);
						setView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityScenicSpotsDetails.this, "没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityScenicSpotsDetails.this, "没有更多数据了");
			}
		});
	}
	
	protected void onResume() {
		super.onResume();
		// Rolling runs only while the page is in the foreground; onPause turns it off again.
		scenic_spots_detail_viewpager.setAllowAutoRoll(true);
	};

	protected void onPause() {
		super.onPause();
		scenic_spots_detail_viewpager.setAllowAutoRoll(false);
	};
	/**
	 * 收藏景区
	 */
	private void Collection(final int itemidd){
		String username = UtilPreference.getStringValue(ActivityScenicSpotsDetails.this, "userName");
		String urlString = "http://www.appserver.example/api/app/collect/addcollect.php";
		RequestParams params = new RequestParams();
		// Sent as a fixed value together with the item id and user name.
		params.add("mid", "25");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
				JSONObject jsonObject = new JSONObject(response);
				int body = jsonObject.getInt("body");
					// On body 1 the server message is shown, the item id is saved under
					// scenicdetailsitemid, and the handler repaints the star. On body 0 only the
					// message is shown, and other values do nothing.
					if (body == 1) {
						String msg = jsonObject.getString("msg");
						ToastUtil.showS(ActivityScenicSpotsDetails.this, msg);
						UtilPreference.saveInt(ActivityScenicSpotsDetails.this, "scenicdetailsitemid", itemidd);
						handler.sendEmptyMessage(SUCCESS);
					}else if (body == 0) {
						String msg = jsonObject.getString("msg");
						ToastUtil.showS(ActivityScenicSpotsDetails.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityScenicSpotsDetails.this, "收藏失败，请稍后再试");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityScenicSpotsDetails.this, "收藏失败，请稍后再试");
			}
		});
	}
	private int SUCCESS = 1;
	/**
	 * Created with the no-argument constructor in a field initializer, so it is bound to the
	 * looper of the thread building the activity. handleMessage ignores msg.what and always shows
	 * the filled star.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			scenic_spots_detail_collect.setBackgroundResource(R.drawable.pentagon_select);
		};
	};
}
