/*
 * Shows one company's store page: it fetches the store record from the server, and only once the
 * reply parses does it build the header, the four-page ViewPager of fragments and the bottom
 * actions. initData sends a GET with the store id from the launching intent, and Gson turns the
 * reply into companyShopBean, which initView and every click handler read, so none of them works
 * before that reply has arrived. Switching pages highlights the matching tab, pushes visibility
 * flags to the fragments through listener fields set in onAttachFragment, and swaps the action bar
 * for the message bar. The actions are map navigation, calling the hotline, adding the store to
 * favourites and posting a message from a popup.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.adapter.AdapterChangePager;
import cn.velnorex.mobile.owner.fragment.FragmentStoreAboutus;
import cn.velnorex.mobile.owner.fragment.FragmentStoreMsg;
import cn.velnorex.mobile.owner.fragment.FragmentStoreProduct;
import cn.velnorex.mobile.owner.fragment.FragmentStoreService;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CompanyShopBean;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.AutoHeightViewPager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the four tab labels share one onClick; every other button
 * uses its own listener field below.
 */
public class ActivityCompanyStore extends FragmentActivity implements View.OnClickListener{

	/**
	 * Filled in initView in the order about, service, product, message; doSelect colours tabs[i]
	 * as selected for page index i.
	 */
	private TextView[] tabs = new TextView[4];
	private AutoHeightViewPager company_shop_viewpager;

	/**
	 * Pager pages in adapter order: about, product, service, message. initView clears and refills
	 * it, so the list always holds exactly these four.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 放碎片的集合
	
	 /**
	  * On each page change it highlights the tab, tells every fragment listener whether its page
	  * is now showing, swaps the bars and scrolls the outer ScrollView back to the top.
	  */
	 private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener() {

	        @Override
	        public void onPageSelected(int position) {
	        	// For example, position 3 gives doSelect(3) and showMsg(true) with the other three
	        	// false, hides the action bar and shows the message-entry bar; pages 0 to 2 do the
	        	// reverse.
	        	switch (position) {
	    		case 0:
	    			doSelect(0);
	    			showAbout(true);
	    			showServices(false);
	    			showMsg(false);
	    			showProduct(false);
    				company_shop_buttom_ll.setVisibility(View.VISIBLE);
					company_shop_msg_msg.setVisibility(View.GONE);
					company_shop_scrollview.scrollTo(0, 0);
					company_shop_scrollview.smoothScrollTo(0, 0);
	    			break;
	    		case 1:
	    			doSelect(1);
	    			showAbout(false);
	    			showServices(false);
	    			showMsg(false);
	    			showProduct(true);
	    			company_shop_buttom_ll.setVisibility(View.VISIBLE);
					company_shop_msg_msg.setVisibility(View.GONE);
					company_shop_scrollview.scrollTo(0, 0);
					company_shop_scrollview.smoothScrollTo(0, 0);
	    			break;
	    		case 2:
	    			doSelect(2);
	    			showAbout(false);
	    			showServices(true);
	    			showProduct(false);
	    			showMsg(false);
	    			company_shop_buttom_ll.setVisibility(View.VISIBLE);
					company_shop_msg_msg.setVisibility(View.GONE);
					company_shop_scrollview.scrollTo(0, 0);
					company_shop_scrollview.smoothScrollTo(0, 0);
	    			break;
	    		case 3:
	    			doSelect(3);
	    			showAbout(false);
	    			showServices(false);
	    			showProduct(false);
	    			showMsg(true);
	    			company_shop_buttom_ll.setVisibility(View.GONE);
					company_shop_msg_msg.setVisibility(View.VISIBLE);
					company_shop_scrollview.scrollTo(0, 0);
					company_shop_scrollview.smoothScrollTo(0, 0);
	    			break;

	    		default:
	    			break;
	    		}
	        }

	        @Override
	        public void onPageScrolled(int position, float positionOffset,
	                int positionOffsetPixels) {

	        }

	        @Override
	        public void onPageScrollStateChanged(int state) {

	        }
	    };
	    
	    
	 
    
	private FragmentStoreAboutus fragmentStoreAboutus;
	private FragmentStoreProduct fragmentsStoreProduct;
	private FragmentStoreMsg fragmentStoreMsg;
	private FragmentStoreService fragmentStoreService;
	private CompanyShopBean companyShopBean;
	private ScrollView company_shop_scrollview;
	private RelativeLayout company_shop_msg_msg;
	private LinearLayout company_shop_buttom_ll;
	/**
	 * Created with the activity but only set up inside the navigation click, which calls initMap
	 * on every tap.
	 */
	private BaiduMapView baiduMap = new BaiduMapView();
	/**
	 * Store id from the launching intent; sent as "userid" to the company and save-message
	 * endpoints.
	 */
	private String userid;
	private ImageView company_store_collect;

