/*
 * Shows the detail page of one service outlet that the caller passes in as a serialized object,
 * filling text views and web views from it and copying chosen fields for the action buttons.
 * onCreate reads the data, then initViews sets mContext and loads the image-list page. The map
 * wrapper is built in onResume and released in onPause and onDestroy, so navigation has a map
 * object only while the screen is resumed. Button handlers use the copied fields to open the
 * evaluation or reservation screens, place a call or start route navigation. A reservation result
 * can change the maintenance flag, which goes back to the caller with result code 200 when the
 * user presses back.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velnorex.mobile.carservice.model.FindBranchVO;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.carservice.widget.NavigationHistory;
import cn.velnorex.mobile.carservice.widget.WebViewView;
import cn.velnorex.mobile.service.R;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 网点描述
 */
public class ActivitySiteDetail extends Container {

	private static final String TAG = "网点描述";
	private FindBranchVO object;
	/**
	 * Each field stays null when its source value is blank, and the button handlers test for null
	 * before using it. The ID pair, the name pair and the coordinate pair are each copied only
	 * when both values are non-blank.
	 */
	private String busi_id,busi_name,service_id,service_name,telephone,uris,longitude,latitude,maintainflag;
	private BaiduMapView baiduMap = null;
	// 地图回调对象
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		// Every callback is empty. The wrapper is used here only to launch route navigation, so
		// its location and search results are ignored.
		@Override
		public void address(ReverseGeoCodeResult reverseGeoCodeResult) throws Exception { }

		@Override
		public void interestSearch(String lat, String lon, String address) throws Exception { }

		@Override
		public void navigationStatus(boolean status) { }

		@Override
		public void address(BDLocation address) throws Exception { }

