/*
 * Plays a timed car-scan sequence and then reveals the scan results with a score. When the view is
 * created, it reads carId, agentId and custId from preferences, starts a frame animation and a
 * scrolling text list, and requests the scan data. A successful response becomes a KeyScanVO that
 * fills an expandable list built from the "driver" and "chekuan" arrays. It also starts
 * ProgressThread, which posts one numbered tick per interval to mHandler. mHandler shows one item
 * name per tick until the count passes vo.getItemLen(), then stops the thread and the animations,
 * slides the list in and animates the score. onDestroy cancels pending requests and stops the
 * thread and animations.
 */
package cn.velnorex.mobile.owner.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityFaultCodes;
import cn.velnorex.mobile.owner.activity.ActivityNoticeService;
import cn.velnorex.mobile.owner.adapter.ScanExpandableListAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.KeyScanVO;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.VerticalScrollTextView;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentScan extends AbstractFragment {
	private final String TAG = "ActivityScan";
	private TextView tv_brand, tv_score, tv_evaluate;
	private TextView tv_scan_item;
	private ExpandableListView elvScan;
	private VerticalScrollTextView mSampleView;
	/**
	 * Starts as an empty KeyScanVO and is replaced on success. mHandler, startProgress and the
	 * child click listener all read it.
	 */
	private KeyScanVO vo;
	private ProgressThread progressThread;
	private ImageView ivProgress;
	private String carId;
	private String agentId;
	private String custId;
	private ImageView iv_scan;
	private AnimationDrawable scanAnimation = null;
	private ImageView scan_water;
	/**
	 * Passed to vo.getSleep, whose result is used in milliseconds both as the thread's tick
	 * interval and as the progress bar's duration.
	 */
	private static final long allTimeLength = 7000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scan, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		carId = UtilPreference.getStringValue(mContext, "carId");
		agentId = UtilPreference.getStringValue(mContext, "agentId");
		custId = UtilPreference.getStringValue(mContext, "custId");
		vo = new KeyScanVO();
		// Views and the frame animation must exist before loadDatas, because the listener fills
		// those views and calls scanEnd, which stops scanAnimation.
		initView();
		scanAnimation();
		loadDatas();
	}

	private void initView() {
		ivProgress = (ImageView) fragment.findViewById(R.id.scan_progress_img);
		tv_scan_item = (TextView) fragment.findViewById(R.id.tv_scan_item);
		elvScan = (ExpandableListView) fragment
				.findViewById(R.id.elv_scan_item);
		elvScan.setDivider(null);
		elvScan.setGroupIndicator(null);
		// The header holds the brand, score, evaluation and water image that
		// slideExpandableListView fills later. It is added here, before any adapter is set, which
		// older Android versions require.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_scan_header, null);
		tv_brand = (TextView) view.findViewById(R.id.tv_brand);
		tv_score = (TextView) view.findViewById(R.id.tv_score);
		tv_evaluate = (TextView) view
				.findViewById(cn.velnorex.mobile.chat.R.id.tv_evaluate);
		scan_water = (ImageView) view.findViewById(R.id.scan_water);
		elvScan.addHeaderView(view);
		view = LayoutInflater.from(mContext).inflate(
				R.layout.view_scan_footer, null);
		elvScan.addFooterView(view);
		elvScan.setOnChildClickListener(childListener);
	}

	private void scanAnimation() {
		iv_scan = (ImageView) fragment.findViewById(R.id.gv_scan);
		// The drawable is cast to AnimationDrawable, so this resource must be an animation list or
		// the cast throws.
		iv_scan.setImageResource(com.baidu.navisdk.R.anim.nsdk_anim_rg_menu_enter);
		scanAnimation = (AnimationDrawable) iv_scan.getDrawable();
		scanAnimation.start();
		mSampleView = (VerticalScrollTextView) fragment
				.findViewById(R.id.vst_scan);
		// The string array scrolls in mSampleView until stopUpdate is called in scanEnd or
		// onDestroy.
		String[] lst = getResources().getStringArray(
				com.baidu.navisdk.R.array.scan_items);
		mSampleView.setList(lst);
		mSampleView.updateUI();
	}

	private void loadDatas() {
		int vType = 11;
		String url = "http://api.example/appKeyScan.do";
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("agentId", agentId);
		params.add("custId", custId);
		HttpUtil.getVirtual(mContext, vType, url, params, listener);
	}

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			try {
				JSONObject result = new JSONObject(response);
				JSONObject obj = result.getJSONObject("body");
				// A "result" key carries an error message. On this path only the message is shown:
				// neither startProgress nor scanEnd runs.
				if (obj.has("result")) {
					showErrorMsg(obj.getString("result"));
				} else {
					// Gson converts the whole body into KeyScanVO, while "driver" and "chekuan"
					// are read separately for getGroup. If either array is missing, a
					// JSONException is thrown and caught below.
					String datas = result.getString("body");
					vo = (KeyScanVO) GsonUtil.getInstance()
							.convertJsonStringToObject(datas, KeyScanVO.class);
					JSONArray driver = obj.getJSONArray("driver");
					JSONArray chekuan = obj.getJSONArray("chekuan");
					if (vo != null) {
						tv_brand.setText(vo.getChepai());
						elvScan.setAdapter(new ScanExpandableListAdapter(
								mContext, vo.getGroup(driver, chekuan)));
						// Every group is expanded so that all items are visible once the list
						// slides in.
						int groupSize = vo.getGroupSize();
						for (int i = 0; i < groupSize; i++) {
							elvScan.expandGroup(i);
						}
						startProgress();
					}
				}
			} catch (JSONException e) {
				// A parse failure stops the frame animation and the scrolling text.
				scanEnd();
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			} catch (Exception e) {
				scanEnd();
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			scanEnd();
			Log.i("ActivityScan", "请求报错:" + error);
		}
	};

	/**
	 * The bar grows horizontally from 0 to full width over one interval and repeats getItemLen()-1
	 * more times, so it fills once per item in step with the thread's ticks. For example, 4 items
	 * give 1 run plus 3 repeats.
	 */
	private void startProgress() {
		long sleep = vo.getSleep(allTimeLength);
		progressThread = new ProgressThread(sleep);
		progressThread.start();
		ScaleAnimation animation = new ScaleAnimation(0f, 1f, 1f, 1f);
		animation.setDuration(sleep);
		animation.setRepeatCount(vo.getItemLen() - 1);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		ivProgress.setAnimation(animation);
		animation.start();
	}

	ExpandableListView.OnChildClickListener childListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			TextView tv_value = (TextView) v.findViewById(R.id.scan_item_value);
			TextView tv_name = (TextView) v.findViewById(R.id.scan_item_name);
			// Compared by label text. ActivityFaultCodes opens only when the count parsed from the
			// value is above zero.
			if (tv_name.getText().equals("故障码数量")) {
				int count = StringUtil.getInt(tv_value.getText().toString());
				if (count > 0) {
					Intent intent = new Intent(mContext,
							ActivityFaultCodes.class);
					intent.putExtra("telephone", vo.getTele());
					mContext.startActivity(intent);
				}
			}
			// Checked independently of the label test, so a fault-count row in group 1 or 2 can
			// open both screens. Returning false leaves the click unconsumed.
			if (groupPosition == 1 || groupPosition == 2) {
				Intent intent = new Intent(mContext,
						ActivityNoticeService.class);
				String mId = (String) tv_value.getTag();
				intent.putExtra("mId", mId);
				mContext.startActivity(intent);
			}
			return false;
		}
	};

	private class ProgressThread extends Thread {
		/**
		 * Set from the main thread to end the loop. The loop sees it after its current sleep
		 * finishes.
		 */
		public boolean flag = false;
		long sleepTime = 0l;

		public ProgressThread(long sleepTime) {
			this.sleepTime = sleepTime;
		}

		@Override
		public void run() {
			// The tick count starts at 1 and is sent before sleeping, so the first item appears at
			// once. An interrupt is only printed, and the loop carries on.
			int i = 0;
			while (!flag) {
				i++;
				Message msg = new Message();
				msg.arg1 = i;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// With 3 items, ticks 1, 2 and 3 show items 0, 1 and 2, and tick 4 stops the thread,
			// ends the scan and reveals the results.
			if (msg.arg1 > vo.getItemLen()) {
				progressThread.flag = true;
				scanEnd();
				slideExpandableListView();
			} else {
				tv_scan_item.setText((CharSequence) vo.getAllItems().get(msg.arg1 - 1));
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Slides the list down from one parent height above into place over one second, then fills in
	 * the score.
	 */
	private void slideExpandableListView() {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, -1,
				Animation.RELATIVE_TO_PARENT, 0);
		translateAnimation.setDuration(1000);
		animationSet.addAnimation(translateAnimation);
		// Only when chekuan items exist is the last child of the last group selected.
		if(vo.getChekuanItem() > 0)
		   elvScan.setSelectedChild(vo.getGroupSize() - 1, vo.getChekuanItem() -1, true);
		elvScan.setVisibility(View.VISIBLE);
		elvScan.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animation animation) {
				// After the slide ends, the list scrolls back to the top, using the offset-aware
				// call on API levels above 11.
				if (Build.VERSION.SDK_INT > 11) {
					elvScan.smoothScrollToPositionFromTop(0, 0, 0);
				} else {
					elvScan.smoothScrollToPosition(0);
				}
			}
		});
		// A score of 80 or more is green, 50 to 79 is yellow, and anything lower is red.
		int score = vo.getScore();
		tv_score.setText(StringUtil.valueOf(score) + "分");
		if (score >= 80) {
			tv_evaluate.setText("整体车况良好");
			scan_water.setImageResource(R.drawable.scan_water_green);
		} else if (score < 80 && score >= 50) {
			tv_evaluate.setText("整体车况一般");
			scan_water.setImageResource(R.drawable.scan_water_yellow);
		} else {
			tv_evaluate.setText("整体车况较差");
			scan_water.setImageResource(R.drawable.scan_water_red);
		}
		// A score of 80 gives 0.2, so the water image moves from one of its own heights down to
		// 0.2 of a height, and a higher score leaves it higher. It starts after a 1000 ms offset,
		// once the one-second slide is done, and fillAfter keeps the final position.
		float scale = Float.valueOf(100 - score) / Float.valueOf(100);
		Log.i("圆形分数比", scale + "");
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
				scale);
		translate.setDuration(1000);
		translate.setFillAfter(true);
		translate.setStartOffset(1000);
		scan_water.setAnimation(translate);
		translate.start();
	}

	/**
	 * Called on every failure path and after the last tick.
	 */
	private void scanEnd() {
		scanAnimation.stop();
		mSampleView.stopUpdate();
	}

	@Override
	public void onDestroy() {
		Log.i("onDestroy", "结束一键扫描进程");
		// Cancelling the requests for this context keeps the listener from touching views after
		// destruction.
		HttpUtil.onCancelRequest(mContext);
		mSampleView.stopUpdate();
		// The thread is signalled only while it is alive and exits after its current sleep.
		if (progressThread != null) {
			if (progressThread.isAlive()) {
				progressThread.flag = true;
				progressThread = null;
			}
		}
		// Guarded because these views are bound only once onViewCreated has run.
		if(ivProgress != null)
			ivProgress.clearAnimation();
		if(elvScan != null)
			elvScan.clearAnimation();
		if(scan_water != null)
			scan_water.clearAnimation();
		super.onDestroy();
	}
}
