/*
 * Shows the saved car's brand, series and model above three swipeable product pages, each filled
 * from the server the first time it is shown. onActivityCreated reads carId from preferences, then
 * sets up the tab cursor, the ViewPager and adapter, and the three ViewDiy pages. loadCarInfo
 * fetches the car details; its success stores modelId and loads page 0. Selecting a page slides
 * the cursor, recolors the tabs and calls loadDatas, which sends at most one request per page,
 * guarded by positionValue. The single shared listener uses requestIndex to route rows to the
 * right page, and it clears that page's flag on failure so a later selection retries.
 */
package cn.velnorex.mobile.carservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.config.ConfigApp;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.DiyVO;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.ViewDiy;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDiy extends AbstractFragment {

	private final String TAG = "FragmentDiy";

	private TextView tv_car_plate;//品牌
	private TextView tv_car_series;//车系
	private TextView tv_car_model;//车型
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ImageView cursor;
	private TextView tv_not_data;

	/** 可滑动的页面集合 */
	private ArrayList<View> viewsList = new ArrayList<View>();
	/** 动画图片宽度 */
	private int bmpW;
	/**
	 * One flag per page. It is set when a request is sent, not when it succeeds, and cleared again
	 * on a failed request or a parse error.
	 */
	private boolean[] positionValue = new boolean[3];
	private int offset = 0;// 动画图片偏移量
	public int currIndex = 0;// 当前页卡编号

	private String carId, modelId;

	private ArrayList<View> tabs = new ArrayList<View>();

	private LinearLayout view_datas;
	private LinearLayout view_loading;

	private List<DiyVO> list;

	/**
	 * The page whose reply is being handled. Each callback writes it just before forwarding to the
	 * shared listener, which reads it to pick the page and the flag.
	 */
	private int requestIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.fragment_diy, container, false);
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset each time the activity is created, so a rebuilt view requests every page again.
		for (int i = 0; i < positionValue.length; i++) {
			positionValue[i] = false;
		}
		carId = UtilPreference.getStringValue(mContext, "carId");
		viewPager = (ViewPager) fragment.findViewById(R.id.viewpager);
		offset = 0; // 动画图片偏移量
		currIndex = 0;
		// This must run before initViewPager, because the PageChangeListener created there reads
		// offset and bmpW in its field initializers.
		InitImageView(); // 初始化动画
		initViewPager(); // 初始化ViewPager
		// This must run after initViewPager: it calls pagerAdapter.notifyDataSetChanged, and
		// pagerAdapter is null until initViewPager creates it.
		initView();
		loadCarInfo();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		view_datas = (LinearLayout) fragment.findViewById(R.id.view_datas);
		view_loading = (LinearLayout) fragment.findViewById(R.id.view_loading);
		tv_not_data = findTextViewById(R.id.tv_not_data);

		tabs.add(findTextViewById(R.id.tab_1));
		tabs.add(findTextViewById(R.id.tab_2));
		tabs.add(findTextViewById(R.id.tab_3));
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setOnClickListener(new MyOnClickListener(i));
		}

		tv_car_plate = findTextViewById(R.id.tv_car_plate);
		tv_car_series = findTextViewById(R.id.tv_car_series);
		tv_car_model = findTextViewById(R.id.tv_car_model);

		viewsList.add(new ViewDiy(mContext));
		viewsList.add(new ViewDiy(mContext));
		viewsList.add(new ViewDiy(mContext));
		pagerAdapter.notifyDataSetChanged();

	}

	private void loadCarInfo() {
		String url = ConfigApp.HC_LIFT_CAR_INFO;
		RequestParams params = new RequestParams();
		params.add("car_id", carId);

		// The same viewSwitch code is used before each request, 2 after a reply parses and 3 on a
		// failed request.
		viewSwitch(view_loading, view_datas, 1);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject objJSON = new JSONObject(response);
					JSONObject data = objJSON.getJSONObject("body");
					if (data.has("brand_name"))
						tv_car_plate.setText("品牌:" + data.getString("brand_name"));
					if (data.has("series_name"))
						tv_car_series.setText("车系:" + data.getString("series_name"));
					if (data.has("model_name"))
						tv_car_model.setText("车型:" + data.getString("model_name"));
					// Without model_id in the body, modelId keeps its old value (null on first
					// load) and is sent as such in the product request.
					if (data.has("model_id"))
						modelId = data.getString("model_id");
					// Page 0 is loaded only here, once modelId is known, because the product
					// request sends model_id.
					loadDatas(0);
				} catch (JSONException e) {
					Log.e(TAG, "loadCarInfo() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "loadCarInfo() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				viewSwitch(view_loading, view_datas, 3);
			}
		});
	}

	private void loadDatas(int pageIndex) {
		// pageIndex must be 0 to 2, the size of positionValue, or this line throws.
		boolean isLoad = positionValue[pageIndex];// 记录是否加载过的位置
		if (!isLoad && viewsList.get(pageIndex) != null) {
			// product_type is the page index plus one: page 0 sends "1", page 2 sends "3".
			String product_type = StringUtil.valueOf(pageIndex + 1);
			viewSwitch(view_loading, view_datas, 1);
			String url = ConfigApp.HC_LIFT_PRODUCT_LIST;
			RequestParams params = new RequestParams();
			// Only the first page of up to 10 rows is ever requested.
			params.add("page", "1");
			params.add("rows", "10");
			params.add("product_type", product_type);
			params.add("model_id", modelId);
			// A final copy is needed so the anonymous callback can capture the page this request
			// belongs to.
			final int requestPage = pageIndex;
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					requestIndex = requestPage;
					listener.success(response);
				}

				@Override
				public void failed(Throwable error) {
					requestIndex = requestPage;
					listener.failed(error);
				}
			});
			// The flag is set right after sending, so reselecting the page while the reply is
			// still pending sends nothing new.
			positionValue[pageIndex] = true;
		}
	}

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
		@Override
		public void success(String response) {
			viewSwitch(view_loading, view_datas, 2);
			try {
				JSONObject result = new JSONObject(response);
				JSONArray datas = result.getJSONArray("rows");
				// An empty rows array hides the data container and shows the no-data text, but the
				// flag stays set, so that page is not requested again.
				if (datas != null && datas.length() > 0) {
					view_datas.setVisibility(View.VISIBLE);
					tv_not_data.setVisibility(View.GONE);
					// The array is read again as raw text so Gson can map it straight to a List of
					// DiyVO.
					String results = result.getString("rows");
					Gson gson = new Gson();
					list = gson.fromJson(results, new TypeToken<List<DiyVO>>() {
					}.getType());
					doShowList(requestIndex, list);
				} else {
					view_datas.setVisibility(View.GONE);
					tv_not_data.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				// Clearing the flag lets the next selection of this page request it again.
				positionValue[requestIndex] = false;
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			} catch (Exception e) {
				positionValue[requestIndex] = false;
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			positionValue[requestIndex] = false;
			viewSwitch(view_loading, view_datas, 3);
		}
	};

	/**
	 * Indexes outside 0 to 2 are ignored; each branch hands the list to the ViewDiy at that index.
	 */
	private void doShowList(int pageIndex, List<DiyVO> list) {
		if (pageIndex == 0) {
			((ViewDiy) viewsList.get(pageIndex)).loadDatas(list);
		} else if (pageIndex == 1) {
			((ViewDiy) viewsList.get(pageIndex)).loadDatas(list);
		} else if (pageIndex == 2) {
			((ViewDiy) viewsList.get(pageIndex)).loadDatas(list);
		}
	}

	private void InitImageView() {
		offset = 0;// 动画图片偏移量
		currIndex = 0;
		cursor = findImageViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_line).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the cursor under the first of three equal tabs. For example, with a 1080 px
		// screen and a 120 px bitmap, offset is (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		// 设置动画初始位置，偏移量为(屏幕/3-图片)/2
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化可滑动的页面
	 */
	private void initViewPager() {
		// viewsList is emptied here and shared by reference with the adapter, so the pages that
		// initView adds later appear once notifyDataSetChanged runs.
		viewPager.removeAllViews();
		viewsList.clear();
		viewPager = (ViewPager) fragment.findViewById(R.id.viewpager);
		pagerAdapter = new DiyPagerAdapter(mContext, viewsList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());

	}

	/**
	 * 配件用品页面适配器
	 */
	class DiyPagerAdapter extends PagerAdapter {
		private java.util.List<View> views = null;
		private Context mContext;

		public DiyPagerAdapter(Context mContext, java.util.List<View> views) {
			this.mContext = mContext;
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With one page or fewer, the page view is left in the pager instead of being removed.
			if (getCount() > 1) { // 当ViewPager中页面的数大于1时，才移除界面
				((ViewPager) container).removeView(views.get(position)); // 移除界面
			}

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));// 添加界面
			return views.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged
			// instead of keeping its cached pages.
			return PagerAdapter.POSITION_NONE;
		}
	}

	/***
	 * tab控件监听器
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The click only changes the page; the cursor, colors and loading follow from
			// onPageSelected.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面发生改变时的处理
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * These are computed once, when the listener is built in initViewPager. With offset 120
		 * and bmpW 120, one is 360, a full tab width, and two is 720.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2偏移量
		int two = one * 2;// 页卡1 -> 页卡3偏移量

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Updated only after the switch, because the switch needs the previous page to choose
			// the start position.
			currIndex = position;
			// setFillAfter keeps the cursor drawn at the end position, since the animation does
			// not move the view itself.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			changeTxtColor(position);
			Log.i("onPageSelected", "切换页面加载产品列表数据");
			// Already loaded pages are skipped by the positionValue check inside loadDatas.
			loadDatas(position);
		}

		/**
		 * 改变标签的颜色
		 * 
		 * @param pageIndex
		 */
		private void changeTxtColor(int pageIndex) {
			for (int i = 0; i < tabs.size(); i++) {
				// The selected tab gets the fixed RGB color and every other tab is reset to black,
				// so only one tab is highlighted at a time.
				if (i == pageIndex) {
					((TextView) tabs.get(i)).setTextColor(Color.rgb(255, 140, 71));
				} else {
					((TextView) tabs.get(i)).setTextColor(Color.BLACK);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int index) {

		}
	}

}