		@Override
		public void telephoneLocation(BDLocation telephoneAddress) { }

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_detail);

		// loadDatas looks views up by ID, so it must run after setContentView.
		loadDatas();
		initViews();
	}
	
	/**
	* 地图初始化
	 */
	private void initMap() {

		baiduMap = new BaiduMapView();
		baiduMap = new BaiduMapView();
		baiduMap.initMap(mContext);
		baiduMap.initNavigation(mapCallBack);
	}

	/**
	 * 读取传入的网点数据并显示
	 */
	private void loadDatas() {
		// The caller must put a FindBranchVO under the key "object".
		object = (FindBranchVO)getIntent().getSerializableExtra("object");
		
		if(!StringUtil.isBlank(object.getFocus())){//关注度
			textView(R.id.attention).setText(object.getFocus());
		}

		if(!StringUtil.isBlank(object.getService_eva())){//星级
			textView(R.id.service_eva).setText(object.getService_eva());
		}

		if(!StringUtil.isBlank(object.getService_price())){//服务价格
			textView(R.id.service_price).setText(new StringBuilder(String.valueOf(object.getService_price())).toString());
		}

		if(!StringUtil.isBlank(object.getService_attitude())){//服务态度得分
			// Scores get "分" appended, so a score of "4.5" shows as "4.5分".
			textView(R.id.service_attitude).setText(new StringBuilder(String.valueOf(object.getService_attitude())).append("分").toString());
		}

		if(!StringUtil.isBlank(object.getInsert_effect())){//优惠得分
			textView(R.id.insert_effect).setText(new StringBuilder(String.valueOf(object.getInsert_effect())).append("分").toString());
		}

		if(!StringUtil.isBlank(object.getService_desc())){//网点服务描述，可能是链接
			showWebView(object.getService_desc());
		}

		if(!StringUtil.isBlank(object.getBusi_id())&& !StringUtil.isBlank(object.getService_id())){//商户id&服务id
			busi_id = object.getBusi_id();
			service_id = object.getService_id();
		}
		
		if(!StringUtil.isBlank(object.getService_name()) && !StringUtil.isBlank(object.getBusi_name())){//网点服务名称
			busi_name = object.getBusi_name();
			service_name = object.getService_name();
		}

		if(!StringUtil.isBlank(object.getService_desc())){//网点服务描述，可能是链接
			showWebView(object.getService_desc());
		}

		if(!StringUtil.isBlank(object.getTele())){//网点电话
			telephone = object.getTele();
		}

		if(!StringUtil.isBlank(object.getFile_path())){//图片路径
			uris = object.getFile_path();
		}

		if(!StringUtil.isBlank(object.getLongitude()) && !StringUtil.isBlank(object.getLatitude())){//地址经纬度
			longitude = object.getLongitude();
			latitude = object.getLatitude();
		}

		
		// Copied with no blank check, so it can be null or empty. It is passed to the reservation
		// screen as it is.
		maintainflag = object.getMaintainflag();//维修保养
	}
	
	/**
	* 显示url链接
	* @param uri
	 */
	private void showWebView(String uri){

		WebViewView mWebViewView = new WebViewView();
		WebView webView = (WebView) findViewById(R.id.webview);
		mWebViewView.setWebView(webView);
		mWebViewView.setContext(mContext);
		mWebViewView.setJS(true);
		uri = uri.contains("http://")?uri:"http://www.autoshop.example/api/app/server/"+uri ;
		mWebViewView.openUrl(uri);
		mWebViewView.alarm404();
	}
	
	/**
	 * 图片
	 */
	protected void openADUrl() {
		
        final WebView webview = (WebView) findViewById(R.id.adImgList);
        // The file path is put in unchanged as the imglist query parameter.
        String urlStart = String.format("http://www.autoshop.example/app_ad/DetailImageList.php?imglist=%s",object.getFile_path());
        webview.getSettings().setJavaScriptEnabled(true);
        
        // The page calls app.back() from a WebView background thread, and views may only be
        // changed on the UI thread, so the work is posted there. The method shrinks the view back
        // to wrap-content and steps back in the history, which undoes the full-screen resize made
        // when a link is opened.
        class JavaScriptInterface{  	      
            @JavascriptInterface
            public void back(){
	        	((Activity)mContext).runOnUiThread(new Runnable() {
	                public void run() {
	       	
	    				ViewGroup.LayoutParams vc = webview.getLayoutParams();
	    				vc.width = ViewGroup.LayoutParams.WRAP_CONTENT;
	    				vc.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    				webview.setLayoutParams(vc);
	    				webview.goBack();
	                }
	            });
            }
        } 
        webview.addJavascriptInterface(new JavaScriptInterface(), "app");
        
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}

			// Each clicked link is loaded in this same view after the view is resized to the
			// screen's pixel size. Returning true tells the WebView that the app has handled the
			// load itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 打开图片时全屏显示
				DisplayMetrics displaymetrics = new DisplayMetrics();  
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);  
				int width = displaymetrics.widthPixels;  
				int  height = displaymetrics.heightPixels;  
				ViewGroup.LayoutParams vc = webview.getLayoutParams();
				vc.width = width;
				vc.height = height;
				view.setLayoutParams(vc);
				
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
		});

		// While a finger is down or moving, the parent is told not to intercept, so the page
		// scrolls inside the web view. On ACTION_UP the parent may intercept again. Returning
		// false still lets the WebView handle the event.
		webview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
        webview.loadUrl(urlStart);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// openADUrl's script bridge casts mContext to Activity, so it is assigned before that
		// call.
		mContext = this;
		textView(R.id.tv_header).setText("详情信息");
		
		openADUrl();
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void comeBack(View v) {
		onBackPressed();
	}
	
	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		Log.d(TAG, "返回");
		
		// The result must be set before super.onBackPressed finishes the activity. It returns the
		// object, including any maintenance flag that a reservation updated.
		setResult(200,new Intent().putExtra("object", object));
		super.onBackPressed();
	}
	
	/**
	 * 查看评价
	 * @param v
	 */
	public void showSeeEvaluate(View v) {
		// loadDatas sets both IDs together, so checking both here covers the case where that pair
		// was skipped.
		if (busi_id != null && service_id != null) {
			startActivity(new Intent(mContext,ActivitySiteEvaluate.class)
					.putExtra("busiId", busi_id)
					.putExtra("serviceId", service_id));//启动网点评价activity
		} else
			showErrorMsg("无法获取商户ID与服务ID，不能查看评价！");
	}
	
	/**
	 * 网点界面，点击导航
	 * @param v
	 */
	public void selectNavigation(View v) {
		Log.d(TAG, "click selectNavigation");
		
		if (longitude != null
				&& latitude != null) {
			Log.d(TAG, "init Navigation");
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					NavigationHistory instance = NavigationHistory.getInstance();
					instance.submit(mContext);

					// The route starts at the caller's "lat"/"lon" extras and ends at the outlet's
					// coordinates. Each point is given as latitude first, then longitude.
					baiduMap.baiduNavigation(Double
							.parseDouble(getIntent()
									.getStringExtra("lat")
									.trim()), Double
							.parseDouble(getIntent()
									.getStringExtra("lon")
									.trim()),"从这里开始", Double
							.parseDouble(latitude.trim()),
							Double.parseDouble(longitude
									.trim()), busi_name);
				}
			});
		} else {
			showErrorMsg("无法获取到此商户经纬度，无法导航！");
		}
	}
	
	/**
	 * 网点界面，点击电话
	 * @param v
	 */
	public void selectTelephone(View v) {

		if (telephone==null) {
			showErrorMsg("无法获取商户电话，暂时不能拨打！！");
		} else {
			// ACTION_CALL dials at once without the dialer's confirmation, and Android allows it
			// only with the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ telephone)));
		}
	}
	
	/**
	* 网点界面，预约服务
	* @param v
	 */
	public void selectOrder(View v) {
		// Request code 1 is the one that onActivityResult matches to accept a returned maintenance
		// flag.
		if(service_id != null && getIntent().getStringExtra("lat") != null && getIntent().getStringExtra("lon") != null){
			startActivityForResult(new Intent(mContext, ActivityReserveInfo.class)
					.putExtra("serviceId", service_id)
					.putExtra("service_name", service_name)
					.putExtra("busi_name", busi_name)
					.putExtra("maintainflag", maintainflag)
					.putExtra("lat", getIntent().getStringExtra("lat"))
					.putExtra("lon", getIntent().getStringExtra("lon"))
					,1);
		} else {
			showErrorMsg("缺少参数，无法预约！");
		}
			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The map is rebuilt on every resume because onPause releases it.
		initMap();
	}

	@Override
	protected void onDestroy() {
		baiduDestory();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Released here as well as in onDestroy. After this call baiduMap is null, so the later
		// onDestroy call does nothing.
		baiduDestory();
	}
	
	/**
	* 销毁百度地图对象，释放内存
	 */
	private void baiduDestory(){
		if (baiduMap != null) {
			baiduMap.onDestory();
			// Clearing the reference makes repeated calls to this method harmless.
			baiduMap = null;
			Log.d(TAG, "百度地图封装卸载成功！");
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 is handled. Other codes, and code 200 with any request code other
		// than 1, are ignored.
		switch (resultCode) {
		case 200:
			if(requestCode == 1){
				
				if (data.getStringExtra("maintainflag") != null) {

					// 预约返回的维修保养标记
					maintainflag = data.getStringExtra("maintainflag");
					
					// Stored in the object so that onBackPressed returns the updated flag to the
					// caller.
					object.setMaintainflag(maintainflag);
				}
			}
			
			break;
		}
	}
}
