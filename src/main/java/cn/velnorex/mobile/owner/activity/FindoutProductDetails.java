/*
 * Shows one product's details, looked up by the item id in the starting intent. onCreate binds
 * views only for a nonzero "itemid", then initData fetches the product, checks the "body" flag and
 * parses the whole response with Gson into productDetailBeans before calling initView. initView
 * fills the image carousel, texts and HTML content and only then attaches the navigate, call,
 * collect and store listeners, which all read productDetailBeans. Collecting sends its own request
 * and, on success, switches the star image through the Handler. The lifecycle methods start and
 * stop the carousel's auto roll and destroy the web view.
 */
package cn.velnorex.mobile.owner.activity;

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

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.FindoutProductDetailBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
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
 * 发现商品详情页面
 */
public class FindoutProductDetails extends Container {
	private Button service_product_back;// 标题返回按钮
	private AutoRollLayoutOfHttp service_product_vp;// 商品图片
	private TextView service_product_title;// 商品标题
	private TextView service_product_price;// 商品价格
	private LinearLayout service_product_collect;// 商品收藏
	private ImageView service_product_img_collect;// 商品收藏图片
	private TextView service_product_star;// 商品星级
	private MyWebViewNoScroll service_product_content;// 商品详情内容
	private TextView service_product_nav;// 离我最近
	private TextView service_product_call;// 电话我们
	private LinearLayout service_product_company_ll;// 点击企业查看车商的所有信息
	private TextView service_product_company;// 所属车商

