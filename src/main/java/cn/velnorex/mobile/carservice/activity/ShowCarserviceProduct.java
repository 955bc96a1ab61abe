/*
 * Shows one service product, fetched by the itemid extra, and lets the user subscribe, navigate
 * there, call, read its comments or add it to favourites. onCreate binds the views only when
 * itemid is non-zero, then initData requests the product. Only after the response is mapped onto
 * productDetailBeans does initView fill the screen and attach the action listeners, since each of
 * them reads that bean. Navigation, location reporting and favouriting each make their own
 * request, and a successful favourite is routed through handler to switch the icon. The lifecycle
 * methods pause the image carousel and release the WebView, checking for views that were never
 * bound.
 */
package cn.velnorex.mobile.carservice.activity;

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
import cn.velnorex.mobile.carservice.model.ProductDetailBean;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.carservice.widget.MyWebViewNoScroll;
import cn.velnorex.mobile.service.R;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCarserviceProduct extends Activity {
	private AutoRollLayoutOfHttp service_product_vp;
	private TextView service_product_title;
	private TextView service_product_price;
	private Button service_product_btn;
	private TextView service_product_star;
	private TextView service_product_qstar;
	private TextView service_product_astar;
	private MyWebViewNoScroll service_product_content;
	private TextView service_product_nav;
	private TextView service_product_call;
	private TextView service_product_message;
	private LinearLayout service_product_collect;
	private ImageView service_product_img_collect;
	/**
	 * Item id from the Intent; 0, the default when the extra is absent, is treated as no product.
	 */
	private int intExtra;
	
	/**
	 * Null until initData maps a response whose body is not 0; every action listener reads it.
	 */
	private ProductDetailBean productDetailBeans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carservice_product);
		intExtra = getIntent().getIntExtra("itemid", 0);
		// With no item id only a toast appears: no views are bound and no request is made, which
		// is why the lifecycle methods below check for null.
		if(intExtra == 0){
			ToastUtil.showS(this, "暂时没有数据，请稍后再试哦");
		}else{
			Button service_product_back = (Button) findViewById(R.id.service_product_back);
			service_product_vp = (AutoRollLayoutOfHttp) findViewById(R.id.service_product_vp);
			service_product_title = (TextView) findViewById(R.id.service_product_title);
			service_product_price = (TextView) findViewById(R.id.service_product_price);
			service_product_btn = (Button) findViewById(R.id.service_product_btn);
			service_product_star = (TextView) findViewById(R.id.service_product_star);
			service_product_qstar = (TextView) findViewById(R.id.service_product_qstar);
			service_product_astar = (TextView) findViewById(R.id.service_product_astar);
			service_product_content = (MyWebViewNoScroll) findViewById(R.id.service_product_content);
			service_product_nav = (TextView) findViewById(R.id.service_product_nav);
			service_product_call = (TextView) findViewById(R.id.service_product_call);
			service_product_message = (TextView) findViewById(R.id.service_product_message);
			service_product_collect = (LinearLayout) findViewById(R.id.service_product_collect);
			service_product_img_collect = (ImageView) findViewById(R.id.service_product_img_collect); 
			
			//监听
			service_product_back.setOnClickListener(backClickListener);
			
			initData();
		}
	}
	/*初始化数据*/
	private void initData() {
		String username = UtilPreference.getStringValue(ShowCarserviceProduct.this,"userName");
		String urlString = "http://www.service-host.example/api/app/server/content.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(intExtra));
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// getInt throws when body is missing or not numeric, landing in the catch; a
					// body of 0 means no product, so the actions are made unclickable and the
					// server message shown.
					int body = result.getInt("body");
					if(body == 0){
						service_product_message.setClickable(false);
						service_product_btn.setClickable(false);
						service_product_nav.setClickable(false);
						service_product_call.setClickable(false);
						ToastUtil.showS(ShowCarserviceProduct.this, result.getString("msg"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ShowCarserviceProduct.this, "暂时没有数据，请稍后再试哦");
					return;
				}
				Type listType = new TypeToken<ProductDetailBean>() {}.getType();
				Gson gson = new Gson();
				// Any body other than 0 continues here, and the whole response, not a nested
				// field, is mapped onto ProductDetailBean.
				productDetailBeans = gson.fromJson(response, listType);
				//设置数据
				initView();
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ShowCarserviceProduct.this, "暂时没有数据，请稍后再试哦");
				return;
			}
		});
	}
	private void initView() {
		//监听
		service_product_btn.setOnClickListener(subscribeClickListener);
		service_product_nav.setOnClickListener(navClickListener);
		service_product_call.setOnClickListener(callClickListener);
		service_product_message.setOnClickListener(messageClickListener);
		service_product_collect.setOnClickListener(collectClickListener);
		
		
		setAutoRoll();
		int collect = productDetailBeans.getCollect();
		// A collect of 1 marks the item as already a favourite and shows the selected icon; any
		// other value shows the plain one.
		if(collect == 1){
			service_product_img_collect.setBackgroundResource(R.drawable.pentagon_select);
		}else{
			service_product_img_collect.setBackgroundResource(R.drawable.pentagon);
		}
		service_product_title.setText(productDetailBeans.getTitle());
		
		double price = productDetailBeans.getPrice();
		// Anything below 0.1 counts as no price and shows a fixed label; for example 0.0 gives the
		// label and 12.5 gives "12.5元".
		if(price < 0.1){
			service_product_price.setText("面议");
		}else{
			service_product_price.setText(String.valueOf(price)+"元");
		}
		service_product_star.setText(String.valueOf(productDetailBeans.getStar())+"星");
		service_product_qstar.setText(String.valueOf(productDetailBeans.getQstar())+"星");
		service_product_astar.setText(String.valueOf(productDetailBeans.getAstar())+"星");
		WebSettings settings = service_product_content.getSettings();
		settings.setJavaScriptEnabled(true);//支持JS
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		service_product_content.setVerticalScrollBarEnabled(false);
		service_product_content.setVerticalScrollbarOverlay(false);  
		service_product_content.setHorizontalScrollBarEnabled(false); 
		service_product_content.setHorizontalScrollbarOverlay(false); 
		
		// The product HTML is loaded as a string with a null base URL, so relative links in it
		// have no host to resolve against.
		service_product_content.loadDataWithBaseURL(null, productDetailBeans.getContent(), "text/html", "utf-8", null);
	}

	private void setAutoRoll(){
		String[] allThumbs = new String[5];//所有需要渲染图片的地址
		int thumbItemsNum = 1;
		String thumb = productDetailBeans.getThumb();
		String thumb1 = productDetailBeans.getThumb1();
		String thumb2 = productDetailBeans.getThumb2();
		String thumb3 = productDetailBeans.getThumb3();
		String thumb4 = productDetailBeans.getThumb4();
		allThumbs[0] = thumb;
		allThumbs[1] = thumb1;
		allThumbs[2] = thumb2;
		allThumbs[3] = thumb3;
		allThumbs[4] = thumb4;
		/*计算出需要渲染图片的数量*/
		if(!thumb1.isEmpty()){
			if(thumb2.isEmpty()){
				thumbItemsNum = 2;
			}else if(thumb3.isEmpty()){
				thumbItemsNum = 3;
			}else if(thumb4.isEmpty()){
				thumbItemsNum = 4;
			}else{
				thumbItemsNum = 5;
			}
		}
		// Copies only the counted prefix of allThumbs, so the carousel gets exactly thumbItemsNum
		// addresses.
		String[] items = new String[thumbItemsNum];
		for (int i = 0; i < thumbItemsNum; i++) {
			items[i] = allThumbs[i];
		}
		service_product_vp.setItems(items);
	}
	//跳转到订阅界面
	private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intents = new Intent(ShowCarserviceProduct.this, ActivityCarserviceSubscribe.class);
			intents.putExtra("company", productDetailBeans.getCompany());
			intents.putExtra("title", productDetailBeans.getTitle());
			intents.putExtra("itemId", productDetailBeans.getItemid());
			startActivity(intents);
		}
	};
	//跳转到地图 在地图导航条上，触发百度地图，并导航到服务点
	private BaiduMapView baiduMap = new BaiduMapView();
	private View.OnClickListener navClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String longitude = productDetailBeans.getLongitude();
			String latitude = productDetailBeans.getLatitude();
			String address = productDetailBeans.getAddress();
			// Starts the map, navigation and a location request that report to mapCallBack; the
			// route itself is built from the coordinates read from preferences below.
			baiduMap.initMap(ShowCarserviceProduct.this);
			baiduMap.initNavigation(mapCallBack);
			baiduMap.telephoneLocation2(60 * 1000, ShowCarserviceProduct.this, mapCallBack);
			String srcLat = UtilPreference.getStringValue(ShowCarserviceProduct.this, "locationLat");
			String srcLon = UtilPreference.getStringValue(ShowCarserviceProduct.this, "locationLon");
			double srcLatD, srcLonD, dstLatD, dstLonD;
			// Double.parseDouble throws NumberFormatException on malformed text and
			// NullPointerException on null, so a missing stored location or product coordinate
			// ends in the same toast with no navigation.
			try {
				srcLatD = Double.parseDouble(srcLat);
				srcLonD = Double.parseDouble(srcLon);
				dstLatD = Double.parseDouble(latitude);
				dstLonD = Double.parseDouble(longitude);
			} catch (NumberFormatException e) {
				ToastUtil.showS(ShowCarserviceProduct.this, "暂时没有数据，请稍后再试哦");
				return;
			} catch (NullPointerException e) {
				ToastUtil.showS(ShowCarserviceProduct.this, "暂时没有数据，请稍后再试哦");
				return;
			}
			// Routes from the stored locationLat/locationLon pair to the product's latitude and
			// longitude, labelled with its address.
			baiduMap.baiduNavigation(srcLatD, srcLonD, "从这里开始", dstLatD, dstLonD, address);
		}
	};
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		
		@Override
		public void telephoneLocation(BDLocation location) {//更新位置信息
			// Each location fix is sent to the server with the user name; the reply and any
			// failure are ignored.
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			String url = "http://www.service-host.example/api/app/event/getcoordinate.php";
			RequestParams params = new RequestParams();
			params.add("username", UtilPreference.getStringValue(ShowCarserviceProduct.this, "userName"));
			params.add("lon", StringUtil.valueOf(lon));
			params.add("lat", StringUtil.valueOf(lat));
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
				}
				@Override
				public void failed(Throwable error) {
					//网络请求error
				}
			});
		}
		@Override
		public void navigationStatus(boolean isSuccess) {
			
		}
		@Override
		public void interestSearch(String srcLat, String srcLon, String address) throws Exception {
			
		}
		@Override
		public void address(BDLocation location) throws Exception {
			
		}
		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
			
		}
	};
	//跳转到拨打电话
	private View.OnClickListener callClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String telephone = productDetailBeans.getTelephone();
			// ACTION_CALL dials at once instead of opening the dialer, which Android allows only
			// with the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telephone));
			startActivity(intent);
		}
	};
	//收藏
	private View.OnClickListener collectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int itemidd = productDetailBeans.getItemid();
			Collection(itemidd);
		}
	};
	/**
	 * Sent as the message code, though handleMessage reacts the same way to any message.
	 */
	private int SUCCESS = 1;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Switches the favourite icon to selected; reached after a body of 1 from the
			// favourite request.
			service_product_img_collect.setBackgroundResource(R.drawable.pentagon_select);
		}
	};
	private void Collection(final int itemidd) {
		
		String username = UtilPreference.getStringValue(ShowCarserviceProduct.this,"userName");
		String urlString = "http://www.service-host.example/api/app/collect/addcollect.php";
		RequestParams params = new RequestParams();
		params.add("mid", "19");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
		
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					// A body of 1 stores this itemid under savemyitemid, replacing any earlier
					// value, and flips the icon through handler; 0 only shows the message; any
					// other body does nothing; bad JSON shows the failure toast.
					if(body == 1){
						ToastUtil.showS(ShowCarserviceProduct.this, jsonObject.getString("msg"));
						UtilPreference.saveInt(ShowCarserviceProduct.this, "savemyitemid", itemidd);
						handler.sendEmptyMessage(SUCCESS);
						return;
					}else if(body == 0){
						ToastUtil.showS(ShowCarserviceProduct.this, jsonObject.getString("msg"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ShowCarserviceProduct.this, "收藏失败，请稍后再试");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ShowCarserviceProduct.this, "收藏失败，请稍后再试");
			}
		});
		
	}
	//跳转到所有的评论
	private View.OnClickListener messageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShowCarserviceProduct.this,ActivitYevaluateList.class);
			intent.putExtra("itemid", productDetailBeans.getItemid());
			startActivity(intent);
		}
	};
	//标题返回
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Null when onCreate returned early for a missing itemid; otherwise the carousel rolls
		// only while the screen is in the foreground.
		if(service_product_vp != null){
			service_product_vp.setAllowAutoRoll(true);
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		if(service_product_vp != null){
			service_product_vp.setAllowAutoRoll(false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView; it is null in the same early-return case as onResume.
		if(service_product_content!=null){  
            service_product_content.destroy();  
        }  
	}
}
