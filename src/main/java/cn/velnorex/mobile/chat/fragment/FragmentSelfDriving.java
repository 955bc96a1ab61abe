/*
 * Builds the self-driving home page: an auto-rolling ad banner filled from a server response, plus
 * eight icons and seven bottom tiles that open other screens. onViewCreated finds the banner,
 * wires all click listeners in initView, and then requests the ads in initData. On success, the
 * ads are parsed into viewpagerAdvertisement and their image_src values are copied in order into
 * stringvp, which the banner displays. A banner click uses the banner's current index to pick the
 * matching ad and opens its image_url in ActivityViewpagerAdware. Auto-rolling is switched on in
 * onResume and off in onPause, and onActivityCreated installs the crash handler.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velnorex.mobile.carservice.activity.ActivityViewpagerAdware;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.AdvertisementBean;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityCampSite;
import cn.velnorex.mobile.chat.activity.ActivityHomeStay;
import cn.velnorex.mobile.chat.activity.ActivityHotelSelf;
import cn.velnorex.mobile.chat.activity.ActivityLineList;
import cn.velnorex.mobile.chat.activity.ActivityScenicSpots;
import cn.velnorex.mobile.chat.activity.ActivitySelfTravel;
import cn.velnorex.mobile.owner.util.MyCrashHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页->自驾
 *
 */
public class FragmentSelfDriving extends AbstractFragment implements View.OnClickListener {
	private View view;
	private AutoRollLayoutOfHttp self_driving_viewpager;
	/**
	 * Stays null until the first successful response; its order matches the banner items, so a
	 * banner index is also an index into this list.
	 */
	private List<AdvertisementBean> viewpagerAdvertisement;
	/**
	 * Entry k is the image_src of ad k, so the banner's item positions line up with
	 * viewpagerAdvertisement.
	 */
	private String[] stringvp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout parameters are not resolved
		// against the container; the view is kept in a field because initView looks up its
		// children later.
		view = inflater.inflate(R.layout.fragment_self_driving, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// self_driving_viewpager must be found before initView, which attaches the banner click
		// listener to it.
		super.onViewCreated(view, savedInstanceState);
		self_driving_viewpager = (AutoRollLayoutOfHttp) view.findViewById(R.id.self_driving_viewpager);
		initView();
		// The request starts after the banner is set up, because its success callback calls
		// setItems on the banner.
		initData();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 //异常信息捕获
		MyCrashHandler crashHandler = MyCrashHandler.getInstance();
		// Installs the crash handler with this fragment's context each time the host activity is
		// created.
		crashHandler.init(mContext);
	}
	