	/**
	 * Item id from the intent; 0 is the getIntExtra default, meaning none was passed.
	 */
	private int intExtra;
	/**
	 * Stays null until the content request succeeds; each listener that reads it is attached in
	 * initView, after it is assigned.
	 */
	private FindoutProductDetailBean productDetailBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findout_product_details);
		MyActivityManager.getInstance().addActivity(this);

		// 接收从上个页面传来的一些信息
		intExtra = getIntent().getIntExtra("itemid", 0);
		// With id 0 no view is bound and no request is sent, so every view field stays null; the
		// null checks in onResume, onPause and onDestroy cover this case.
		if (intExtra != 0) {
			service_product_back = (Button) findViewById(cn.velnorex.mobile.chat.R.id.service_product_back);
			service_product_vp = (AutoRollLayoutOfHttp) findViewById(cn.velnorex.mobile.chat.R.id.service_product_vp);
			service_product_title = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.service_product_title);
			service_product_price = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.service_product_price);
			service_product_collect = (LinearLayout) findViewById(cn.velnorex.mobile.chat.R.id.service_product_collect);
			service_product_img_collect = (ImageView) findViewById(cn.velnorex.mobile.chat.R.id.service_product_img_collect);
			service_product_star = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.service_product_star);
			service_product_content = (MyWebViewNoScroll) findViewById(cn.velnorex.mobile.chat.R.id.service_product_content);
			service_product_nav = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.service_product_nav);
			service_product_call = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.service_product_call);

			service_product_company_ll = (LinearLayout) findViewById(cn.velnorex.mobile.chat.R.id.service_product_company_ll);
			service_product_company = (TextView) findViewById(cn.velnorex.mobile.chat.R.id.service_product_company);

			// 返回按钮
			service_product_back.setOnClickListener(bocl);

			// 初始化数据
			initData();
		}
	}

	// 返回事件
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	// 点击车商跳转到车商页面
	private View.OnClickListener soocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 跳转至店铺详全
			Intent intent = new Intent(FindoutProductDetails.this,
					ActivityCompanyStore.class);
			// The store page receives the dealer's user id as a string extra.
			intent.putExtra("userid",
					String.valueOf(productDetailBeans.getUserid()));
			startActivity(intent);
		}
	};

	/**
	 * One map helper per activity; the navigation listener calls initMap and initNavigation again
	 * on every click.
	 */
	private BaiduMapView baiduMap = new BaiduMapView();
	// 导航
	private View.OnClickListener nocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String longitude = productDetailBeans.getLongitude();
			String latitude = productDetailBeans.getLatitude();
			String address = productDetailBeans.getAddress();
			// A missing or empty coordinate stops here with a toast, before any map call.
			if (longitude == null || longitude.isEmpty() || latitude == null
					|| latitude.isEmpty()) {
				ToastUtil.showS(FindoutProductDetails.this, "没有找到坐标，无法导航");
			} else {
				baiduMap.initMap(FindoutProductDetails.this);
				baiduMap.initNavigation(mapCallBack);
				// Starts a location request with 60 * 1000 = 60000 as the first argument; its
				// results go to mapCallBack.
				baiduMap.telephoneLocation2(60 * 1000,
						FindoutProductDetails.this, mapCallBack);
				// The start point is read from saved preferences, not from the request just
				// started, which is not awaited. On an early click both may be blank and the user
				// is asked to retry.
				String srcLat = UtilPreference.getStringValue(
						FindoutProductDetails.this, "locationLat");
				String srcLon = UtilPreference.getStringValue(
						FindoutProductDetails.this, "locationLon");
				if(StringUtil.isBlank(srcLat)||StringUtil.isBlank(srcLon)){
					//尚未获取到当前位置
					ToastUtil.showS(FindoutProductDetails.this, "正在定位，请稍后再试");
					return;
				}
				// Argument order is start latitude, start longitude, then destination latitude and
				// longitude, parsed from the bean's strings.
				baiduMap.baiduNavigation(Double.parseDouble(srcLat),
						Double.parseDouble(srcLon), "从这里开始",
						Double.parseDouble(latitude),
						Double.parseDouble(longitude), address);
			}
		}

	};

	/**
	 * Only telephoneLocation does work: it reports the device position to the server. Every other
	 * callback is left empty.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void telephoneLocation(BDLocation location) {
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			String url = "http://www.dealer-portal.example/api/app/event/getcoordinate.php";
			RequestParams params = new RequestParams();
			String username = UtilPreference.getStringValue(
					FindoutProductDetails.this, "username");
			params.add("username", username);
			params.add("lon", StringUtil.valueOf(lon));
			params.add("lat", StringUtil.valueOf(lat));
			// Both the reply and any failure are ignored.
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

	// 拨打电话
	private View.OnClickListener cocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String telephone = productDetailBeans.getTelephone();
			if (telephone == null || telephone.isEmpty()) {
				ToastUtil.showS(FindoutProductDetails.this, "电话号码为空");
			} else {
				// The call is recorded against the dealer's user id before dialing. ACTION_CALL
				// places the call directly instead of opening the dialer.
				UtilDensity.doSaveCall(mContext,
						String.valueOf(productDetailBeans.getUserid()));
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ telephone));
				startActivity(intent);
			}
		}
	};

	// 点击收藏
	private View.OnClickListener socl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the item id from the parsed bean, not intExtra.
			final int itemidd = productDetailBeans.getItemid();
			Collection(itemidd);
		}
	};

	/**
	 * Requests the product content for intExtra and the saved username, with fromid fixed at "2".
	 */
	private void initData() {
		String username = UtilPreference.getStringValue(this, "username");
		String urlString = "http://www.dealer-portal.example/api/app/product/content.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(intExtra));
		params.add("username", username);
		params.add("fromid", "2");
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				// 返回错误判断
				try {
					JSONObject result = new JSONObject(response);
					// A missing or non-integer "body" throws JSONException, which shows the
					// generic toast. body 0 disables the navigate and call views and shows the
					// server's message. In both cases initView never runs, so no listeners are
					// attached.
					int body = result.getInt("body");
					if (body == 0) {
						service_product_nav.setClickable(false);
						service_product_call.setClickable(false);
						ToastUtil.showS(FindoutProductDetails.this,
								result.getString("msg"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(FindoutProductDetails.this, "暂时没有数据，请稍后再试哦");
					return;
				}
				// The same response text that held "body" is parsed as a whole into the bean.
				Type listType = new TypeToken<FindoutProductDetailBean>() {
				}.getType();
				Gson gson = new Gson();
				productDetailBeans = gson.fromJson(response, listType);
				initView();

			}

			// On failure nothing is shown and the views keep their layout defaults.
			@Override
			public void failed(Throwable error) {
			}
		});
	}

	private void initView() {
		service_product_nav.setOnClickListener(nocl);
		service_product_call.setOnClickListener(cocl);

		service_product_collect.setOnClickListener(socl);
		service_product_company_ll.setOnClickListener(soocl);
		setAutoRoll();
		service_product_title.setText(productDetailBeans.getTitle());
		service_product_company.setText(productDetailBeans.getCompany());
		// Prices below 0.1 show "面议": 0.0 gives "面议", and 0.1 gives "0.1元".
		double price = productDetailBeans.getPrice();
		if (price < 0.1) {
			service_product_price.setText("面议");
		} else {
			service_product_price.setText(String.valueOf(price) + "元");
		}
		service_product_star.setText(String.valueOf(productDetailBeans
				.getStar()) + "星");
		int collect = productDetailBeans.getCollect();
		// A server value of 1 means already collected and shows the selected star; any other value
		// shows the plain one.
		if (collect == 1) {
			service_product_img_collect
					.setBackgroundResource(R.drawable.pentagon_select);
		} else {
			service_product_img_collect
					.setBackgroundResource(R.drawable.pentagon);
		}
		WebSettings settings = service_product_content.getSettings();
		settings.setJavaScriptEnabled(true);// 启用javascript
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Cached content is used when present, and the network only when it is not.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 隐藏WebView的滚动条
		service_product_content.setVerticalScrollBarEnabled(false); // 垂直不显示
		service_product_content.setVerticalScrollbarOverlay(false);
		service_product_content.setHorizontalScrollBarEnabled(false); // 水平不显示
		service_product_content.setHorizontalScrollbarOverlay(false);

		String content = productDetailBeans.getContent();
		// The content is HTML with no base URL, so relative links in it have nothing to resolve
		// against.
		service_product_content.loadDataWithBaseURL(null, content, "text/html",
				"utf-8", null);
	}

	/**
	 * Builds the carousel list from thumb through thumb4, keeping them in order.
	 */
	private void setAutoRoll() {
		int l = 1;

		String[] strings2 = new String[5];
		String thumb = productDetailBeans.getThumb();
		String thumb1 = productDetailBeans.getThumb1();
		String thumb2 = productDetailBeans.getThumb2();
		String thumb3 = productDetailBeans.getThumb3();
		String thumb4 = productDetailBeans.getThumb4();

		strings2[0] = thumb;
		strings2[1] = thumb1;
		strings2[2] = thumb2;
		strings2[3] = thumb3;
		strings2[4] = thumb4;

		// 图片数量取到第一张空图片为止
		if (!thumb1.isEmpty()) {
			if (thumb2.isEmpty()) {
				l = 2;
			} else if (thumb3.isEmpty()) {
				l = 3;
			} else if (thumb4.isEmpty()) {
				l = 4;
			} else {
				l = 5;
			}
		}

		// Copies the first l entries so the carousel gets no empty trailing slots.
		String[] strings = new String[l];
		for (int i = 0; i < l; i++) {
			strings[i] = strings2[i];
		}

		service_product_vp.setItems(strings);
	}

	/**
	 * The Handler ignores the message's what value, so any message selects the star.
	 */
	private int SUCCESS = 1;
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, here the one
	 * constructing the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			service_product_img_collect
					.setBackgroundResource(R.drawable.pentagon_select);
		};
	};

	/**
	 * Sends a collect request with mid fixed at "16", the given item id and the saved username.
	 */
	private void Collection(final int itemidd) {
		// 收藏数据请求
		String username = UtilPreference.getStringValue(this, "username");
		String urlString = "http://www.dealer-portal.example/api/app/collect/addcollect.php";
		RequestParams params = new RequestParams();
		params.add("mid", "16");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String s) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					int body = jsonObject.getInt("body");
					// body 1 saves the item id under "oldfindoutproductitemid" and selects the
					// star through the handler. body 0 only shows the message, and any other value
					// does nothing.
					if (body == 1) {
						ToastUtil.showS(FindoutProductDetails.this,
								jsonObject.getString("msg"));
						UtilPreference.saveInt(FindoutProductDetails.this,
								"oldfindoutproductitemid", itemidd);// 收藏成功
						handler.sendEmptyMessage(SUCCESS);
					} else if (body == 0) {
						ToastUtil.showS(FindoutProductDetails.this,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(FindoutProductDetails.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(FindoutProductDetails.this, "收藏失败，请稍后再试");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 没有itemid时不会初始化控件
		if (service_product_vp != null) {
			service_product_vp.setAllowAutoRoll(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (service_product_vp != null) {
			service_product_vp.setAllowAutoRoll(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the web view when leaving, but only if onCreate bound it.
		if (service_product_content != null) {
			service_product_content.destroy();
		}
	}
}
