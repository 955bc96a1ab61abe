/*
 * Shows one event's details, fetched by the item id passed in the launching intent's "itemid"
 * extra, and offers tabbed HTML content, navigation, calling, collecting and sharing. onCreate
 * sets up the QQ, Weibo and WeChat share clients, finds the views and calls initData. initData
 * requests the item, parses the JSON response into selfTravelDetailsBean and only then calls
 * initView, which fills the views and attaches the tab and bottom-button listeners. Two tab rows,
 * one inline and one floating, stay in step through doSelect. onScroll shows the floating row once
 * the page scrolls past the inline row, whose position onWindowFocusChanged measures.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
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
import cn.velnorex.mobile.chat.model.SelfTravelDetailsBean;
import cn.velnorex.mobile.chat.utils.SharePopupWindow;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MyScrollScrollview;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelfTravelDeatils extends Activity implements
		View.OnClickListener, MyScrollScrollview.OnScrollListener {

	/**
	 * Image carousel filled by setAutoRoll; onResume and onPause switch its auto-rolling on and
	 * off, so it only rolls while the screen is in front.
	 */
	private AutoRollLayoutOfHttp self_travel_detail_viewpager;
	private MyScrollScrollview self_travel_detail_scrollview;
	private LinearLayout self_travel_detail_mindle;// 中间的内容部分
	private LinearLayout self_travel_detail_mindle2;// 中间的内容部分
	/**
	 * Measured in onWindowFocusChanged and used by onScroll as the scroll offset at which the
	 * floating tab row appears; it stays 0 until the window first gains focus.
	 */
	private int buyLayoutTop;// 中间的内容部分距离顶部的高度
	/**
	 * Height of the inline tab row, measured together with buyLayoutTop.
	 */
	private int buyLayoutHeight;
	/**
	 * One view per HTML tab: content, schedule and notes. The comment tab hides all three.
	 */
	private MyWebViewNoScroll self_travel_detail_webview1,
			self_travel_detail_webview2, self_travel_detail_webview3;
	/**
	 * Stays null until initData gets a response whose "body" is 1. The tab and bottom-button
	 * listeners that read it are attached only in initView, after it is set.
	 */
	private SelfTravelDetailsBean selfTravelDetailsBean;
	private ImageView self_travel_detail_collect;
	private LinearLayout self_travel_detail_parent;// 分享时弹popwindow的父view
	/**
	 * Inline tab row in index order: 0 content, 1 schedule, 2 notes, 3 comment. tabs2 holds the
	 * floating row in the same order, and onClick treats equal indexes in both arrays as the same
	 * tab.
	 */
	private TextView tabs[] = new TextView[4];
	private TextView tabs2[] = new TextView[4];
	private Tencent mTencent = null;// QQ分享
	private IWeiboShareAPI mWeiboShareAPI;// 微博
	private IWXAPI mmApi; // 微信分享类对象
	/**
	 * Stays 0 when the intent carries no extras, and is then sent to the server as "0".
	 */
	private int itemid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_travel_details);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getInt("itemid");
		}
		// The three share clients are built here but only used when the share button hands them to
		// SharePopupWindow.
		mTencent = Tencent.createInstance("QQ_APP_ID", this
				.getApplicationContext());
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		// WeChat is registered with the same app id that was used to create the client.
		mmApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
		mmApi.registerApp("WECHAT_APP_ID");

		Button self_travel_detail_back = (Button) findViewById(R.id.self_travel_detail_back);
		self_travel_detail_back.setOnClickListener(bocl);
		self_travel_detail_viewpager = (AutoRollLayoutOfHttp) findViewById(R.id.self_travel_detail_viewpager);
		self_travel_detail_scrollview = (MyScrollScrollview) findViewById(R.id.self_travel_detail_scrollview);
		self_travel_detail_scrollview.setOnScrollListener(this);
		self_travel_detail_mindle = (LinearLayout) findViewById(R.id.self_travel_detail_mindle);
		self_travel_detail_mindle2 = (LinearLayout) findViewById(R.id.self_travel_detail_mindle2);
		// Runs after every field above is assigned, because the response callback's initView and
		// setAutoRoll use self_travel_detail_viewpager.
		initData();

	}

	/** 设置界面信息 **/
	private void initView() {
		// Needs selfTravelDetailsBean to be non-null, so it is only reached from initData's
		// success path.
		setAutoRoll();

		TextView self_travel_detail_title = (TextView) findViewById(R.id.self_travel_detail_title);
		TextView self_travel_detail_price = (TextView) findViewById(R.id.self_travel_detail_price);
		TextView self_travel_detail_baseprice2 = (TextView) findViewById(R.id.self_travel_detail_baseprice2);
		TextView self_travel_detail_baseprice = (TextView) findViewById(R.id.self_travel_detail_baseprice);
		TextView self_travel_detail_loader = (TextView) findViewById(R.id.self_travel_detail_loader);
		self_travel_detail_collect = (ImageView) findViewById(R.id.self_travel_detail_collect);
		TextView self_travel_detail_origin = (TextView) findViewById(R.id.self_travel_detail_origin);
		TextView self_travel_detail_destination = (TextView) findViewById(R.id.self_travel_detail_destination);
		TextView self_travel_detail_time = (TextView) findViewById(R.id.self_travel_detail_time);
		TextView self_travel_detail_applyendtime = (TextView) findViewById(R.id.self_travel_detail_applyendtime);
		TextView self_travel_detail_amount = (TextView) findViewById(R.id.self_travel_detail_amount);
		// tab 1
		TextView self_travel_detail_content = (TextView) findViewById(R.id.self_travel_detail_content);
		TextView self_travel_detail_schedule = (TextView) findViewById(R.id.self_travel_detail_schedule);
		TextView self_travel_detail_notes = (TextView) findViewById(R.id.self_travel_detail_notes);
		TextView self_travel_detail_comment = (TextView) findViewById(R.id.self_travel_detail_comment);

		// The tab arrays are filled here rather than in onCreate, so onClick and doSelect can only
		// see tabs once data has arrived.
		this.tabs[0] = self_travel_detail_content;
		this.tabs[1] = self_travel_detail_schedule;
		this.tabs[2] = self_travel_detail_notes;
		this.tabs[3] = self_travel_detail_comment;

		// tab 2
		TextView self_travel_detail_content2 = (TextView) findViewById(R.id.self_travel_detail_content2);
		TextView self_travel_detail_schedule2 = (TextView) findViewById(R.id.self_travel_detail_schedule2);
		TextView self_travel_detail_notes2 = (TextView) findViewById(R.id.self_travel_detail_notes2);
		TextView self_travel_detail_comment2 = (TextView) findViewById(R.id.self_travel_detail_comment2);

		this.tabs2[0] = self_travel_detail_content2;
		this.tabs2[1] = self_travel_detail_schedule2;
		this.tabs2[2] = self_travel_detail_notes2;
		this.tabs2[3] = self_travel_detail_comment2;

		//添加监听
		self_travel_detail_content.setOnClickListener(this);
		self_travel_detail_schedule.setOnClickListener(this);
		self_travel_detail_notes.setOnClickListener(this);
		self_travel_detail_comment.setOnClickListener(this);

		self_travel_detail_content2.setOnClickListener(this);
		self_travel_detail_schedule2.setOnClickListener(this);
		self_travel_detail_notes2.setOnClickListener(this);
		self_travel_detail_comment2.setOnClickListener(this);

		//底部按钮
		Button self_travel_detail_nav = (Button) findViewById(R.id.self_travel_detail_nav);// 导航
		Button self_travel_detail_apply = (Button) findViewById(R.id.self_travel_detail_apply);// 申请改线路
		Button self_travel_detail_call = (Button) findViewById(R.id.self_travel_detail_call);// 咨询电话
		LinearLayout self_travel_detail_collect_ll = (LinearLayout) findViewById(R.id.self_travel_detail_collect_ll);
		self_travel_detail_parent = (LinearLayout) findViewById(R.id.self_travel_detail_parent);// 分享时弹popwindow的父view
		LinearLayout self_travel_detail_share_ll = (LinearLayout) findViewById(R.id.self_travel_detail_share_ll);

		self_travel_detail_webview1 = (MyWebViewNoScroll) findViewById(R.id.self_travel_detail_webview1);// webview
		self_travel_detail_webview2 = (MyWebViewNoScroll) findViewById(R.id.self_travel_detail_webview2);
		self_travel_detail_webview3 = (MyWebViewNoScroll) findViewById(R.id.self_travel_detail_webview3);

		self_travel_detail_title.setText(selfTravelDetailsBean.getTitle());
		self_travel_detail_price.setText("￥"
				+ selfTravelDetailsBean.getPrice() + "元");
		// 是否结束报名
		String myString = selfTravelDetailsBean.getApplyendtime();// 报名截止日期
		// Both the deadline and today are reduced to whole days with the same pattern, so the time
		// of day drops out. l counts the days left: a deadline one day before today gives -1 and
		// closes applications, while a deadline of today gives 0 and keeps the button enabled.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String nowStr = sdf.format(curDate);// 获取当前日期
		try {
			Date endDate = sdf.parse(myString);
			Date today = sdf.parse(nowStr);
			long l = (endDate.getTime() - today.getTime())
					/ (1000 * 60 * 60 * 24);
			if (l < 0) {// 关闭申请路线按钮
				self_travel_detail_apply.setClickable(false);
				self_travel_detail_apply.setEnabled(false);
				self_travel_detail_apply.setText("报名已结束");
				self_travel_detail_apply.setBackground(getResources()
						.getDrawable(R.drawable.shape_roundrect_dark_less));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Log.e("test", "");
		// A base price under 0.1, including 0, counts as having no original price, so the base
		// price and its second label view are both hidden. Otherwise the price is shown struck
		// through.
		if (selfTravelDetailsBean.getBaseprice() < 0.1) {
			self_travel_detail_baseprice.setVisibility(View.GONE);
			self_travel_detail_baseprice2.setVisibility(View.GONE);
		} else {
			self_travel_detail_baseprice.setText(String
					.valueOf(selfTravelDetailsBean.getBaseprice()));
			self_travel_detail_baseprice2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			self_travel_detail_baseprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}
		self_travel_detail_loader.setText(selfTravelDetailsBean.getLoader());
		// Only 1 shows the collected icon; any other value shows the empty one. The collect click
		// handler acts only on 0 and 1.
		if (selfTravelDetailsBean.getCollect() == 1) {// 已经收藏了
			self_travel_detail_collect
					.setBackgroundResource(R.drawable.pentagon_select);
		} else {// 尚未收藏
			self_travel_detail_collect
					.setBackgroundResource(R.drawable.pentagon);
		}

		self_travel_detail_origin.setText(selfTravelDetailsBean.getOrigin());
		self_travel_detail_destination.setText(selfTravelDetailsBean
				.getDestination());
		// Shown as start and end joined by a hyphen, exactly as the server formats them.
		self_travel_detail_time.setText(selfTravelDetailsBean.getStarttime()
				+ "-" + selfTravelDetailsBean.getEndtime());
		self_travel_detail_applyendtime.setText(selfTravelDetailsBean
				.getApplyendtime());
		self_travel_detail_amount.setText(selfTravelDetailsBean.getAmount());

		// 设置监听
		self_travel_detail_nav.setOnClickListener(this);
		self_travel_detail_apply.setOnClickListener(this);
		self_travel_detail_call.setOnClickListener(this);
		self_travel_detail_collect_ll.setOnClickListener(this);
		self_travel_detail_share_ll.setOnClickListener(this);

		// 默认加载self_travel_detail_webview1
		LoadData(self_travel_detail_webview1,
				selfTravelDetailsBean.getContent());
		self_travel_detail_webview1.setVisibility(View.VISIBLE);

	}

	/**
	 * Reapplies the same settings on every call, and each tab click reloads the HTML from the
	 * bean. The base URL is null, so the markup gets no base for relative links.
	 * LOAD_CACHE_ELSE_NETWORK lets resources the HTML references come from cache even when stale.
	 */
	private void LoadData(MyWebViewNoScroll webViewNoScroll, String data) {
		WebSettings settings = webViewNoScroll.getSettings();
		settings.setJavaScriptEnabled(true);// 支持js
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 隐藏滚动条
		webViewNoScroll.setVerticalScrollBarEnabled(false);
		webViewNoScroll.setVerticalScrollbarOverlay(false);
		webViewNoScroll.setHorizontalScrollBarEnabled(false);
		webViewNoScroll.setHorizontalScrollbarOverlay(false);
		webViewNoScroll
				.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

	/***
	 * 设置轮播图片，只取到第一个空图片为止
	 */
	private void setAutoRoll() {
		// count starts at 1, so the main thumb is always included, even if empty. The later thumbs
		// are taken in order up to the first empty one. Example: thumb1 and thumb2 set but thumb3
		// empty gives count 3 and items thumb, thumb1, thumb2, and thumb4 is skipped even if set.
		int count = 1;
		String items[] = null;
		String[] images = new String[5];
		String thumb = selfTravelDetailsBean.getThumb();
		String thumb1 = selfTravelDetailsBean.getThumb1();
		String thumb2 = selfTravelDetailsBean.getThumb2();
		String thumb3 = selfTravelDetailsBean.getThumb3();
		String thumb4 = selfTravelDetailsBean.getThumb4();
		images[0] = thumb;
		images[1] = thumb1;
		images[2] = thumb2;
		images[3] = thumb3;
		images[4] = thumb4;
		if (!thumb1.isEmpty()) {
			if (thumb2.isEmpty()) {
				count = 2;
			} else if (thumb3.isEmpty()) {
				count = 3;
			} else if (thumb4.isEmpty()) {
				count = 4;
			} else {
				count = 5;
			}
		}
		items = new String[count];
		for (int i = 0; i < count; i++) {
			items[i] = images[i];
		}
		// The carousel receives an array of exactly count entries; the unused slots of images are
		// dropped.
		self_travel_detail_viewpager.setItems(items);
	}

	/***
	 * 网络获取数据
	 */
	private void initData() {
		// Sends the stored user name with the item id, presumably so the server can report this
		// user's collect state in the response.
		String username = UtilPreference.getStringValue(this,"userName");
		String urlString = "http://www.tourapp.example/api/app/event/content.php";
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("itemid", String.valueOf(itemid));
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only a body of 1 builds the view. Any other value does nothing and shows no
					// message, leaving the screen empty.
					int body = jsonObject.getInt("body");
					if (body == 1) {
						Type listType = new TypeToken<SelfTravelDetailsBean>() {
						}.getType();
						Gson gson = new Gson();
						// Gson maps the whole response object onto the bean, so the item fields
						// sit at the top level of the JSON beside "body".
						selfTravelDetailsBean = gson.fromJson(response,
								listType);
						initView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivitySelfTravelDeatils.this, "没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivitySelfTravelDeatils.this, "没有更多数据了");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		self_travel_detail_viewpager.setAllowAutoRoll(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		self_travel_detail_viewpager.setAllowAutoRoll(false);
	}

	@Override
	public void onClick(View v) {
		// A tap on either tab row is handled the same way for that index.
		if (v == tabs[0] || v == tabs2[0]) {
			LoadData(self_travel_detail_webview1,
					selfTravelDetailsBean.getContent());
			self_travel_detail_webview1.setVisibility(View.VISIBLE);
			self_travel_detail_webview2.setVisibility(View.GONE);
			self_travel_detail_webview3.setVisibility(View.GONE);
			doSelect(0);
		} else if (v == tabs[1] || v == tabs2[1]) {
			LoadData(self_travel_detail_webview2,
					selfTravelDetailsBean.getSchedule());
			self_travel_detail_webview1.setVisibility(View.GONE);
			self_travel_detail_webview2.setVisibility(View.VISIBLE);
			self_travel_detail_webview3.setVisibility(View.GONE);
			doSelect(1);
		} else if (v == tabs[2] || v == tabs2[2]) {
			LoadData(self_travel_detail_webview3,
					selfTravelDetailsBean.getNotes());
			self_travel_detail_webview2.setVisibility(View.GONE);
			self_travel_detail_webview1.setVisibility(View.GONE);
			self_travel_detail_webview3.setVisibility(View.VISIBLE);
			doSelect(2);
		} else if (v == tabs[3] || v == tabs2[3]) {
			self_travel_detail_webview1.setVisibility(View.GONE);
			self_travel_detail_webview2.setVisibility(View.GONE);
			self_travel_detail_webview3.setVisibility(View.GONE);
			doSelect(3);
		} else if (v.getId() == R.id.self_travel_detail_nav) {// 导航
			String latitude = selfTravelDetailsBean.getLat();
			String longitude = selfTravelDetailsBean.getLon();
			String address = selfTravelDetailsBean.getOrigin();
			if (latitude == null || longitude == null || longitude.isEmpty()
					|| latitude.isEmpty()) {
				ToastUtil.showS(this, "没有找到坐标，无法导航");
			} else {
				// The map and navigation are set up again on every tap, before the start point is
				// checked, so the location request goes out even when this tap ends with a toast.
				baiduMap.initMap(this);
				baiduMap.initNavigation(mapCallBack);
				baiduMap.telephoneLocation2(1000 * 60, this, mapCallBack);
				// 百度导航
				String srcLat = UtilPreference.getStringValue(this,
						"locationLat");
				String srcLon = UtilPreference.getStringValue(this,
						"locationLon");
				// When no stored start location exists yet, the user has to tap again later.
				// Nothing retries on its own.
				if (srcLat == null || srcLat.trim().isEmpty() || srcLon == null
						|| srcLon.trim().isEmpty()) {
					ToastUtil.showS(this, "正在定位，请稍后再试");
					return;
				}
				baiduMap.baiduNavigation(Double.parseDouble(srcLat),
						Double.parseDouble(srcLon), "从这里开始",
						Double.parseDouble(latitude),
						Double.parseDouble(longitude), address);
			}
		} else if (v.getId() == R.id.self_travel_detail_apply) {// 申请路线
			Intent intent = new Intent(this, ActivitySelfTravelApply.class);
			intent.putExtra("itemid", selfTravelDetailsBean.getItemid());
			startActivity(intent);
		} else if (v.getId() == R.id.self_travel_detail_call) {// 咨询电话
			String telephone = selfTravelDetailsBean.getPhone();
			// ACTION_CALL dials immediately rather than opening the dialer, which Android allows
			// only with the CALL_PHONE permission.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + telephone));
			startActivity(intent);
		} else if (v.getId() == R.id.self_travel_detail_collect_ll) {// 收藏
			// A value of 0 sends the collect request and 1 shows a toast. Other values are
			// ignored.
			int collect = selfTravelDetailsBean.getCollect();
			if (collect == 0) {
				// 收藏
				int itemidd = selfTravelDetailsBean.getItemid();
				Collection(itemidd);
			} else if (collect == 1) {
				// 已经收藏
				ToastUtil.showS(this, "已经收藏过了，亲");
			}
		} else if (v.getId() == R.id.self_travel_detail_share_ll) {// 分享
			// The shared link points at the full-content page with share=1 and empty user fields.
			String urlString = "http://www.tourapp.example/api/app/event/content-all.php?itemid="
					+ selfTravelDetailsBean.getItemid()
					+ "&username=&telephone=&bussname=&share=1";
			// SharePopupWindow receives one comma-joined string: title, subheading, thumb and
			// link, in that order.
			String info = selfTravelDetailsBean.getTitle() + ","
					+ selfTravelDetailsBean.getSubheading() + ","
					+ selfTravelDetailsBean.getThumb() + "," + urlString;
			SharePopupWindow.initSharePopupWindow(this, mWeiboShareAPI, mmApi,
					mTencent, self_travel_detail_parent, info);
		}
	}

	/**
	 * Expects index 0 to 3. It hides the floating row and returns to the top, so the inline row is
	 * the one left in view after a tab switch.
	 */
	private void doSelect(int index) {// 初始化所有BUTTONS为未选中状态，再选中CURRENT
		// 隐藏悬浮的标签栏并回到顶部
		self_travel_detail_mindle2.setVisibility(View.GONE);
		self_travel_detail_scrollview.scrollTo(0, 0);
		self_travel_detail_scrollview.smoothScrollTo(0, 0);

		// Both rows get the same styling for each index, which keeps the floating row matching the
		// inline one.
		for (int j = 0; j < tabs.length; j++) {
			if (j == index) {
				tabs[j].setBackgroundResource(R.drawable.tab_behavior_selector);
				tabs[j].setTextColor(getResources().getColor(R.color.orange));
				tabs2[j].setBackgroundResource(R.drawable.tab_behavior_selector);
				tabs2[j].setTextColor(getResources().getColor(R.color.orange));
			} else {
				tabs[j].setBackgroundColor(getResources().getColor(R.color.white));
				tabs[j].setTextColor(getResources().getColor(R.color.black));
				tabs2[j].setBackgroundColor(getResources().getColor(R.color.white));
				tabs2[j].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * collection收藏
	 */
	private void Collection(final int itemidd) {
		// Sends the fixed "mid" value 24 with the item id and stored user name.
		String username = UtilPreference.getStringValue(this,"userName");
		String urlString = "http://www.tourapp.example/api/app/collect/addcollect.php";
		RequestParams params = new RequestParams();
		params.add("mid", String.valueOf(24));
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					// On body 1 the server's message is shown, the item id is saved under
					// "selftravelitemid", and the handler swaps the star icon. On body 0 only the
					// message is shown.
					if (body == 1) {
						ToastUtil.showS(ActivitySelfTravelDeatils.this,
								jsonObject.getString("msg"));
						UtilPreference.saveInt(ActivitySelfTravelDeatils.this,
								"selftravelitemid", itemidd);
						handler.sendEmptyMessage(SUCCESS);
					} else if (body == 0) {
						ToastUtil.showS(ActivitySelfTravelDeatils.this,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivitySelfTravelDeatils.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivitySelfTravelDeatils.this, "收藏失败，请稍后再试");
			}
		});
	}

	/**
	 * Only telephoneLocation does anything. It reports the device's position to the server and
	 * ignores the reply, while navigation reads its start point from preferences instead.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		@Override
		public void telephoneLocation(BDLocation location) {
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			String url = "http://www.tourapp.example/api/app/event/getcoordinate.php";
			RequestParams params = new RequestParams();
			params.add("username",
					UtilPreference.getStringValue(ActivitySelfTravelDeatils.this, "userName"));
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
		public void address(BDLocation location) throws Exception {
		}

		@Override
		public void navigationStatus(boolean status) {
		}

		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
		}

		@Override
		public void interestSearch(String lat, String lon, String address)
				throws Exception {
		};
	};

	/**
	 * One instance is reused across all navigation taps.
	 */
	private BaiduMapView baiduMap = new BaiduMapView();

	/**
	 * Attached to the back button and closes this screen.
	 */
	private View.OnClickListener bocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured only when focus is gained, since views have no size before layout. It is
		// measured again each time focus returns.
		if (hasFocus) {
			buyLayoutHeight = self_travel_detail_mindle.getHeight();
			buyLayoutTop = self_travel_detail_mindle.getTop();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// Example with top 600 and height 80: scrollY 650 shows the floating row. scrollY 500
		// fails the first test, passes 500 <= 680 and hides it. Any scroll above the top therefore
		// hides the row.
		if (scrollY >= buyLayoutTop) {
			self_travel_detail_mindle2.setVisibility(View.VISIBLE);
		} else if (scrollY <= buyLayoutTop + buyLayoutHeight) {
			self_travel_detail_mindle2.setVisibility(View.GONE);
		}
	}

	/**
	 * The message code sent after a successful collect. handleMessage does not check it.
	 */
	private int SUCCESS = 1;
	/**
	 * The default constructor binds to the looper of the thread that builds the activity. The icon
	 * change therefore runs there, whichever thread the HTTP callback used.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 收藏成功
			self_travel_detail_collect
					.setBackgroundResource(R.drawable.staryellow);
		};
	};
}