	/**
	 * 1 opens the store on page 1; any other value, including the 0 that getInt returns when the
	 * key is absent, opens page 0.
	 */
	private int wherefrom;

	/**
	 * Replaced by a new window on each message-bar click; the submit success path and the cancel
	 * button dismiss whichever one was created last.
	 */
	private PopupWindow popupWindow;
	/**
	 * Only the back button is wired here; tabs, pager and the other buttons are set up in initView
	 * after initData's request succeeds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_store);
		
		// Without extras, userid stays null and wherefrom stays 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			userid = extras.getString("userid");
			wherefrom = extras.getInt("wherefrom");
		}
		
		Button company_shop_back = (Button) findViewById(R.id.company_shop_back);
		company_shop_back.setOnClickListener(bocl);
		
		initData();
	}
	

	/**
	 * Requires companyShopBean to be non-null; it is called only from initData's success callback,
	 * after the bean has been parsed.
	 */
	private void initView() {
		
		TextView company_shop_title = (TextView) findViewById(R.id.company_shop_title);
		ImageView company_shop_img = (ImageView)findViewById(R.id.company_shop_img);
		
		TextView company_shop_aboutus = (TextView) findViewById(R.id.company_shop_aboutus);
		TextView company_shop_service = (TextView) findViewById(R.id.company_shop_service);
		TextView company_shop_product = (TextView) findViewById(R.id.company_shop_product);
		TextView company_shop_msg = (TextView) findViewById(R.id.company_shop_msg);
		company_shop_viewpager = (AutoHeightViewPager) findViewById(R.id.company_shop_viewpager);
		
		
		TextView company_shop_nav = (TextView) findViewById(R.id.company_shop_nav);
		
		TextView company_shop_call = (TextView) findViewById(R.id.company_shop_call);
		TextView company_shop_callnum = (TextView) findViewById(cn.velnorex.mengcheshang.R.id.company_shop_callnum);
		TextView company_shop_visitornum = (TextView) findViewById(cn.velnorex.mengcheshang.R.id.company_shop_visitornum);
		
	    company_shop_buttom_ll = (LinearLayout)findViewById(R.id.company_shop_buttom_ll);
		company_shop_msg_msg   = (RelativeLayout)findViewById(R.id.company_shop_msg_msg);
		company_shop_scrollview = (ScrollView)findViewById(R.id.company_shop_scrollview);
		
		company_shop_msg_msg.setOnClickListener(mssocl);
		
		company_shop_nav.setOnClickListener(nocl);
		company_shop_call.setOnClickListener(cocl);
		company_shop_title.setText(companyShopBean.getCompany());
		tabs[0] = company_shop_aboutus;
		tabs[1] = company_shop_service;
		tabs[2] = company_shop_product;
		tabs[3] = company_shop_msg;
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		tabs[2].setOnClickListener(this);
		tabs[3].setOnClickListener(this);
		company_shop_callnum.setText(companyShopBean.getCallnum());
		company_shop_visitornum.setText(companyShopBean.getVisitornum());
		
		LinearLayout company_store_collect_ll = (LinearLayout)findViewById(cn.velnorex.mengcheshang.R.id.company_store_collect_ll);
		 company_store_collect = (ImageView)findViewById(cn.velnorex.mengcheshang.R.id.company_store_collect);
		 
		 // A collect value of 1 shows the selected star drawable; any other value shows the plain
		 // one.
		 if (companyShopBean.getCollect()==1) {
			 company_store_collect.setBackgroundResource(cn.velnorex.mengcheshang.R.drawable.pentagon_select);
		}else{
			company_store_collect.setBackgroundResource(cn.velnorex.mengcheshang.R.drawable.pentagon);
		}
		 
		company_store_collect_ll.setOnClickListener(colocl);
		
		// Loads the thumbnail only for a non-null, non-empty URL; otherwise the image set in the
		// layout stays.
		if(companyShopBean.getThumb() != null&&!companyShopBean.getThumb().isEmpty()){
			ImageLoader.getInstance().displayImage(companyShopBean.getThumb(), company_shop_img);
		}
		// Clearing views and the list first keeps a repeated call from stacking a second set of
		// fragments into the adapter.
		company_shop_viewpager.removeAllViews();
		fragments.clear();// 清除上次集合产生的缓存
		fragmentStoreAboutus = new FragmentStoreAboutus();
		Bundle bundle = new Bundle();
		bundle.putString("content", companyShopBean.getContent());
		bundle.putString("address", companyShopBean.getAddress());
		bundle.putString("areaname", companyShopBean.getAreaname());
		bundle.putString("email", companyShopBean.getEmail());
		bundle.putString("mobile", companyShopBean.getMobile());
		bundle.putString("telephone", companyShopBean.getTelephone());
		bundle.putString("truename", companyShopBean.getTruename());
		bundle.putString("qq", companyShopBean.getQq());
		// The casts let the lists go into the Bundle; a value that is not Serializable throws
		// ClassCastException here.
		final Serializable items = (Serializable) companyShopBean.getItems();
		final Serializable modelss = (Serializable) companyShopBean.getModelss();
		
		bundle.putSerializable("modelss", modelss);
		bundle.putSerializable("items", items);
		fragmentStoreAboutus.setArguments(bundle);
		fragments.add(fragmentStoreAboutus);
		
		// The product, service and message fragments share one Bundle that holds only the store's
		// userid.
		fragmentsStoreProduct = new FragmentStoreProduct();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("userid", companyShopBean.getUserid());
		fragmentsStoreProduct.setArguments(bundle2);
		fragments.add(fragmentsStoreProduct);
		fragmentStoreService = new FragmentStoreService();
		fragmentStoreService.setArguments(bundle2);
		fragments.add(fragmentStoreService);
		fragmentStoreMsg = new FragmentStoreMsg();
		fragmentStoreMsg.setArguments(bundle2);
		fragments.add(fragmentStoreMsg);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The adapter shows the fragments in list order, so page index equals list index.
		final AdapterChangePager adapter = new AdapterChangePager(fragmentManager, fragments);
        company_shop_viewpager.setAdapter(adapter);
        // A limit of 3 with four pages keeps every page alive whatever the current one is, so
        // fragments keep their state across tab switches.
        company_shop_viewpager.setOffscreenPageLimit(3);

        adapter.notifyDataSetChanged();

        company_shop_viewpager.setOnPageChangeListener(opcl);
        // wherefrom 1 jumps straight to page 1, the product fragment.
        if (wherefrom==1) {
        	doSelect(1);
		}else{
			doSelect(0);
		}
		company_shop_scrollview.scrollTo(0, 0);
		company_shop_scrollview.smoothScrollTo(0, 0);

	}
	
	
	/**
	 * Sends userid, a fixed fromid of 2 and the saved username. On body 0 it shows the server's
	 * msg and returns, leaving the page unbuilt; any other body is parsed whole by Gson and
	 * initView runs.
	 */
	private void initData(){
		String username = UtilPreference.getStringValue(this, "username");
		String urlString = "http://www.backend.example/api/app/company/company.php";
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("fromid", "2");
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A reply without an integer "body" throws JSONException, which is only
					// logged, so the screen stays unbuilt.
					int body = jsonObject.getInt("body");
					if(body == 0){
						ToastUtil.showS(ActivityCompanyStore.this, jsonObject.getString("msg"));
						return;
					}
					
					Gson gson = new Gson();
					companyShopBean = gson.fromJson(response, CompanyShopBean.class);
					initView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Network failure is ignored; the user sees no message and the page stays empty.
			@Override
			public void failed(Throwable error) {
				
			}
			
		});
		
	}

	/**
	 * Maps each tab label id to an index (about 0, service 1, product 2, message 3) and lets
	 * doSelect move the pager; the pager then fires opcl for the rest.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.company_shop_aboutus) {
			doSelect(0);
		}
		if (v.getId() == R.id.company_shop_service) {
			doSelect(1);
		}
		if (v.getId() == R.id.company_shop_product) {
			doSelect(2);
		}
		if (v.getId() == R.id.company_shop_msg) {
			doSelect(3);
		}

	}
	
	/**
	 * Assigned in onAttachFragment from the fragment fields; while null, the show methods below
	 * skip the call.
	 */
	private OnShowAboutListener mShowAboutListener;
	private OnShowMsgListener mShowMsgListener;
	private OnShowProductListener mShowProductListener;
	private OnShowServiceListener mShowServiceListener;
	private OnRefushListviewListener mRefushListviewListener;
	
	
	/**
	 * Each holds the last flag passed to its fragment listener; all four start true.
	 */
	private boolean isShowAbout = true;
	private boolean isShowProduct = true;
	private boolean isShowService = true;
	private Boolean isShowMsg = true;
	/**
	 * The store fragments must implement these interfaces, since onAttachFragment assigns them
	 * straight to the listener fields.
	 */
	public interface OnShowAboutListener {
		public void ShowAbout(Boolean isAbout);
	}
	public interface OnShowMsgListener {
		public void ShowMsg(Boolean isMsg);
	}
	public interface OnShowServiceListener {
		public void ShowService(Boolean isService);
	}
	public interface OnShowProductListener {
		public void ShowProduct(Boolean isProduct);
	}
	public interface OnRefushListviewListener {
		public void RefushListview();
	}
	
	
	private void showAbout(boolean isAbout){
		if(mShowProductListener != null){
			isShowAbout = isAbout ;
			mShowAboutListener.ShowAbout(isShowAbout);
		}
	}
	/**
	 * Each show method stores the flag and forwards it only when its guard listener is set, so
	 * calls made before fragments attach are dropped.
	 */
	private void showProduct(boolean isProduct){
		if(mShowProductListener != null){
			isShowProduct = isProduct ;
			mShowProductListener.ShowProduct(isShowProduct);
		}
	}
	private void showMsg(boolean isMsg){
		if(mShowMsgListener != null){
			isShowMsg = isMsg ;
			mShowMsgListener.ShowMsg(isShowMsg);
		}
	}
	private void showServices(boolean isService){
		if(mShowServiceListener != null){
			isShowService = isService ;
			mShowServiceListener.ShowService(isShowService);
		}
	}
	
	/**
	 * Moves the pager to page i and restyles all four tabs. For example, doSelect(2) gives tabs[2]
	 * the selector background and orange text, and tabs 0, 1 and 3 a white background and black
	 * text.
	 */
	private void doSelect(int i) {
		company_shop_viewpager.setCurrentItem(i);// 设置当前页
		for (int j = 0; j < tabs.length; j++) {
			if (j == i) {
				tabs[j].setBackgroundResource(R.drawable.tab_behavior_white_selector);// 设置为选中页底部样式
				tabs[j].setTextColor(getResources().getColor(cn.velnorex.mengcheshang.R.color.orange));
			} else {
				tabs[j].setBackgroundColor(getResources().getColor(cn.velnorex.mengcheshang.R.color.white));// 设置为未选中页底部样式
				tabs[j].setTextColor(getResources().getColor(cn.velnorex.mengcheshang.R.color.black));

			}
		}

	}
	
	/**
	 * 提交留言
	 * 
	 * @param et
	 */
	private void comitMsg(String et) {
		// Posts the trimmed message with the saved username and the store userid. On body 1 it
		// toasts, closes the popup and asks the message fragment to reload its list; on body 0 it
		// shows the server msg; other body values do nothing.
		String username = UtilPreference.getStringValue(
				ActivityCompanyStore.this, "username");
		String urlString = "http://www.backend.example/api/app/company/savemessage.php";
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("content", et);
		 params.add("userid", userid);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(ActivityCompanyStore.this, "提交成功");
						
						// The popup exists here because this request is only sent from that
						// popup's submit button.
						popupWindow.dismiss();
						if(mRefushListviewListener != null){
							mRefushListviewListener.RefushListview();
						}
						
					} else if (body == 0) {
						ToastUtil.showS(ActivityCompanyStore.this,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Bad JSON and network failure both end in the same retry-later toast.
					ToastUtil
							.showS(ActivityCompanyStore.this, "数据有误，请稍后再试");

				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityCompanyStore.this, "数据有误，请稍后再试");

			}
		});

	}
	/**
	 * 收藏方法
	 * 
	 * @param itemidd
	 */
	private void Collection(final int itemidd) {
		// Adds the store to favourites with mid 4 and the store's userid as itemid. Each tap sends
		// the same add request; nothing here clears the star.
		String username = UtilPreference.getStringValue(
				ActivityCompanyStore.this, "username");
		String urlString = "http://www.backend.example/api/app/collect/addcollect.php";
		RequestParams params = new RequestParams();
		params.add("mid", "4");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(ActivityCompanyStore.this,
								jsonObject.getString("msg"));
						// Remembers the last favourited id in preferences, then posts to the
						// handler, which switches the icon to the selected star.
						UtilPreference.saveInt(ActivityCompanyStore.this, "savemyitemid", itemidd);
						handler.sendEmptyMessage(SUCCESS);

					} else if (body == 0) {                   	
						ToastUtil.showS(ActivityCompanyStore.this,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityCompanyStore.this, "收藏失败，请稍后再试");

				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityCompanyStore.this, "收藏失败，请稍后再试");

			}
		});

	}

	/**
	 * Value sent as the message what; handleMessage does not check it, so any message switches the
	 * icon.
	 */
	private int SUCCESS = 1;

	/**
	 * Created during activity construction with no Looper argument, so it binds to the main thread
	 * and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 收藏成功后显示已收藏图标
			company_store_collect.setBackgroundResource(cn.velnorex.mengcheshang.R.drawable.pentagon_select);
		}
	};
	/**
	 * Navigation needs both store coordinates as non-null, non-empty strings, or it toasts and
	 * stops. It then starts map, navigation and location setup and reads a start point saved in
	 * preferences.
	 */
	private View.OnClickListener nocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String latitude = companyShopBean.getLatitude();
			String longitude = companyShopBean.getLongitude();
			String address = companyShopBean.getAddress();
			if (latitude != null && longitude != null) {
				if (longitude.isEmpty() || latitude.isEmpty()) {
					ToastUtil.showS(ActivityCompanyStore.this, "没有找到坐标，无法导航");
					return;
				}
			}else{
				ToastUtil.showS(ActivityCompanyStore.this, "没有找到坐标，无法导航");
				return;
			}
			baiduMap.initMap(ActivityCompanyStore.this);
			baiduMap.initNavigation(mapCallBack);
			baiduMap.telephoneLocation2(60*1000, ActivityCompanyStore.this, mapCallBack);
			String srcLat = UtilPreference.getStringValue(ActivityCompanyStore.this, "locationLat");
			String srcLon = UtilPreference.getStringValue(ActivityCompanyStore.this, "locationLon");
			// With no saved start point the tap only starts locating and asks the user to retry; a
			// later tap can then navigate.
			if(StringUtil.isBlank(srcLat)||StringUtil.isBlank(srcLon)){
				//尚未获取到当前位置
				ToastUtil.showS(ActivityCompanyStore.this, "正在定位，请稍后再试");
				return;
			}
			// All four coordinates must be numeric strings; Double.parseDouble throws
			// NumberFormatException otherwise.
			baiduMap.baiduNavigation(Double.parseDouble(srcLat),
					Double.parseDouble(srcLon), "从这里开始",
					Double.parseDouble(latitude), Double.parseDouble(longitude),
					address);
		}
	};
	/**
	 * Only telephoneLocation does work: it reports the device's longitude and latitude with the
	 * username to the server and ignores the reply.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		@Override
		public void address(ReverseGeoCodeResult reverseGeoCodeResult)
				throws Exception {

		}

		@Override
		public void interestSearch(String s, String s1, String s2)
				throws Exception {

		}

		@Override
		public void address(BDLocation bdLocation) throws Exception {

		}

		@Override
		public void navigationStatus(boolean bool) {

		}

		@Override
		public void telephoneLocation(BDLocation bdLocation) {
			double lon = bdLocation.getLongitude();// 经度
			double lat = bdLocation.getLatitude();// 纬度
			String url = "http://www.backend.example/api/app/event/getcoordinate.php";
			RequestParams params = new RequestParams();
			params.add("username",
					UtilPreference.getStringValue(ActivityCompanyStore.this,
							"username"));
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

	};
	
	/**
	 * Back button: closes the activity.
	 */
	private View.OnClickListener bocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Dials the store hotline directly with ACTION_CALL, which Android allows only with the
	 * CALL_PHONE permission. The call is recorded with the store userid before dialing; a null or
	 * empty hotline only shows a toast.
	 */
	private View.OnClickListener cocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String telephone = companyShopBean.getHotline();
			if (telephone != null && !telephone.isEmpty()) {
				UtilDensity.doSaveCall(ActivityCompanyStore.this,
						String.valueOf(companyShopBean.getUserid()));
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ telephone));
				startActivity(intent);
			} else {
				ToastUtil.showS(ActivityCompanyStore.this, "电话号码为空");
			}

		}
	};
	/**
	 * 留言Btn点击事件
	 */
	private View.OnClickListener mssocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// 加载留言弹窗内容
			View conentView = layoutInflater.inflate(
					R.layout.msg_item_popupwindow, null);

			// 初始化控件
			final EditText item_msg_popup_et = (EditText) conentView
					.findViewById(R.id.item_msg_popup_et);
			final Button item_msg_popup_yes = (Button) conentView
					.findViewById(R.id.item_msg_popup_yes);
			Button item_msg_popup_no = (Button) conentView
					.findViewById(R.id.item_msg_popup_no);
			int width = LayoutParams.FILL_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			// A focusable popup with INPUT_METHOD_NEEDED and ADJUST_RESIZE lets the EditText take
			// keyboard input without the keyboard covering it.
			popupWindow = new PopupWindow(conentView, width, height, true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setFocusable(true);
			// Setting a background drawable lets a touch outside the popup dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			backgroundAlpha(0.5f);


			int[] location = new int[2];
			company_shop_msg_msg.getLocationOnScreen(location);
			// Places the popup's top at half the bar's on-screen y. For example, a bar at y=1600
			// puts the popup at y=800.
			popupWindow.showAtLocation(company_shop_msg_msg, Gravity.NO_GRAVITY, 0, location[1]/2);

			popupWindow.setOnDismissListener(new poponDismissListener());
			item_msg_popup_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String et = item_msg_popup_et.getText().toString().trim();
					// toString never returns null, so only an empty, trimmed entry is skipped; the
					// popup then stays open and nothing is sent.
					if (et!= null&&!et.isEmpty()) {
						comitMsg(et);
					}

				}

			});
			item_msg_popup_no.setOnClickListener(pnocl);
		}
	};

	/**
	 * Favourites the store, using its userid as the item id.
	 */
	private View.OnClickListener colocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int itemidd=companyShopBean.getUserid();
			Collection(itemidd);
		}
	};
	/**
	 * Cancel closes the popup; the dismiss listener then restores full window opacity.
	 */
	private View.OnClickListener pnocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
		}
	};
	
	/**
	 * Runs on every fragment attach and copies all four fragment fields into the listener fields
	 * each time. The fragments are created in initView before the adapter attaches them, so by
	 * then the fields are set.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			mShowAboutListener = fragmentStoreAboutus;
			mShowServiceListener = fragmentStoreService;
			mRefushListviewListener = fragmentStoreMsg;
			mShowMsgListener =  fragmentStoreMsg;
			mShowProductListener = fragmentsStoreProduct;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttachFragment(fragment);
	}
	/**
	 * Restores full opacity on any dismiss: submit, cancel or a touch outside.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// 设置屏幕透明度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * Skipping super keeps FragmentActivity from saving fragment state into outState, so a
	 * recreated activity rebuilds its fragments from the fresh request in onCreate.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存实例状态
    }
}
