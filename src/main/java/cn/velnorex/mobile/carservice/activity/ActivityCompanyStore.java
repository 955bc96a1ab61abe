/*
 * Shows one company's shop page. onCreate reads a user id from the intent extras, and initData
 * fetches the shop record with it. When the reply's body field is nonzero, the record is parsed
 * into companyShopBean and initView builds the header, four tab labels and four pager fragments
 * from it. doSelect keeps tabs and pages in step, while showServices, showProduct and showMsg pass
 * visibility flags to the fragments that onAttachFragment registered as listeners. The bottom bar
 * starts navigation or a phone call, and on the message page a popup collects text that comitMsg
 * sends before asking the message fragment to reload.
 */
package cn.velnorex.mobile.carservice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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

import cn.velnorex.mobile.carservice.adapter.AdapterChangePager;
import cn.velnorex.mobile.carservice.fragment.FragmentStoreAboutus;
import cn.velnorex.mobile.carservice.fragment.FragmentStoreMsg;
import cn.velnorex.mobile.carservice.fragment.FragmentStoreProduct;
import cn.velnorex.mobile.carservice.fragment.FragmentStoreService;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.CompanyShopBean;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.service.R;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCompanyStore extends FragmentActivity implements
		View.OnClickListener {

	private LinearLayout company_shop_buttom_ll;
	private ViewPager company_shop_viewpager;
	/**
	 * Index order matches the pager pages: 0 about, 1 service, 2 product, 3 message. It is filled
	 * in initView, and doSelect loops over it, so it must be filled before the first doSelect
	 * call.
	 */
	private TextView[] tabs = new TextView[4];
	private CompanyShopBean companyShopBean;
	/**
	 * Page list handed to the pager adapter; initView clears and refills it, so the adapter always
	 * sees exactly four pages.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentStoreService fragmentStoreService;
	private FragmentStoreProduct fragmentsStoreProduct;
	private FragmentStoreMsg fragmentStoreMsg;
	/**
	 * These three listener fields stay null until onAttachFragment copies in the fragment fields,
	 * and the show* methods skip their work while they are null.
	 */
	private OnShowProductListener mShowProductListener;
	private OnShowMsgListener mShowMsgListener;
	private OnShowServiceListener mShowServiceListener;
	private RelativeLayout company_shop_msg_msg;
	/**
	 * Replaced by a new popup on every tap of the message bar; comitMsg and pnocl dismiss
	 * whichever popup was created last.
	 */
	private PopupWindow popupWindow;
	private OnRefushListviewListener mRefushListviewListener;
	private ScrollView company_shop_scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_store);
		// userid must be set before initData because it goes into the load request; with no extras
		// it stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			userid = extras.getString("userid");
		}
		initData();
	}

	/**
	 * Because super is not called, nothing is written to outState, including the support fragment
	 * manager's state, so a recreated activity rebuilds its pages from a fresh initData request.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Shop id from the launching intent, sent with both the shop load and the message submit.
	 */
	private String userid;

	/**
	 * Called only from initData's success branch, so companyShopBean is non-null here; the click
	 * listeners that read the bean are attached here for the same reason.
	 */
	private void initView() {
		TextView company_shop_title = (TextView) findViewById(R.id.company_shop_title);
		Button company_shop_back = (Button) findViewById(R.id.company_shop_back);
		ImageView company_shop_img = (ImageView) findViewById(R.id.company_shop_img);
		TextView company_shop_aboutus = (TextView) findViewById(R.id.company_shop_aboutus);
		TextView company_shop_service = (TextView) findViewById(R.id.company_shop_service);
		TextView company_shop_product = (TextView) findViewById(R.id.company_shop_product);
		TextView company_shop_msg = (TextView) findViewById(R.id.company_shop_msg);
		company_shop_viewpager = (ViewPager) findViewById(R.id.company_shop_viewpager);
		TextView company_shop_nav = (TextView) findViewById(R.id.company_shop_nav);
		TextView company_shop_call = (TextView) findViewById(R.id.company_shop_call);
		company_shop_buttom_ll = (LinearLayout) findViewById(R.id.company_shop_buttom_ll);
		company_shop_msg_msg = (RelativeLayout) findViewById(R.id.company_shop_msg_msg);
		company_shop_scrollview = (ScrollView) findViewById(R.id.company_shop_scrollview);

		company_shop_msg_msg.setOnClickListener(mssocl);
		company_shop_back.setOnClickListener(bocl);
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
		doSelect(0);
		if (companyShopBean.getThumb() != null
				&& !companyShopBean.getThumb().isEmpty()) {
			ImageLoader.getInstance().displayImage(
					companyShopBean.getThumb(),
					company_shop_img);
		}

		// Clearing the pager views and the page list keeps a repeated initView from stacking a
		// second set of fragments.
		company_shop_viewpager.removeAllViews();
		fragments.clear();
		FragmentStoreAboutus fragmentStoreAboutus = new FragmentStoreAboutus();
		Bundle bundle = new Bundle();
		bundle.putString("content", companyShopBean.getContent());
		bundle.putString("address", companyShopBean.getAddress());
		bundle.putString("areaname", companyShopBean.getAreaname());
		bundle.putString("email", companyShopBean.getEmail());
		bundle.putString("telephone", companyShopBean.getTelephone());
		bundle.putString("truename", companyShopBean.getTruename());
		bundle.putString("qq", companyShopBean.getQq());
		// The bean's list getters are cast to Serializable so putSerializable accepts them; the
		// about page reads them back under the keys "modelss" and "items".
		Serializable items = (Serializable) companyShopBean.getItems();
		Serializable modelss = (Serializable) companyShopBean.getModelss();
		bundle.putSerializable("modelss", modelss);
		bundle.putSerializable("items", items);
		fragmentStoreAboutus.setArguments(bundle);
		fragments.add(fragmentStoreAboutus);

		fragmentStoreService = new FragmentStoreService();
		Bundle bundle2 = new Bundle();
		// The same Bundle instance, carrying the bean's numeric userid rather than the string
		// extra, is given to the service, product and message fragments.
		bundle2.putInt("userid", companyShopBean.getUserid());
		fragmentStoreService.setArguments(bundle2);
		fragments.add(fragmentStoreService);

		fragmentsStoreProduct = new FragmentStoreProduct();
		fragmentsStoreProduct.setArguments(bundle2);
		fragments.add(fragmentsStoreProduct);

		fragmentStoreMsg = new FragmentStoreMsg();
		fragmentStoreMsg.setArguments(bundle2);
		fragments.add(fragmentStoreMsg);

		FragmentManager fragmentManager = getSupportFragmentManager();
		AdapterChangePager adapter = new AdapterChangePager(fragmentManager,
				fragments);
		company_shop_viewpager.setAdapter(adapter);
		// With four pages, a limit of 3 keeps every other page alive from any position, so the
		// fragments held as listeners are not destroyed when the user changes pages.
		company_shop_viewpager.setOffscreenPageLimit(3);
		adapter.notifyDataSetChanged();
		company_shop_viewpager.setOnPageChangeListener(opcl);
		company_shop_viewpager.setCurrentItem(0);

		// The instant scroll followed by a smooth scroll to y=20 is repeated after every tab or
		// page change, so each page opens at the same scroll offset.
		company_shop_scrollview.scrollTo(0, 20);
		company_shop_scrollview.smoothScrollTo(0, 20);
	}

	/**
	 * The username comes from stored preferences. A body of 0 shows the server's msg; any other
	 * value is parsed by Gson into the bean and builds the view. A JSON error is only printed and
	 * a network failure does nothing, leaving the screen empty.
	 */
	private void initData() {
		String username = UtilPreference.getStringValue(
				ActivityCompanyStore.this, "userName");
		String urlString = "http://www.carservice.example/api/app/company/company.php";
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if (body == 0) {
						ToastUtil.showS(ActivityCompanyStore.this,
								jsonObject.getString("msg"));
					} else {
						Gson gson = new Gson();
						companyShopBean = gson.fromJson(response,
								CompanyShopBean.class);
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

	/**
	 * Swiping gives the same result as tapping a tab. Only page 3 hides the bottom navigate/call
	 * bar and shows the message bar; the other three pages do the reverse.
	 */
	private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				doSelect(0);
				showServices(false);
				showMsg(false);
				showProduct(false);
				company_shop_buttom_ll.setVisibility(View.VISIBLE);
				company_shop_msg_msg.setVisibility(View.GONE);
				company_shop_scrollview.scrollTo(0, 20);
				company_shop_scrollview.smoothScrollTo(0, 20);
				break;
			case 1:
				doSelect(1);
				showServices(true);
				showMsg(false);
				showProduct(false);
				company_shop_buttom_ll.setVisibility(View.VISIBLE);
				company_shop_msg_msg.setVisibility(View.GONE);
				company_shop_scrollview.scrollTo(0, 20);
				company_shop_scrollview.smoothScrollTo(0, 20);
				break;
			case 2:
				doSelect(2);
				showServices(false);
				showProduct(true);
				showMsg(false);
				company_shop_buttom_ll.setVisibility(View.VISIBLE);
				company_shop_msg_msg.setVisibility(View.GONE);
				company_shop_scrollview.scrollTo(0, 20);
				company_shop_scrollview.smoothScrollTo(0, 20);
				break;
			case 3:
				doSelect(3);
				showServices(false);
				showProduct(false);
				showMsg(true);
				company_shop_buttom_ll.setVisibility(View.GONE);
				company_shop_msg_msg.setVisibility(View.VISIBLE);
				company_shop_scrollview.scrollTo(0, 20);
				company_shop_scrollview.smoothScrollTo(0, 20);
				break;
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	};
	private BaiduMapView baiduMap = new BaiduMapView();
	/**
	 * Both stored shop coordinates must be non-empty. Each tap starts map setup and location
	 * through mapCallBack, then reads the device position from the "locationLat" and "locationLon"
	 * preferences. If either is blank, the user is asked to retry. Non-numeric strings would make
	 * parseDouble throw NumberFormatException.
	 */
	private View.OnClickListener nocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String latitude = companyShopBean.getLatitude();
			String longitude = companyShopBean.getLongitude();
			String address = companyShopBean.getAddress();
			if (latitude == null || longitude == null || longitude.isEmpty()
					|| latitude.isEmpty()) {
				ToastUtil.showS(ActivityCompanyStore.this, "没有找到坐标，无法导航");
			} else {
				baiduMap.initMap(ActivityCompanyStore.this);
				baiduMap.initNavigation(mapCallBack);
				baiduMap.telephoneLocation2(60000, ActivityCompanyStore.this,
						mapCallBack);
				String srcLat = UtilPreference.getStringValue(
						ActivityCompanyStore.this, "locationLat");
				String srcLon = UtilPreference.getStringValue(
						ActivityCompanyStore.this, "locationLon");
				if(StringUtil.isBlank(srcLat)||StringUtil.isBlank(srcLon)){
					//尚未获取到当前位置
					ToastUtil.showS(ActivityCompanyStore.this, "正在定位，请稍后再试");
					return;
				}
				baiduMap.baiduNavigation(Double.parseDouble(srcLat),
						Double.parseDouble(srcLon), "从这里开始",
						Double.parseDouble(latitude),
						Double.parseDouble(longitude), address);
			}

		}
	};
	/**
	 * Only telephoneLocation does any work: it sends the device's longitude and latitude with the
	 * username to the server and ignores the reply. The other callbacks are empty.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		@Override
		public void telephoneLocation(BDLocation location) {
			double lon = location.getLongitude();
			double lat = location.getLatitude();

			String url = "http://www.carservice.example/api/app/event/getcoordinate.php";
			RequestParams params = new RequestParams();
			params.add("username",
					UtilPreference.getStringValue(ActivityCompanyStore.this,
							"userName"));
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
		public void interestSearch(String lat, String lon, String address)
				throws Exception {
		}

		@Override
		public void address(BDLocation location) throws Exception {

		}

		@Override
		public void address(ReverseGeoCodeResult geoCodeResult)
				throws Exception {

		}

		@Override
		public void navigationStatus(boolean status) {

		}

	};
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * The "android.intent.action.CALL" action places the call directly rather than opening the
	 * dialer, which requires the CALL_PHONE permission.
	 */
	private View.OnClickListener cocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String telephone = companyShopBean.getTelephone();
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + telephone));
			startActivity(intent);
		}
	};
	/**
	 * The popup is focusable and has a background drawable, so it takes keyboard input and closes
	 * when the user touches outside it. The window is dimmed to 0.5 here, and poponDismissListener
	 * restores it. Its top edge is placed at half the message bar's screen y, so a bar at y=1600
	 * puts the popup at y=800.
	 */
	private View.OnClickListener mssocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View conentView = inflater.inflate(R.layout.msg_item_popupwindow,
					null);
			final EditText item_msg_popup_et = (EditText) conentView
					.findViewById(R.id.item_msg_popup_et);
			final Button item_msg_popup_yes = (Button) conentView
					.findViewById(R.id.item_msg_popup_yes);
			final Button item_msg_popup_no = (Button) conentView
					.findViewById(R.id.item_msg_popup_no);

			popupWindow = new PopupWindow(conentView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);// 设置弹出窗体需要软键盘
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 背景变暗到0.5的透明度
			backgroundAlpha(0.5f);
			int[] location = new int[2];
			company_shop_msg_msg.getLocationOnScreen(location);
			popupWindow.showAtLocation(company_shop_msg_msg, 0, 0,
					location[1] / 2);// 设置popupWindow弹出窗体的位置
			popupWindow.setOnDismissListener(new poponDismissListener());
			// 设置按钮的点击事件
			item_msg_popup_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Text is trimmed first, so blank input sends nothing and the popup stays
					// open.
					String et = item_msg_popup_et.getText().toString().trim();
					if (et != null && !et.isEmpty()) {
						comitMsg(et);
					}
				}
			});
			item_msg_popup_no.setOnClickListener(pnocl);
		}

	};
	/**
	 * These hold the last flags passed to the fragments; they change only when the matching
	 * listener is set.
	 */
	private boolean isShowProduct = true;
	private boolean isShowService = true;
	private Boolean isShowMsg = true;

	/**
	 * The tab handler. doSelect moves the pager, and if the page actually changes,
	 * opcl.onPageSelected also runs, which is how the bottom bar and message bar get swapped after
	 * a tap.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.company_shop_aboutus) {
			company_shop_scrollview.scrollTo(0, 20);
			company_shop_scrollview.smoothScrollTo(0, 20);
			showServices(false);
			showProduct(false);
			showMsg(false);
			doSelect(0);
		}
		if (v.getId() == R.id.company_shop_service) {
			company_shop_scrollview.scrollTo(0, 20);
			company_shop_scrollview.smoothScrollTo(0, 20);
			showServices(true);
			showMsg(false);
			showProduct(false);
			doSelect(1);
		}
		if (v.getId() == R.id.company_shop_product) {
			company_shop_scrollview.scrollTo(0, 20);
			company_shop_scrollview.smoothScrollTo(0, 20);
			showServices(false);
			showProduct(true);
			showMsg(false);
			doSelect(2);
		}
		if (v.getId() == R.id.company_shop_msg) {
			company_shop_scrollview.scrollTo(0, 20);
			company_shop_scrollview.smoothScrollTo(0, 20);
			showServices(false);
			showMsg(true);
			showProduct(false);
			doSelect(3);
		}
	}

	/**
	 * The same pattern is used by showMsg and showServices: record the flag, then push it to the
	 * fragment, or do nothing while the listener is unset.
	 */
	private void showProduct(boolean isProduct) {
		if (mShowProductListener != null) {
			isShowProduct = isProduct;
			mShowProductListener.ShowProduct(isShowProduct);
		}
	}

	private void showMsg(boolean isMsg) {
		if (mShowMsgListener != null) {
			isShowMsg = isMsg;
			mShowMsgListener.ShowMsg(isShowMsg);
		}
	}

	private void showServices(boolean isService) {
		if (mShowServiceListener != null) {
			isShowService = isService;
			mShowServiceListener.ShowService(isShowService);
		}
	}

	/**
	 * For example, doSelect(2) shows the product page, gives tab 2 the white selector background
	 * with orange text, and sets tabs 0, 1 and 3 to a white background with black text.
	 */
	private void doSelect(int i) {
		company_shop_viewpager.setCurrentItem(i);
		for (int j = 0; j < tabs.length; j++) {
			if (j == i) {
				tabs[j].setBackgroundResource(R.drawable.tab_behavior_white_selector);
				tabs[j].setTextColor(getResources().getColor(R.color.orange));
			} else {
				tabs[j].setBackgroundColor(getResources().getColor(
						R.color.white));
				tabs[j].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * Undoes the 0.5 dimming from mssocl whenever the popup closes, whether by the cancel button,
	 * a successful submit or an outside touch.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);// 弹出窗体消失时，让背景充满。
		}
	}

	/**
	 * A body of 1 confirms the submit, closes the popup and asks the message fragment to reload
	 * its list. A body of 0 shows the server's msg, and any other value does nothing. A bad JSON
	 * reply and a network failure both show the same retry toast.
	 */
	private void comitMsg(final String et) {
		String username = UtilPreference.getStringValue(
				ActivityCompanyStore.this, "userName");
		String urlString = "http://www.carservice.example/api/app/company/savemessage.php";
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
						popupWindow.dismiss();
						if (mRefushListviewListener != null) {
							mRefushListviewListener.RefushListview();
						}
					} else if (body == 0) {
						ToastUtil.showS(ActivityCompanyStore.this,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityCompanyStore.this, "数据有误，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityCompanyStore.this, "数据有误，请稍后再试");
			}
		});
	}

	/**
	 * Runs for every fragment that attaches and reassigns all four listeners at once, so they are
	 * non-null only after initView has created the fragment fields. The plain assignments compile
	 * only because each fragment class implements its matching interface.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			mShowServiceListener = fragmentStoreService;
			mRefushListviewListener = fragmentStoreMsg;
			mShowMsgListener = fragmentStoreMsg;
			mShowProductListener = fragmentsStoreProduct;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttachFragment(fragment);
	}

	/**
	 * Changes the alpha of the whole activity window, which works as a background dim behind the
	 * popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * These four interfaces are the contract the store fragments implement so the activity can
	 * push tab visibility and list-reload requests to them.
	 */
	public interface OnRefushListviewListener {
		public void RefushListview();
	}

	public interface OnShowProductListener {
		public void ShowProduct(Boolean isShowProduct);
	}

	public interface OnShowServiceListener {
		public void ShowService(Boolean isShowService);
	}

	public interface OnShowMsgListener {
		public void ShowMsg(Boolean isShowMsg);
	}

	/**
	 * Cancel button of the message popup; it closes the popup without sending, and the dismiss
	 * listener then clears the dimming.
	 */
	private View.OnClickListener pnocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
		}
	};
}
