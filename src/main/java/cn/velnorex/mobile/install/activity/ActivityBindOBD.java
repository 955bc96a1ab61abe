/*
 * Hosts six OBD setting pages in a swipeable pager, with a row of six tab labels that both select
 * the page and show which one is current. onCreate reads the user id and device status from
 * preferences and the device number from the launching intent. It then builds the pager, and only
 * after that does initView wire the tabs and fill the page list that the adapter already holds.
 * doSetting sends one command to the server and shows the reply in a dialog. Confirming that
 * dialog moves to the next page, or, after the last page, opens the car info screen when the
 * device status is 2.
 */
package cn.velnorex.mobile.install.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.util.AlertUtils;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.UtilPreference;
import cn.velnorex.mobile.install.widget.ViewOBDSettingMileage;
import cn.velnorex.mobile.install.widget.ViewOBDSettingModel;
import cn.velnorex.mobile.install.widget.ViewOBDSettingSOS;
import cn.velnorex.mobile.install.widget.ViewOBDSettingSensor;
import cn.velnorex.mobile.install.widget.ViewOBDSettingSpeed;
import cn.velnorex.mobile.install.widget.ViewOBDSettingWater;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBindOBD extends Container {
	
	private final String TAG = "ActivityBindOBD";
	private Context mContext;
	private String userId;
	/**
	 * Device number from the obdId intent extra; it is sent with every command.
	 */
	private String deviceNo;
	/**
	 * A stored status of 2 shows the next button and lets confirming on the last page go on to car
	 * info; any other value hides the button.
	 */
	private int deviceStatus;

	private LayoutInflater mInflater;
	private TextView tv_model;
	private TextView tv_water;
	private TextView tv_speed;
	private TextView tv_sos;
	private TextView tv_mileage;
	private TextView tv_sensor;
	private ViewPager viewPager;
	@SuppressWarnings("deprecation")
	private PagerAdapter pagerAdapter;
	/**
	 * The adapter holds this same list, so filling it in addViews changes what the pager shows
	 * once notifyDataSetChanged runs.
	 */
	private ArrayList<View> viewsList = new ArrayList<View>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		
		setContentView(R.layout.activity_install_bind_obd);
		
		userId = UtilPreference.getStringValue(mContext, "userId");
		deviceNo = getIntent().getStringExtra("obdId");
		deviceStatus = UtilPreference.getIntValue(mContext, "deviceStatus");

		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_header = (TextView) this.findViewById(R.id.tv_header);
		tv_header.setText("OBD设定");

		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		// Must run before initView, which calls notifyDataSetChanged on the adapter created here.
		initViewPager();
		
		initView();
	}
	
	private void initView() {
		tv_model = (TextView) this.findViewById(R.id.tv_model);
		tv_model.setOnClickListener(new MyOnClickListener(0));
		
		tv_water = (TextView) this.findViewById(R.id.tv_water);
		tv_water.setOnClickListener(new MyOnClickListener(1));
		
		tv_speed = (TextView) this.findViewById(R.id.tv_speed);
		tv_speed.setOnClickListener(new MyOnClickListener(2));
		
		tv_sos = (TextView) this.findViewById(R.id.tv_sos);
		tv_sos.setOnClickListener(new MyOnClickListener(3));
		
		tv_mileage = (TextView) this.findViewById(R.id.tv_mileage);
		tv_mileage.setOnClickListener(new MyOnClickListener(4));
		
		tv_sensor = (TextView) this.findViewById(R.id.tv_sensor);
		tv_sensor.setOnClickListener(new MyOnClickListener(5));
		
		// Replaces the nulls the tabs field got at construction. The order must match the page
		// order in addViews and the indices given to each MyOnClickListener.
		tabs[0] = tv_model;
		tabs[1] = tv_water;
		tabs[2] = tv_speed;
		tabs[3] = tv_sos;
		tabs[4] = tv_mileage;
		tabs[5] = tv_sensor;

		addViews();
		
		// The list was empty when the adapter was set, so the pager has to be told that the six
		// pages now exist.
		pagerAdapter.notifyDataSetChanged();
		
		Button btn_next = (Button) this.findViewById(R.id.btn_next);
		// Any status other than 2 hides the button, although its listener is still attached below.
		if(deviceStatus != 2) {
			btn_next.setVisibility(View.GONE);
		}
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, ActivityCarInfo.class));
			}
		});
	}
	
	/**
	 * Page order here is the tab order, from index 0 for model through 5 for sensor.
	 */
	private void addViews(){
		viewsList.add(new ViewOBDSettingModel(mContext));
		viewsList.add(new ViewOBDSettingWater(mContext));
		viewsList.add(new ViewOBDSettingSpeed(mContext));
		viewsList.add(new ViewOBDSettingSOS(mContext));
		viewsList.add(new ViewOBDSettingMileage(mContext));
		viewsList.add(new ViewOBDSettingSensor(mContext));
	}
	
	@SuppressWarnings("deprecation")
	private void initViewPager(){
		viewPager.removeAllViews();
		// The list is emptied before the adapter is built, so the adapter starts with no pages
		// until addViews runs.
		viewsList.clear();
		
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		
		pagerAdapter = new BindOBDPagerAdapter(mContext, viewsList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * Adapter over a fixed list of already-built views. Each view is its own page key, so
	 * isViewFromObject is an identity comparison.
	 */
	class BindOBDPagerAdapter extends PagerAdapter { 
		private List<View> views = null;
		private Context mContext = null;
		
		public BindOBDPagerAdapter(Context mContext,List<View> views){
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
			// With one page or none, the page view stays attached instead of being removed.
			if(getCount() > 1) {
				((ViewPager)container).removeView(views.get(position));
			}
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position));
			return views.get(position);
		}
		
		@Override
		public int getItemPosition(Object object){
			// Returning POSITION_NONE for every object makes notifyDataSetChanged drop and re-add
			// all pages.
			return POSITION_NONE;
		}
		
	}
	
	/**
	 * Tab click handler that jumps the pager to the index given at construction; indices 0 to 5
	 * match the tabs array.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		private int index = 0;
		
		public MyOnClickListener(int i){
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The tab whose index equals the selected page turns orange and the rest turn black.
			// For example, position 2 turns tv_speed orange and the other five black.
			for(int i=0; i<tabs.length; i++){
				if(position == i){
					((TextView)tabs[i]).setTextColor(Color.rgb(247, 172, 51));
				} else {
					((TextView)tabs[i]).setTextColor(Color.BLACK);
				}
			}
		}
	}
	
	/**
	 * Evaluated at construction, when every TextView field is still null, so all six slots hold
	 * null until initView fills them.
	 */
	View[] tabs = {tv_model, tv_water, tv_speed, tv_sos, tv_mileage, tv_sensor};
	
	/**
	 * Sends one command for this device as a GET with deviceNo, commandtype and userId, plus
	 * parameter only when it is not null. The progress dialog stays up until the request either
	 * succeeds or fails.
	 */
	public void doSetting(final String commandType, final String parameter) {
		showProgress("正在执行设置，请稍后...");
		
		RequestParams params = new RequestParams();
		params.add("deviceNo",deviceNo);
		params.add("commandtype",commandType);
		if(parameter!=null) {
			params.add("parameter",parameter);
		}
		params.add("userId",userId);
		
		String url = "http://dreamcar.example/obdSendCommand.do";
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				
				try {
					JSONArray obj = new JSONArray(response);
					// The reply comes from the first element of a JSON array. An empty array, or a
					// first element without a reply key, shows no dialog, and parse errors are
					// only logged.
					if(obj!=null && obj.length()>0) {
						JSONObject data = obj.getJSONObject(0);
						if(data.has("reply")) {
							String reply = data.getString("reply");
							AlertUtils.alert(reply, mContext, myOnClickListener);
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "doSetting() Exception: " + e.getMessage());
				}  catch (Exception e) {
					Log.e(TAG, "doSetting() Exception: " + e.getMessage());
				}
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
	
	/**
	 * Runs when a button on the reply dialog is pressed.
	 */
	private DialogInterface.OnClickListener myOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Move on to the next setting page; after the last one continue to the car info
			if(viewPager.getCurrentItem() < viewsList.size()-1) {
				// With six pages, current page 4 moves to page 5. On page 5 the test 5 < 5 fails,
				// so the else branch runs instead.
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			} else {
				// On the last page only device status 2 moves on; otherwise the dialog simply
				// closes.
				if(deviceStatus == 2) {
					mContext.startActivity(new Intent(mContext, ActivityCarInfo.class));
				}
			}
		}
	};

	public ViewPager getViewPager() {
		return viewPager;
	}
}
