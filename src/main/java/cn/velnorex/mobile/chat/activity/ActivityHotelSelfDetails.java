/*
 * Fetches one hotel by the itemid extra and the stored userName. When the answer's body is 1, the
 * whole answer is parsed into HotelSelfDetailBean, and setView fills in the banner, title, price,
 * collect star, address and HTML introduction. The navigate, call and collect listeners are
 * attached only in setView, after the bean exists, because each of them reads hotelSelfDetailBean.
 * The banner rolls on its own only between onResume and onPause.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.model.HotelSelfDetailBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店详情: one self-drive hotel (int extra itemid) with its pictures, price, address and HTML
 * introduction; the user can collect it, call it and navigate to it.
 */
public class ActivityHotelSelfDetails extends Activity {

	/**
	 * Stays 0 when the intent has no extras or no itemid key.
	 */
	private int itemid;
	private HotelSelfDetailBean hotelSelfDetailBean;
	private AutoRollLayoutOfHttp hotel_self_detail_viewpager;
	private ImageView hotel_self_detail_collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_self_details);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getInt("itemid");
		}
		Button hotel_self_detail_back = (Button) findViewById(R.id.hotel_self_detail_back);
		hotel_self_detail_viewpager = (AutoRollLayoutOfHttp) findViewById(R.id.hotel_self_detail_viewpager);
		hotel_self_detail_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		params.add("username", UtilPreference.getStringValue(this, "userName"));
		HttpUtil.get(ConfigApp.HOTEL_SELF_LIST_DETAILS, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					// Any body other than 1 leaves the screen unfilled and shows no message.
					if (new JSONObject(response).getInt("body") == 1) {
						// The whole answer, not a nested object, is mapped onto the bean.
						hotelSelfDetailBean = new Gson().fromJson(response, HotelSelfDetailBean.class);
						setView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityHotelSelfDetails.this, "没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityHotelSelfDetails.this, "没有更多数据了");
			}
		});
	}

	private void setView() {
		setAutoRoll();
		((TextView) findViewById(R.id.hotel_self_detail_title)).setText(hotelSelfDetailBean.getTitle());
		((TextView) findViewById(R.id.hotel_self_detail_subheading)).setText(hotelSelfDetailBean.getSubheading());
		TextView hotel_self_detail_price = (TextView) findViewById(R.id.hotel_self_detail_price);
		// Prices below 0.1 count as free, so a price of 0 shows "免费". Anything higher shows as
		// "from ¥ price".
		if (hotelSelfDetailBean.getPrice() < 0.1) {
			hotel_self_detail_price.setText("免费");
		} else {
			hotel_self_detail_price.setText("￥" + hotelSelfDetailBean.getPrice() + "元起");
		}
		hotel_self_detail_collect = (ImageView) findViewById(R.id.hotel_self_detail_collect);
		hotel_self_detail_collect.setBackgroundResource(hotelSelfDetailBean.getCollect() == 1 ? R.drawable.pentagon_select
				: R.drawable.pentagon);
		((TextView) findViewById(R.id.hotel_self_detail_address)).setText(hotelSelfDetailBean.getAddress());
		MyWebViewNoScroll hotel_self_detail_webview = (MyWebViewNoScroll) findViewById(R.id.hotel_self_detail_webview);
		WebSettings settings = hotel_self_detail_webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A cached copy of the content is used when one exists; otherwise it is loaded from the
		// network.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		hotel_self_detail_webview.setVerticalScrollBarEnabled(false);
		hotel_self_detail_webview.setHorizontalScrollBarEnabled(false);
		// The HTML is loaded from the bean's string with no base URL, so relative links inside it
		// have nothing to resolve against.
		hotel_self_detail_webview.loadDataWithBaseURL(null, hotelSelfDetailBean.getContent(), "text/html", "utf-8", null);
		((Button) findViewById(R.id.hotel_self_detail_nav)).setOnClickListener(nocl);
		((Button) findViewById(R.id.hotel_self_detail_call)).setOnClickListener(cocl);
		((LinearLayout) findViewById(R.id.hotel_self_detail_collect_rl)).setOnClickListener(socl);
	}

	/** The banner: thumb, then thumb1..thumb4 up to the first empty one. */
	private void setAutoRoll() {
		// thumb is always the first banner item. num starts at 1 and stops at the first blank
		// among thumb1 to thumb4. For example, if thumb1 and thumb2 are set and thumb3 is blank,
		// num is 3, and thumb4 is left out even when it is set.
		String[] thumbs = { hotelSelfDetailBean.getThumb(), hotelSelfDetailBean.getThumb1(),
				hotelSelfDetailBean.getThumb2(), hotelSelfDetailBean.getThumb3(), hotelSelfDetailBean.getThumb4() };
		int num = 1;
		while (num < thumbs.length && !StringUtil.isBlank(thumbs[num])) {
			num++;
		}
		String[] items = new String[num];
		System.arraycopy(thumbs, 0, items, 0, num);
		hotel_self_detail_viewpager.setItems(items);
	}

	/**
	 * A single map helper belongs to each screen and is reused on every navigation tap.
	 */
	private BaiduMapView baiduMap = new BaiduMapView();

	private OnClickListener nocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String latitude = hotelSelfDetailBean.getLat();
			String longitude = hotelSelfDetailBean.getLon();
			if (StringUtil.isBlank(latitude) || StringUtil.isBlank(longitude)) {
				ToastUtil.showS(ActivityHotelSelfDetails.this, "没有找到坐标，无法导航");
				return;
			}
			// Each tap sets up the map and navigation with mapCallBack and starts a location
			// request whose result reaches telephoneLocation.
			baiduMap.initMap(ActivityHotelSelfDetails.this);
			baiduMap.initNavigation(mapCallBack);
			baiduMap.telephoneLocation2(60000, ActivityHotelSelfDetails.this, mapCallBack);
			// The start point is read from the stored locationLat and locationLon preferences, not
			// from the request just started. When they are empty the user is asked to try again,
			// and a later tap reads them again.
			String srcLat = UtilPreference.getStringValue(ActivityHotelSelfDetails.this, "locationLat");
			String srcLon = UtilPreference.getStringValue(ActivityHotelSelfDetails.this, "locationLon");
			if (srcLat == null || srcLat.trim().isEmpty() || srcLon == null || srcLon.trim().isEmpty()) {
				ToastUtil.showS(ActivityHotelSelfDetails.this, "正在定位，请稍后再试");
				return;
			}
			// The stored strings and the bean's lat and lon must parse as decimal numbers for the
			// route to be opened.
			baiduMap.baiduNavigation(Double.parseDouble(srcLat), Double.parseDouble(srcLon), "从这里开始",
					Double.parseDouble(latitude), Double.parseDouble(longitude), hotelSelfDetailBean.getAddress());
		}
	};

	/**
	 * Of all the callbacks, only telephoneLocation does any work. It sends the user name and the
	 * fix's coordinates to a fixed endpoint and ignores the answer.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void telephoneLocation(BDLocation location) {
			RequestParams params = new RequestParams();
			params.add("username", UtilPreference.getStringValue(ActivityHotelSelfDetails.this, "userName"));
			params.add("lon", StringUtil.valueOf(location.getLongitude()));
			params.add("lat", StringUtil.valueOf(location.getLatitude()));
			HttpUtil.get("http://www.travel.example/api/app/event/getcoordinate.php", params,
					new HttpUtil.RequestListener() {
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

	private OnClickListener cocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String telephone = hotelSelfDetailBean.getTelephone();
			if (StringUtil.isBlank(telephone)) {
				ToastUtil.showS(ActivityHotelSelfDetails.this, "电话号码为空");
				return;
			}
			// ACTION_CALL dials right away rather than opening the dialer, and Android only allows
			// it with the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone)));
		}
	};

	private OnClickListener socl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The local collect flag stops a second request for a hotel already collected.
			if (hotelSelfDetailBean.getCollect() == 1) {
				ToastUtil.showS(ActivityHotelSelfDetails.this, "已经收藏过了，亲");
			} else {
				Collection(hotelSelfDetailBean.getItemid());
			}
		}
	};

	private void Collection(final int itemidd) {
		RequestParams params = new RequestParams();
		params.add("mid", "28");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", UtilPreference.getStringValue(this, "userName"));
		HttpUtil.get(ConfigApp.LIFE_LINE_LIST_COLLECT, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(ActivityHotelSelfDetails.this, jsonObject.getString("msg"));
						// The collected itemid is saved under the key that ActivityHotelSelf
						// passes to its base class. The star icon changes only on body 1.
						UtilPreference.saveInt(ActivityHotelSelfDetails.this, "hotelselfdetailsitemid", itemidd);
						hotelSelfDetailBean.setCollect(1);
						hotel_self_detail_collect.setBackgroundResource(R.drawable.pentagon_select);
					} else if (body == 0) {
						ToastUtil.showS(ActivityHotelSelfDetails.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityHotelSelfDetails.this, "收藏失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityHotelSelfDetails.this, "收藏失败，请稍后再试");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner rolls on its own only while the screen is in front, and onPause turns this
		// off again.
		hotel_self_detail_viewpager.setAllowAutoRoll(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		hotel_self_detail_viewpager.setAllowAutoRoll(false);
	}
}
