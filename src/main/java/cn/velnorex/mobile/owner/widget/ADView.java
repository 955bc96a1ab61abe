/*
 * Builds a self-loading ad banner. The constructor inflates a layout with a ViewPager, an
 * indicator row and a loading label, then wires a pager adapter over a shared view list. It also
 * starts a repeating timer and requests the ad list over HTTP. The HTTP callback parses the
 * "results" array into AdInfo items, and createADImageView rebuilds the pages and indicator icons
 * from them before notifying the adapter. Timer ticks reach a Handler that advances currentPage,
 * while the page-change listener keeps currentPage and the icons in step with swipes. Attaching to
 * and detaching from the window restart and stop the timer.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.activity.Activity_Advertis_Detail;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.AdInfo;
import cn.velnorex.mobile.owner.util.ImageDownloader;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ADView extends LinearLayout {
	private final String TAG = "ADView";

	public static final int AD_LOAD_SUCCESS = 1;
	private Context mContext = null;

	private PagerAdapter pagerAdapter;
	private ViewPager viewPager;

	private LinearLayout ll_icon;
	/**
	 * Shared by reference with AdPagerAdapter, so clearing and refilling this list in
	 * createADImageView changes the pager's pages once notifyDataSetChanged runs.
	 */
	private ArrayList<View> viewsList = new ArrayList<View>();
	/**
	 * One indicator per ad, in the same order as viewsList, so onPageSelected can index icons by
	 * page number.
	 */
	private List<View> icons = new ArrayList<View>();

	/**
	 * Index the auto-scroll starts from; both the timer Handler and onPageSelected write it.
	 */
	private int currentPage = 0;

	public ADView(Context context) {
		super(context);
		mContext = context;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_ad_layout, null);

		viewPager = (ViewPager) view.findViewById(R.id.ad_viewpager);
		ll_icon = (LinearLayout) view.findViewById(R.id.ll_icon);

		tv_loading = (TextView) view.findViewById(R.id.tv_loading);

		addView(view);

		// Must run before loadAD, because the HTTP callback reaches createADImageView, which calls
		// pagerAdapter.
		initViewPager();

		// Started here; onAttachedToWindow only starts another timer after a detach has set
		// timerBanner to null.
		setTimer();
		loadAD();
	}

	TextView tv_loading;

	/**
	 * 查询广告列表
	 */
	void loadAD() {
		// Stays visible until a non-empty ad list arrives.
		tv_loading.setVisibility(View.VISIBLE);
		String url = "http://ads.example/appQAd.do";
		RequestParams params = new RequestParams();
		String agentId = UtilPreference.getStringValue(mContext, "agentId");
		params.add("agentId", agentId);

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// A response without "results" leaves the current pages in place and the
					// loading label showing.
					if (json.has("results")) {
						String results = json.getString("results");
						Gson gson = new Gson();
						List<AdInfo> userList = new ArrayList<AdInfo>();
						// The TypeToken keeps the AdInfo element type, so Gson builds a typed list
						// instead of generic maps.
						userList = gson.fromJson(results,
								new TypeToken<List<AdInfo>>() {
								}.getType());
						// 有广告时隐藏加载提示
						if (userList.size() > 0)
							tv_loading.setVisibility(View.GONE);
						else {
							// 隐藏上一个父布局
							View v = (View) getParent();
							if (v != null)
								v.setVisibility(View.GONE);
						}
						createADImageView(userList);
					}
				} catch (JSONException e) {
					// Parse errors are only logged, and the failed callback below is empty, so a
					// failed load leaves the label visible.
					Log.e(TAG, "loadAD() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "loadAD() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable t) {
			}
		});
	}

	public void createADImageView(List<AdInfo> userList) {
		try {
			new ImageDownloader();
			// Old pages and icons are cleared first, so a repeated load does not add to the
			// previous set.
			viewPager.removeAllViews();
			ll_icon.removeAllViews();
			icons.clear();
			viewsList.clear();
			for (int i = 0; i < userList.size(); i++) {

				AdInfo vo = userList.get(i);
				ImageView ivIcon = new ImageView(mContext);
				// The first icon gets the same drawable onPageSelected uses for the selected page,
				// matching the pager's start on page 0.
				if (i == 0)
					ivIcon.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_left);
				else
					ivIcon.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_center);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 2, 5, 2);
				ll_icon.addView(ivIcon, lp);

				icons.add(ivIcon);

				ImageView iv = new ImageView(mContext);
				// The tag carries the AdInfo, so the shared click logic reads the ad from the
				// clicked view.
				iv.setTag(vo);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

				String url = "http://ads.example" + vo.getFilePath();
				ImageLoader.getInstance().displayImage(url, iv);

				viewsList.add(iv);

				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AdInfo ad = (AdInfo) v.getTag();
						Intent intent = new Intent(mContext,
								Activity_Advertis_Detail.class);
						// The detail screen receives the ad's id under the "advertisId" extra.
						intent.putExtra("advertisId", ad.getgId());
						mContext.startActivity(intent);
					}
				});
			}
			// Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
			// refilled list.
			pagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViewPager() {
		pagerAdapter = new AdPagerAdapter(mContext, viewsList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	class AdPagerAdapter extends PagerAdapter {

		private List<View> views = null;

		public AdPagerAdapter(Context mContext, List<View> views) {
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
			// With a single page, its view is left attached to the pager.
			if (getCount() > 1)
				((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	public static final int ID_TIMER = 2;
	private TimerTask timerTaskBanner;

	private Timer timerBanner;
	private Handler handlerBanner;
	/**
	 * Milliseconds: the first tick comes 3500 ms after scheduling, then one every 3500 ms.
	 */
	private static final int PEROID = 3500;

	private void setTimer() {
		timerBanner = new Timer();
		handlerBanner = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Wraps to page 0 once currentPage equals the list size; otherwise it asks for
					// the next index.
					if (currentPage == viewsList.size()) {
						viewPager.setCurrentItem(0, true);
						currentPage = 0;
					} else {
						viewPager.setCurrentItem(currentPage + 1, true);
						currentPage++;
					}
				} catch (Exception e) {
					Log.e("timer", e.getMessage());
				}
			}
		};

		timerTaskBanner = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, so it only posts a message; the Handler built on
				// the constructing thread moves the pager.
				Message msg = new Message();
				msg.what = ID_TIMER;
				handlerBanner.sendMessage(msg);
			}
		};

		timerBanner.schedule(timerTaskBanner, PEROID, PEROID);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timerBanner == null)
			setTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timerBanner != null) {
			// Cancelling stops future ticks, and removeMessages drops a tick already queued, so no
			// page change happens after detach.
			timerBanner.cancel();
			timerBanner = null;
		}
		if (handlerBanner != null)
			handlerBanner.removeMessages(ID_TIMER);
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selectPage) {
			for (int i = 0; i < icons.size(); i++) {
				if (selectPage == i)
					icons.get(i).setBackgroundResource(
							com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_left);
				else
					icons.get(i)
							.setBackgroundResource(
									com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
			}
			// Lets the next timer tick continue from a page the user swiped to.
			currentPage = selectPage;
		}
	}
}