	private void initData(){
		String urlString = "http://www.autoportal.example/api/app/ad/ad.php";
		int pid = 42;
		RequestParams params3 = new RequestParams();
		// pid is sent as its decimal string form.
		params3.add("pid", String.valueOf(pid));
		HttpUtil.get(urlString, params3, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// getString throws JSONException if "rows" is absent; the catch below prints
					// the trace and shows the same toast as a network failure.
					String data = result.getString("rows");
					Type listType = new TypeToken<List<AdvertisementBean>>(){}.getType();
					Gson gson = new Gson();
					viewpagerAdvertisement = gson.fromJson(data, listType);
					
					// For example, three parsed ads give a three-slot array filled with their
					// image_src values in list order.
					stringvp = new String[viewpagerAdvertisement.size()];
					for (int k = 0; k < viewpagerAdvertisement.size(); k++) {
						String image_src = viewpagerAdvertisement.get(k).getImage_src();
						stringvp[k] = image_src;
					}
					self_driving_viewpager.setItems(stringvp);
				}  catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(mContext, "没有更多数据了");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "没有更多数据了");
			}
		});
	};
	
	private View.OnClickListener vocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks before a response arrives, or after a failed request, are ignored.
			if (viewpagerAdvertisement == null) {
				return;
			}
			// The current banner index is used directly on the list, which depends on initData
			// having built stringvp in the same order.
			int currentItemIndex = self_driving_viewpager.getCurrentItemIndex();
			AdvertisementBean advertisementBean = viewpagerAdvertisement.get(currentItemIndex);
			Intent intent = new Intent(mContext, ActivityViewpagerAdware.class);
			// The activity receives the ad's image_url, not the image_src the banner shows.
			intent.putExtra("imgurl", advertisementBean.getImage_url());
			mContext.startActivity(intent);
		}
	};
	
	private void initView(){
		// Only the banner uses vocl; every icon and tile below goes through this fragment's
		// onClick.
		self_driving_viewpager.setOnClickListener(vocl);
		//顶部的icon
		RelativeLayout self_driving_icon1 = (RelativeLayout) view.findViewById(R.id.self_driving_icon1);
		RelativeLayout self_driving_icon2 = (RelativeLayout) view.findViewById(R.id.self_driving_icon2);
		RelativeLayout self_driving_icon3 = (RelativeLayout) view.findViewById(R.id.self_driving_icon3);
		RelativeLayout self_driving_icon4 = (RelativeLayout) view.findViewById(R.id.self_driving_icon4);
		RelativeLayout self_driving_icon5 = (RelativeLayout) view.findViewById(R.id.self_driving_icon5);
		RelativeLayout self_driving_icon6 = (RelativeLayout) view.findViewById(R.id.self_driving_icon6);
		RelativeLayout self_driving_icon7 = (RelativeLayout) view.findViewById(R.id.self_driving_icon7);
		RelativeLayout self_driving_icon8 = (RelativeLayout) view.findViewById(R.id.self_driving_icon8);
		//底部的加油自驾产品推荐图
		ImageView self_driving_bottom1 = (ImageView) view.findViewById(R.id.self_driving_bottom1);
		LinearLayout self_driving_bottom2 = (LinearLayout) view.findViewById(R.id.self_driving_bottom2);
		LinearLayout self_driving_bottom3 = (LinearLayout) view.findViewById(R.id.self_driving_bottom3);
		LinearLayout self_driving_bottom4 = (LinearLayout) view.findViewById(R.id.self_driving_bottom4);
		LinearLayout self_driving_bottom5 = (LinearLayout) view.findViewById(R.id.self_driving_bottom5);
		LinearLayout self_driving_bottom6 = (LinearLayout) view.findViewById(R.id.self_driving_bottom6);
		LinearLayout self_driving_bottom7 = (LinearLayout) view.findViewById(R.id.self_driving_bottom7);
		//设置监听
		self_driving_icon1.setOnClickListener(this);
		self_driving_icon2.setOnClickListener(this);
		self_driving_icon3.setOnClickListener(this);
		self_driving_icon4.setOnClickListener(this);
		self_driving_icon5.setOnClickListener(this);
		self_driving_icon6.setOnClickListener(this);
		self_driving_icon7.setOnClickListener(this);
		self_driving_icon8.setOnClickListener(this);

		self_driving_bottom1.setOnClickListener(this);
		self_driving_bottom2.setOnClickListener(this);
		self_driving_bottom3.setOnClickListener(this);
		self_driving_bottom4.setOnClickListener(this);
		self_driving_bottom5.setOnClickListener(this);
		self_driving_bottom6.setOnClickListener(this);
		self_driving_bottom7.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each check compares the clicked view's id independently, so one click runs only the
		// branch whose id matches; icon1 and icon2 open the same screen with travelType 3 and 2.
		if (v.getId() == R.id.self_driving_icon1) {
			Intent intent = new Intent(mContext,ActivitySelfTravel.class);
			intent.putExtra("travelType", 3);
			mContext.startActivity(intent);
		}
		if (v.getId() == R.id.self_driving_icon2) {
			Intent intent = new Intent(mContext,ActivitySelfTravel.class);
			intent.putExtra("travelType", 2);
			mContext.startActivity(intent);
		}
		if (v.getId() == R.id.self_driving_icon3) {
			Intent intent = new Intent(mContext,ActivityLineList.class);
			mContext.startActivity(intent);
		}
		if (v.getId() == R.id.self_driving_icon4) {
			// icon4, like bottom7, only shows a toast and opens no screen.
			ToastUtil.showS(mContext, "icon4");
		}
		if (v.getId() == R.id.self_driving_icon5) {
			Intent intent = new Intent(mContext,ActivityHomeStay.class);
			mContext.startActivity(intent);
		}
		if (v.getId() == R.id.self_driving_icon6) {
			Intent intent = new Intent(mContext,ActivityCampSite.class);
			mContext.startActivity(intent);
		}
		if (v.getId() == R.id.self_driving_icon7) {
			Intent intent = new Intent(mContext,ActivityHotelSelf.class);
			mContext.startActivity(intent);
		}
		if (v.getId() == R.id.self_driving_icon8) {
			Intent intent = new Intent(mContext,ActivityScenicSpots.class);
			mContext.startActivity(intent);
		}
		if(v.getId() == R.id.self_driving_bottom1){
			Intent intent = new Intent(mContext,ActivityViewpagerAdware.class);
			// bottom1 opens the same web-view activity as the banner, but passes a fixed page
			// address instead of an ad's link.
			intent.putExtra("imgurl","http://www.autoportal.example/project/linechoose/list.php");
			mContext.startActivity(intent);
		}
		if(v.getId() == R.id.self_driving_bottom2){
			Intent intent = new Intent(mContext,ActivityLineList.class);
			mContext.startActivity(intent);
		}
		// bottom3 and bottom5 start the same screen with the same extra as icon2.
		if(v.getId() == R.id.self_driving_bottom3){
			Intent intent = new Intent(mContext, ActivitySelfTravel.class);
			intent.putExtra("travelType", 2);
			mContext.startActivity(intent);
		}
		if(v.getId() == R.id.self_driving_bottom4){
			Intent intent = new Intent(mContext, ActivitySelfTravel.class);
			intent.putExtra("travelType", 0);
			// bottom4 is the only entry that sets the extra "type", and it pairs that with
			// travelType 0.
			intent.putExtra("type", 1);
			mContext.startActivity(intent);
		}
		if(v.getId() == R.id.self_driving_bottom5){
			Intent intent = new Intent(mContext, ActivitySelfTravel.class);
			intent.putExtra("travelType", 2);
			mContext.startActivity(intent);
		}
		if(v.getId() == R.id.self_driving_bottom6){
			Intent intent = new Intent(mContext,ActivityHotelSelf.class);
			mContext.startActivity(intent);
		}
		
		if(v.getId() == R.id.self_driving_bottom7){
			ToastUtil.showS(mContext, "bottom7");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rolling runs only while the fragment is resumed; onPause turns it off again.
		self_driving_viewpager.setAllowAutoRoll(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		self_driving_viewpager.setAllowAutoRoll(false);
	}
	
}
