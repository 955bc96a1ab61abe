/*
 * Shows one product's details: onCreate reads the item id and requests the product from the
 * server, and a successful reply is parsed into NewProductDetailsBean and then drives every later
 * view and action. initView fills the header fields, the image carousel and a four-page ViewPager
 * whose fragments get their data through argument Bundles, and tab taps and page swipes are kept
 * in step through doSelect and the show* callbacks. The bottom bar offers navigation from the
 * saved current location, a phone call, buying, and a guarded favourite request whose success is
 * shown through a Handler. Most click handlers read newProductDetailsBean, so they are only wired
 * up after the data has arrived.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.owner.adapter.AdapterChangePager;
import cn.velnorex.mobile.owner.fragment.FragmentProductAboutus;
import cn.velnorex.mobile.owner.fragment.FragmentProductMsg;
import cn.velnorex.mobile.owner.fragment.FragmentProductProduct;
import cn.velnorex.mobile.owner.fragment.FragmentProductService;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.NewProductDetailsBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.AutoHeightViewPager;
import cn.velnorex.mobile.owner.widget.AutoRollLayoutOfHttp;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the nav, call, buy, favourite and tab views inside
 * initView, so none of those views respond before the product data loads.
 */
public class ActivityNewProductDetails extends Container implements View.OnClickListener{
	/**
	 * 切换的控件
	 */
	private TextView[] tabs = new TextView[4];
	/**
	 * viewpager的fragment容器
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentProductAboutus fragmentProductAboutus;
	private FragmentProductProduct fragmentProductProduct;
	private FragmentProductService fragmentProductService;
	private FragmentProductMsg fragmentProductMsg;
	private ImageView product_details_img_collect;//收藏图片
	private ScrollView product_details_scrollview;//ScrollView父
	private AutoHeightViewPager product_details_viewpager;//ViewPager四个总界面
	//初始化AutoRoll控件
	private AutoRollLayoutOfHttp product_details_vp;
	/**
	 * Stays 0 when the launching Intent has no extras, because getInt falls back to 0 for a
	 * missing key.
	 */
	private int itemid;//接收跳转时传过来的id
	/**
	 * Null until the first successful server reply; initView, setAutoRoll, onClick, doCall and
	 * doNav all read it without a null check.
	 */
	private NewProductDetailsBean newProductDetailsBean;//服务器给客户端传过来的值
	//返回的方法
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_product_details);
		//加入Activity管理器
		MyActivityManager.getInstance().addActivity(this);
		// The item id must arrive as an int extra named "itemid"; a value stored under another
		// type is not read here.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			itemid = bundle.getInt("itemid");
		}
		
		
		//初始化标题控件
		initTitle();
		// Looked up in onCreate rather than initView because onResume and onPause use it before
		// the server reply may have arrived.
		product_details_vp = (AutoRollLayoutOfHttp) findViewById(R.id.product_details_vp);
		//请求服务器数据
		initData();
	}
	//请求服务器数据
	private void initData() {	
		String urlString ="http://api.carshop.example/api/app/product/content.php";
		RequestParams params = new RequestParams();
		String username = UtilPreference.getStringValue(mContext, "username");
		// The query carries the item id, the saved user name and a fixed fromid; the reply is
		// expected to include the user's favourite state for this item.
		params.add("itemid", String.valueOf(itemid));
		params.add("username",username);
		params.add("fromid", "2");
		HttpUtil.get(urlString, params,new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getInt throws JSONException when "body" is missing or not numeric; the catch
					// below only logs it, so the page stays unpopulated.
					int body = jsonObject.getInt("body");
					//返回1成功 返回数据
					if(body==1){						
						Type listType = new TypeToken<NewProductDetailsBean>(){}.getType();
						Gson gson = new Gson();
						// The whole response is mapped onto the bean, so the bean's field names
						// must match the top-level keys of the reply.
						newProductDetailsBean = gson.fromJson(response,listType);
						initView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failed(Throwable error) {
				
			}
		});
	}
	//自定义初始化控件的方法
	private void initView() {
		// The carousel comes first so images start loading before the rest of the layout is
		// filled.
		setAutoRoll();
		View service_product_nav = findViewById(cn.velnorex.mobile.chat.R.id.service_product_nav);
		View service_product_call = findViewById(cn.velnorex.mobile.chat.R.id.service_product_call);
		service_product_nav.setOnClickListener(this);
		service_product_call.setOnClickListener(this);
		//立即购买
		TextView service_product_buy = (TextView)findViewById(R.id.service_product_buy);
		//单价
		TextView product_details_price = (TextView)findViewById(R.id.product_details_price);
		String price = newProductDetailsBean.getPrice();
		// Exactly "0.00" counts as no set price: both the price and the buy button show a fixed
		// label instead, and the buy button gets no click listener, so onClick never receives
		// service_product_buy in that case.
		if(price.equals("0.00")){
			product_details_price.setText("面议");
			service_product_buy.setText("面议");
			service_product_buy.setClickable(false);
			service_product_buy.setBackgroundColor(getResources().getColor(R.color.dark_line));
		}else{
			product_details_price.setText(price);
			service_product_buy.setOnClickListener(this);
		}
		//是否已经收藏:0表示没收藏 1表示已经收藏
		View product_details_collect = findViewById(R.id.product_details_collect);
		product_details_collect.setOnClickListener(this);
		product_details_img_collect = (ImageView) findViewById(R.id.product_details_img_collect);
		//好评总数
		TextView product_details_totalstar = (TextView)findViewById(R.id.product_details_totalstar);
		product_details_totalstar.setText(String.valueOf(newProductDetailsBean.getTotal_star()));
		//判断收藏
		int collect = newProductDetailsBean.getCollect();
		// 1 means already favourited; every other value shows the unselected icon.
		if(collect==1){
			//已经收藏
			product_details_img_collect.setBackgroundResource(R.drawable.pentagon_select);
		}else{
			product_details_img_collect.setBackgroundResource(R.drawable.pentagon);
		}
		//中间viewpager控件
		product_details_viewpager = (AutoHeightViewPager) findViewById(R.id.product_details_viewpager);
		//小标题
		View product_details_subheading_ll = findViewById(R.id.product_details_subheading_ll);
		String subheading = newProductDetailsBean.getSubheading();
		// Optional header rows are hidden when blank so the layout closes up instead of showing an
		// empty label.
		if(StringUtil.isBlank(subheading)){
			//小标题为空
			product_details_subheading_ll.setVisibility(View.GONE);
		}else{
			//小标题
			TextView product_details_subheading = (TextView) findViewById(R.id.product_details_subheading);
			product_details_subheading.setText(subheading);
		}
		//标题
		TextView product_details_title = (TextView)findViewById(R.id.product_details_title);
		product_details_title.setText(newProductDetailsBean.getTitle());
		//型号
		TextView product_details_models = (TextView)findViewById(R.id.product_details_models);
		product_details_models.setText(newProductDetailsBean.getModels());
		//品牌厂商
		TextView product_details_brand = (TextView)findViewById(R.id.product_details_brand);
		View product_details_brand_ll = findViewById(R.id.product_details_brand_ll);
		String brand = newProductDetailsBean.getBrand();
		if(StringUtil.isBlank(brand)){
			//为空 隐藏此项
			product_details_brand_ll.setVisibility(View.GONE);
		}else{
			// Set explicitly to VISIBLE so a repeated initView undoes an earlier GONE.
			product_details_brand_ll.setVisibility(View.VISIBLE);
			product_details_brand.setText(brand);
		}
		//包装单位
		TextView product_details_unit = (TextView)findViewById(R.id.product_details_unit);
		View product_details_unit_ll = findViewById(R.id.product_details_unit_ll);
		String unit = newProductDetailsBean.getUnit();
		if(StringUtil.isBlank(unit)){
			//为空 隐藏此项
			product_details_unit_ll.setVisibility(View.GONE);
		}else{
			product_details_unit_ll.setVisibility(View.VISIBLE);
			product_details_unit.setText(unit);
		}
		//ScrollView父
		product_details_scrollview = (ScrollView) findViewById(R.id.product_details_scrollview);
		//四个切换界面
		TextView product_details_aboutus = (TextView)findViewById(R.id.product_details_aboutus);
		TextView product_details_product = (TextView)findViewById(R.id.product_details_product);
		TextView product_details_service = (TextView)findViewById(R.id.product_details_service);
		TextView product_details_msg = (TextView)findViewById(R.id.product_details_msg);
		tabs[0] = product_details_aboutus;
		tabs[1] = product_details_product;
		tabs[2] = product_details_service;
		tabs[3] = product_details_msg;
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		tabs[2].setOnClickListener(this);
		tabs[3].setOnClickListener(this);
		//viewpager区域
		//清楚以前的加载的View
		product_details_viewpager.removeAllViews();
		//清除以前缓存的数据
		fragments.clear(); 
		//关于我们
		fragmentProductAboutus = new FragmentProductAboutus();
		Bundle bundle = new Bundle();
		// The About page gets the description, address and phone number; the Product page gets no
		// arguments.
		bundle.putString("content", newProductDetailsBean.getContent());
		bundle.putString("address", newProductDetailsBean.getAddress());
		bundle.putString("telephone", newProductDetailsBean.getTelephone());
		fragmentProductAboutus.setArguments(bundle);
		fragments.add(fragmentProductAboutus);
		
		//产品 
		fragmentProductProduct = new FragmentProductProduct();
		fragments.add(fragmentProductProduct);
		//售后
		fragmentProductService = new FragmentProductService();
		Bundle aftermarket_bundle = new Bundle();
		String aftermarket = newProductDetailsBean.getAftermarket();
		aftermarket_bundle.putString("aftermarket", aftermarket);
		fragmentProductService.setArguments(aftermarket_bundle);
		fragments.add(fragmentProductService);
		//留言
		fragmentProductMsg = new FragmentProductMsg();
		Bundle msg_bundle = new Bundle();
		// This local String hides the int field of the same name; the Message page receives the id
		// string from the server reply, not the launch extra.
		String itemid = newProductDetailsBean.getItemid();
		msg_bundle.putString("itemid", itemid);
		fragmentProductMsg.setArguments(msg_bundle);
		fragments.add(fragmentProductMsg);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		AdapterChangePager adapter = new AdapterChangePager(fragmentManager, fragments);
		product_details_viewpager.setAdapter(adapter);
		// A limit of 3 keeps all four pages alive, since any page has at most three neighbours, so
		// switching tabs never recreates a fragment.
		product_details_viewpager.setOffscreenPageLimit(3);//预加载效果，
		adapter.notifyDataSetChanged();
		// The listener keeps the tab highlight and the fragment show callbacks in step with swipes
		// as well as tab taps.
		product_details_viewpager.setOnPageChangeListener(opcl);	
		//滚到顶部
		product_details_scrollview.scrollTo(0, 0);
		product_details_scrollview.smoothScrollTo(0, 0);
		
	}
	/**
	 * 设置轮播图数据
	 */
	private void setAutoRoll(){
		// Starts at 1 so the main thumbnail is always shown, even when no extra images exist.
		int l = 1;
		String[] strings2 = new String[5];
		String thumb = newProductDetailsBean.getThumb();
		String thumb1 = newProductDetailsBean.getThumb1();
		String thumb2 = newProductDetailsBean.getThumb2();
		String thumb3 = newProductDetailsBean.getThumb3();
		String thumb4 = newProductDetailsBean.getThumb4();
		strings2[0] = thumb;
		strings2[1] = thumb1;
		strings2[2] = thumb2;
		strings2[3] = thumb3;
		strings2[4] = thumb4;
		// The count stops at the first empty extra image, so gaps are never shown; for example
		// with thumb1 and thumb2 set and thumb3 empty, l becomes 3 and the carousel gets thumb,
		// thumb1 and thumb2. If thumb1 is empty, only the main image is used, whatever the later
		// slots hold.
		if(!thumb1.isEmpty()){
			if(thumb2.isEmpty()){
				l = 2;
			}else if(thumb3.isEmpty()){
				l = 3;
			}else if(thumb4.isEmpty()){
				l = 4;
			}else{
				l = 5;
			}
		}
		// Copies only the first l slots so the carousel receives no trailing empty URLs.
		String[] strings = new String[l];
		for (int i = 0; i < l; i++) {
			strings[i] = strings2[i];
		}
		product_details_vp.setItems(strings);
	}
	
	//自定义初始化标题控件的方法
	private void initTitle() {
		TextView header_title = (TextView) findViewById(R.id.header_title);
		//设置标题名称
		header_title.setText("产品详情");
		//返回按钮
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//允许轮播图自动轮播
		product_details_vp.setAllowAutoRoll(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//当前activity不在焦点页时不让viewpager自动轮播
		product_details_vp.setAllowAutoRoll(false);
	}
	
	@Override
	public void onClick(View v) {
		// Ids from the chat module's R and from this app's R share one switch, so they must stay
		// distinct values.
		switch (v.getId()) {
		case cn.velnorex.mobile.chat.R.id.service_product_nav:
			//产品详情的位置navi模块
			doNav();
			break;
		case cn.velnorex.mobile.chat.R.id.service_product_call:
			//产品详情的电话模块
			doCall();
			break;
		case R.id.product_details_collect:
			//产品收藏
			Collection(newProductDetailsBean.getItemid());
			break;
		case R.id.product_details_aboutus:
			//关于我们
			product_details_viewpager.setCurrentItem(0);
			break;
		case R.id.product_details_product:
			//产品简述
			product_details_viewpager.setCurrentItem(1);
			break;
		case R.id.product_details_service:
			//售后服务
			product_details_viewpager.setCurrentItem(2);
			break;
		case R.id.product_details_msg:
			//留言
			product_details_viewpager.setCurrentItem(3);
			break;
		case R.id.service_product_buy:
			//立即购买
			Intent intent = new Intent(mContext, ActivityMyPayOrder.class);
			// The bean is passed whole as an Intent extra, so it must stay Parcelable or
			// Serializable.
			intent.putExtra("productDetailBeans", newProductDetailsBean);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	/**
	 * Message code sent after a successful favourite; handleMessage does not read msg.what.
	 */
	private int SUCCESS = 1;
	//收藏成功后更新收藏图标
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			product_details_img_collect.setBackgroundResource(R.drawable.pentagon_select);
		}
	};
	/**
	 * 标签之间的切换
	 */
	private void doSelect(int i){
		// Only tab i gets the selector background and orange text; every other tab is reset to
		// white with black text.
		for (int j = 0; j < tabs.length; j++) {
			if(j==i){
				tabs[j].setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				tabs[j].setTextColor(getResources().getColor(R.color.orange));
			}else{
				tabs[j].setBackgroundColor(getResources().getColor(R.color.white));
				tabs[j].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}
	
	
	//各个界面监听器viewpager滑动监听
	private ViewPager.OnPageChangeListener opcl =new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Each page turns its own fragment's callback on and the other three off, so exactly
			// one fragment is told it is shown.
			switch (position) {
			case 0:
				//关于我们
				doSelect(0);
				showAbout(true);
				showProduct(false);
				showServices(false);
				showMsg(false);
				break;
			case 1:
				//产品简述
				doSelect(1);
				showAbout(false);
				showProduct(true);
				showServices(false);
				showMsg(false);
				break;
			case 2:
				//售后服务
				doSelect(2);
				showAbout(false);
				showProduct(false);
				showServices(true);
				showMsg(false);
				break;
			case 3:
				//留言
				doSelect(3);
				showAbout(false);
				showProduct(false);
				showServices(false);
				showMsg(true);
				break;

			default:
				break;
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	//接口回调
	private OnShowAboutListener mShowAboutListener;
	private OnShowProductListener mShowProductListener;
	private OnShowServiceListener mShowServiceListener;
	private OnShowMsgListener mShowMsgListener;
	public interface OnShowAboutListener{
		public void ShowAbout(Boolean show);
	}
	public interface OnShowProductListener{
		public void ShowProduct(Boolean show);
	}
	public interface OnShowServiceListener{
		public void ShowService(Boolean show);
	}
	public interface OnShowMsgListener{
		public void ShowMsg(Boolean show);
	}
	/**
	 * Last visibility sent to each fragment; written only when the matching listener check passes.
	 */
	private boolean isShowAbout = true;
	private boolean isShowProduct = true;
	private boolean isShowService = true;
	private Boolean isShowMsg = true;
	/**
	 * Each show method only calls out when a listener has been attached, so page changes before
	 * onAttachFragment are silently ignored.
	 */
	private void showAbout(boolean isAbout){
		if(mShowProductListener!=null){			
			isShowAbout = isAbout;
			mShowAboutListener.ShowAbout(isShowAbout);
		}
	}
	private void showProduct(boolean isProduct){
		if(mShowProductListener!=null){			
			isShowProduct = isProduct;
			mShowProductListener.ShowProduct(isShowProduct);
		}
	}
	private void showServices(boolean isService){
		if(mShowServiceListener!=null){			
			isShowService = isService;
			mShowServiceListener.ShowService(isShowService);
		}
	}
	private void showMsg(boolean isMsg){
		if(mShowMsgListener!=null){			
			isShowMsg = isMsg;
			mShowMsgListener.ShowMsg(isShowMsg);
		}
	}
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// Runs on every fragment attach and re-copies all four fields, so each listener
			// becomes non-null once initView has created its fragment.
			mShowAboutListener = fragmentProductAboutus;
			mShowProductListener = fragmentProductProduct;
			mShowServiceListener = fragmentProductService;
			mShowMsgListener = fragmentProductMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttachFragment(fragment);
	}
	/**
	 * Created with the Activity but initialised only in doNav, each time navigation is requested.
	 */
	private BaiduMapView baiduMap = new BaiduMapView();
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void telephoneLocation(BDLocation location) {
			//获取定位到的经纬度
			 double lon = location.getLongitude();
			 double lat = location.getLatitude();
			 String telephoneUrl = "http://api.carshop.example/api/app/event/getcoordinate.php";
			 RequestParams requestParams = new RequestParams();
			 requestParams.add("username", UtilPreference.getStringValue(mContext, "username"));
			 requestParams.add("lon", StringUtil.valueOf(lon));
			 requestParams.add("lat", StringUtil.valueOf(lat));
			 HttpUtil.get(telephoneUrl, requestParams, new HttpUtil.RequestListener() {
				
				@Override
				public void success(String response) {
				}
				
				@Override
				public void failed(Throwable error) {
					
				}
			});
		}
		@Override
		public void navigationStatus(boolean isNavigation) {
			
		}
		@Override
		public void interestSearch(String lat, String lon, String interestPoi)
				throws Exception {
			
		}
		
		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
			
		}
		
		@Override
		public void address(BDLocation location) throws Exception {
			
		}
	};
	/**
	 * 拨打电话
	 */
	private void doCall(){
		String telephone = newProductDetailsBean.getTelephone();
		// Both null and empty numbers are rejected before anything is saved or dialled.
		if((telephone!=null)&&(!telephone.isEmpty())){
			//电话不为空
			//userid 是拨打电话的用户id
			UtilDensity.doSaveCall(mContext, String.valueOf(newProductDetailsBean.getUserid()));
			// ACTION_CALL dials straight away rather than opening the dialler, so the app needs
			// the phone-call permission.
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+telephone));
			startActivity(intent);
		}else{
			ToastUtil.showS(mContext, "电话号码为空");
		}
	}
	/**
	 * navi定位
	 */
	private void doNav(){
		String longitude = newProductDetailsBean.getLongitude();
		String latitude = newProductDetailsBean.getLatitude();
		String address = newProductDetailsBean.getAddress();
		// Navigation needs both target coordinates; either one null or empty stops here with a
		// message.
		if((longitude==null)||(longitude.isEmpty())||(latitude==null)||(latitude.isEmpty())){
			//经纬度为空
			ToastUtil.showS(mContext, "没有找到坐标，无法导航");
		}else{
			//重连百度定位
			baiduMap.initMap(mContext);
			baiduMap.initNavigation(mapCallBack);
			baiduMap.telephoneLocation2(60000, mContext, mapCallBack);
			//已保存的定位经纬度
			String srcLat = UtilPreference.getStringValue(mContext, "locationLat");
			String srcLon = UtilPreference.getStringValue(mContext, "locationLon");
			// On the first tap the saved position may be missing, so the user is asked to try
			// again once a fix has been stored.
			if(StringUtil.isBlank(srcLat)||StringUtil.isBlank(srcLon)){
				//尚未获取到当前位置
				ToastUtil.showS(mContext, "正在定位，请稍后再试");
				return;
			}
			// The saved strings and the server's coordinates must parse as doubles; parseDouble
			// throws NumberFormatException otherwise.
			baiduMap.baiduNavigation(Double.parseDouble(srcLat), Double.parseDouble(srcLon), "从这里开始", Double.parseDouble(latitude), Double.parseDouble(longitude), address);
		}
	}
	/**
	 * Set while a favourite request is in flight so repeated taps do not send duplicate requests.
	 */
	private boolean isCollect = false;
	/**
	 * 产品收藏
	 * @param itemid 产品id
	 */
	private void Collection(String itemid){
		if(isCollect==false){
			isCollect = true;
			String username = UtilPreference.getStringValue(mContext, "username");
			String urlString = "http://api.carshop.example/api/app/collect/addcollect.php";
			RequestParams params = new RequestParams();
			// The fixed mid value is sent with every favourite request from this page.
			params.add("mid", "16");
			params.add("itemid", itemid);
			params.add("username", username);
			HttpUtil.get(urlString, params,new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						int body = jsonObject.getInt("body");
						// 1 means newly favourited; 0 means it was already a favourite, and only
						// the server's message is shown.
						if(body==1){
							ToastUtil.showS(mContext, jsonObject.getString("msg"));
							// Integer.parseInt throws NumberFormatException on a non-numeric id,
							// which the JSONException catch does not handle.
							UtilPreference.saveInt(mContext, "oldfindoutproductitemid", Integer.parseInt(itemid));
							// The icon change goes through the Handler instead of touching the
							// view directly in this callback.
							handler.sendEmptyMessage(SUCCESS);
							// The guard is released when body is 1 or 0, on a parse error and on
							// failure; any other body value leaves it set.
							isCollect = false;
						}else if(body==0){
							//已经收藏
							ToastUtil.showS(mContext, jsonObject.getString("msg"));
							isCollect = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(mContext, "收藏失败，请稍后再试");
						isCollect = false;
					}
				}
				@Override
				public void failed(Throwable error) {
					// A network failure releases the guard so the user can tap again.
					ToastUtil.showS(mContext, "收藏失败，请稍后再试");
					isCollect = false;
				}
			});
		}
	}

}
