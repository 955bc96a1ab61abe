package cn.velnorex.mobile.carservice.activity;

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
import cn.velnorex.mobile.carservice.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.carservice.model.ProductInformationDetailBean;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.carservice.widget.BaiduMapView.MapCallBack;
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

public class ShowProductDetails extends Activity {
	private TextView						service_product_title;									//产品信息名称
	private TextView						service_product_price;									//产品信息价格
	private LinearLayout					service_product_collect;									//产品信息收藏
	private TextView						service_product_star;									//产品信息星级
	private MyWebViewNoScroll									service_product_content;								//产品信息详情
	private TextView						service_product_nav;									//产品信息导航
	private TextView						service_product_call;									//产品信息打电话
	private LinearLayout					service_product_company_ll;								//产品信息企业相关
	private TextView						service_product_company;								//产品信息企业名称
	private AutoRollLayoutOfHttp							service_product_vp;
	private int                             intExtra;                                               //接收到的产品信息ID
	private ProductInformationDetailBean 	productDetailBeans;
	private OnClickListener					bocl	=	new OnClickListener(){						//返回
		@Override
		public void onClick(View v) {
			finish();
		}};
		private OnClickListener					soocl	=	new OnClickListener(){						//公司企业店
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShowProductDetails.this,ActivityCompanyStore.class);
				// The company store screen receives userid as a String extra.
				intent.putExtra("userid", String.valueOf(productDetailBeans.getUserid()));
				startActivity(intent);
			}};
			private BaiduMapView baiduMap = new BaiduMapView();
			private OnClickListener nocl = new OnClickListener(){                              //导航
				@Override
				public void onClick(View v) {
					String longitude=productDetailBeans.getLongitude();				//经度
					String latitude=productDetailBeans.getLatitude();				//纬度
					String address=productDetailBeans.getAddress();					//地址
					if(longitude!=null && !longitude.isEmpty() && latitude!=null && !latitude.isEmpty()){
						//手机定位
						baiduMap.initMap(ShowProductDetails.this);
						baiduMap.initNavigation(mapCallBack);
						// 60*1000 is 60000.
						baiduMap.telephoneLocation2(60*1000, ShowProductDetails.this, mapCallBack);
						//导航
						String srcLat = UtilPreference.getStringValue(ShowProductDetails.this, "locationLat");
						String srcLon = UtilPreference.getStringValue(ShowProductDetails.this, "locationLon");
						// Navigation starts from the position stored under "locationLat" and
						// "locationLon". The location request just started is not waited for, so
						// until a position has been stored this only shows the toast and returns.
						if(StringUtil.isBlank(srcLat)||StringUtil.isBlank(srcLon)){
							//尚未获取到当前位置
							ToastUtil.showS(ShowProductDetails.this, "暂时没有数据，请稍后再试哦");
							return;
						}
						// Both points are passed latitude first, then longitude. Every coordinate
						// string must be numeric, or Double.parseDouble throws
						// NumberFormatException.
						baiduMap.baiduNavigation(Double.parseDouble(srcLat),Double.parseDouble(srcLon),"从这里开始",Double.parseDouble(latitude),Double.parseDouble(longitude),address);
					}else{
						ToastUtil.showS(ShowProductDetails.this, "没有找到坐标，无法导航");
					}
				}
			};
			private BaiduMapView.MapCallBack mapCallBack = new MapCallBack() {
				@Override
				public void navigationStatus(boolean status) {}

				@Override
				public void address(BDLocation location) throws Exception {}

				@Override
				public void interestSearch(String lat, String lon, String address)
						throws Exception {}

				//手机定位 回调
				@Override
				public void telephoneLocation(BDLocation location) {
					// The position is only sent to the server; the response and any failure are
					// ignored.
					double lon = location.getLongitude();
					double lat = location.getLatitude();
					//存储定位到服务器
					String urlString = "http://www.autoapp.example/api/app/event/getcoordinate.php";
					RequestParams params = new RequestParams();
					params.add("username", UtilPreference.getStringValue(ShowProductDetails.this, "userName"));
					params.add("lon", StringUtil.valueOf(lon));      //经度
					params.add("lat", StringUtil.valueOf(lat));		//纬度
					HttpUtil.get(urlString, params, new RequestListener() {
						@Override
						public void success(String json) {
						}

						@Override
						public void failed(Throwable error) {
						}
					});
				}
				@Override
				public void address(ReverseGeoCodeResult result) throws Exception {}

			};
			private OnClickListener                 cocl             = new OnClickListener() {            //打电话
				@Override
				public void onClick(View v) {
					String telephone=productDetailBeans.getTelephone();
					if (telephone!=null && !telephone.isEmpty()) {
						// ACTION_CALL dials at once, without the dialer confirming, and needs the
						// CALL_PHONE permission.
						Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));//直接拨打该电话号码
						startActivity(dialIntent);
					} else {
						ToastUtil.showS(ShowProductDetails.this, "电话号码为空");
					}
				}
			};
			//产品详情收藏  星形按钮点击事件
			private OnClickListener		socl			=	new OnClickListener() {
				@Override
				public void onClick(View v) {
					 int  itemidd=productDetailBeans.getItemid();//产品信息的itemid
					 Collection(itemidd);										
				}     
			};
			
			private ImageView			service_product_img_collect;
			private int					SUCCESS			=	1;
			//收藏成功后更新收藏图标
			private Handler  handler=new Handler(){
		        public void handleMessage(Message msg) {
		        	service_product_img_collect.setBackgroundResource(R.drawable.pentagon_select);
		        };
		    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carservice_product_details);
		intExtra=getIntent().getIntExtra("itemid", 0);                        //接收到传递过来的数据
		// 0 is the default when no "itemid" extra was passed. In that case no view is bound and
		// nothing is requested, so later code must allow for null views.
		if (intExtra==0) {
			ToastUtil.showS(ShowProductDetails.this, "暂时没有数据，请稍后再试哦");
		}else{
		
		Button service_product_back = (Button) findViewById(R.id.service_product_back);
		service_product_vp = (AutoRollLayoutOfHttp) findViewById(R.id.service_product_vp);
		service_product_title=(TextView)findViewById(R.id.service_product_title);
		service_product_price=(TextView)findViewById(R.id.service_product_price);
		service_product_collect=(LinearLayout)findViewById(R.id.service_product_collect);
		service_product_img_collect=(ImageView)findViewById(R.id.service_product_img_collect);
		service_product_star=(TextView)findViewById(R.id.service_product_star);
		service_product_content=(MyWebViewNoScroll)findViewById(R.id.service_product_content);
		service_product_nav =  (TextView)findViewById(R.id.service_product_nav);					   //导航
		service_product_call =  (TextView)findViewById(R.id.service_product_call);			//打电话
		service_product_company_ll=(LinearLayout)findViewById(R.id.service_product_company_ll);
		service_product_company=(TextView)findViewById(R.id.service_product_company);
		service_product_back.setOnClickListener(bocl);
		//发送详情数据请求
		initData();	
		}
		
	}

	private void initData() {
		String username = UtilPreference.getStringValue(this, "userName");
		final String urlString = "http://www.autoapp.example/api/app/product/content.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(intExtra));
		params.add("username", username);
		HttpUtil.get(urlString, params, new RequestListener() {
			
			@Override
			public void success(String json) {
				//获取json根节点下的状态码
				try {
					JSONObject parentJson = new JSONObject(json);
					// "body" is the status code; 0 means there is no detail, and "msg" holds the
					// text to show. Nav and call had no listeners before initView, so here they
					// only become non-clickable.
					int parentCode = parentJson.getInt("body");   
					//没有拿到数据，直接返回
					if(parentCode==0){                                                       //有没有详情数据
						service_product_nav.setClickable(false);
						service_product_call.setClickable(false);
						ToastUtil.showS(ShowProductDetails.this, parentJson.getString("msg"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ShowProductDetails.this, "暂时没有数据，请稍后再试哦");
					return;
				}
				Type listType = new TypeToken<ProductInformationDetailBean>(){}.getType();
				Gson gson = new Gson();
				//解析产品详情
				productDetailBeans = gson.fromJson(json, listType);
				initView();         //初始化页面UI
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ShowProductDetails.this, "暂时没有数据，请稍后再试哦");
			}
		});
	}

	/**
	 * Click listeners are attached only here, after productDetailBeans has been set, because every
	 * handler reads it.
	 */
	private void initView() {
		service_product_nav.setOnClickListener(nocl);
		service_product_call.setOnClickListener(cocl);
		service_product_collect.setOnClickListener(socl);
		service_product_company_ll.setOnClickListener(soocl);
		setAutoRoll();
		service_product_title.setText(productDetailBeans.getTitle());           //产品信息的标题
		service_product_company.setText(productDetailBeans.getCompany());       //产品信息对应的公司
		double price=Double.parseDouble(productDetailBeans.getPrice());			//产品信息的价格
		// A price below 0.1 shows "面议". For example, "0" gives 面议, "12.5" gives "12.5元" and "12"
		// gives "12.0元", because a double is concatenated.
		if(price<0.1){
			service_product_price.setText("面议");
		}else{
			service_product_price.setText(price+"元");
		}
		service_product_star.setText(productDetailBeans.getStar()+"星");		//产品信息星级
		int  collect=productDetailBeans.getCollect();                        //产品信息的收藏值
		// Only 1 counts as collected; any other value shows the plain icon.
		if (collect==1) {
			service_product_img_collect.setBackgroundResource(R.drawable.pentagon_select);
		}else{
			service_product_img_collect.setBackgroundResource(R.drawable.pentagon);
		}
		//详情规格显示设置，并隐藏水平和垂直滚动条
		WebSettings settings = service_product_content.getSettings();
		settings.setJavaScriptEnabled(true);
		//单列布局显示网页内容
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired, and goes to
		// the network only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//是否显示滚动条
		service_product_content.setVerticalScrollBarEnabled(false);
		service_product_content.setVerticalScrollbarOverlay(false);
		service_product_content.setHorizontalScrollBarEnabled(false);
		service_product_content.setHorizontalScrollbarOverlay(false);
		// With a null base URL, relative links in the content HTML have nothing to resolve
		// against.
		service_product_content.loadDataWithBaseURL(null, productDetailBeans.getContent(), "text/html", "utf-8", null);			//产品信息的详情规格
	}

	/**
	 * The carousel takes thumb, then thumb1 to thumb4 up to the first empty one. thumb is always
	 * included even if empty. For example, if thumb2 is empty, the items are [thumb, thumb1] even
	 * when thumb3 is set. thumb1 to thumb4 must be non-null for isEmpty.
	 */
	private void setAutoRoll() {
		String[]	items;
		String[]	items1	=	new String[5];
		String		thumb	=	productDetailBeans.getThumb();	
		String		thumb1	=	productDetailBeans.getThumb1();	
		String		thumb2	=	productDetailBeans.getThumb2();	
		String		thumb3	=	productDetailBeans.getThumb3();	
		String		thumb4	=	productDetailBeans.getThumb4();	
		items1[0]	=	thumb;
		items1[1]	=	thumb1;
		items1[2]	=	thumb2;
		items1[3]	=	thumb3;
		items1[4]	=	thumb4;
		if (thumb1.isEmpty()){
			items = new String[1];	
			
		}else if(thumb2.isEmpty()){
			items = new String[2];	
	
		}else if (thumb3.isEmpty()) {
			items = new String[3];	
	
		}else if (thumb4.isEmpty()) {
			items = new String[4];	
			
		}else{
			items = new String[5];	
			
		}
		for(int i = 0; i < items.length; i++){
			items[i] = items1[i];
		}
		service_product_vp.setItems(items);
	}
	private  void Collection(final int  itemidd){
		String username = UtilPreference.getStringValue(ShowProductDetails.this, "userName");	
		final String urlString = "http://www.autoapp.example/api/app/collect/addcollect.php";
		final RequestParams params = new RequestParams();
		params.add("mid", "5");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username",username);
		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String json) {
				try {
					JSONObject jsonObject=new JSONObject(json);
					int  body=jsonObject.getInt("body");
					if (body==1) {
						ToastUtil.showS(ShowProductDetails.this, jsonObject.getString("msg"));
						// Only the last collected itemid is kept; each success overwrites it.
						UtilPreference.saveInt(ShowProductDetails.this, "savemyproductitemid",itemidd);
						handler.sendEmptyMessage(SUCCESS);
					}else if (body==0) {
						ToastUtil.showS(ShowProductDetails.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ShowProductDetails.this, "收藏失败，请稍后再试");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ShowProductDetails.this, "收藏失败，请稍后再试"); 
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// service_product_vp stays null when itemid was 0. Auto-roll runs only while the activity
		// is resumed.
		if(service_product_vp!=null){
			service_product_vp.setAllowAutoRoll(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(service_product_vp!=null){
			service_product_vp.setAllowAutoRoll(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// service_product_content stays null when itemid was 0.
		if(service_product_content!=null){
			service_product_content.destroy();
		}
		
	}
}
