/*
 * Hosts the app's main screen: six bottom tabs drive a ViewSubMenu that swaps the visible section,
 * while onCreate starts background services, logs in again with the stored credentials, starts the
 * navigation engine and caches a device location in preferences. Server and location results come
 * back on callbacks and are written to UtilPreference, which later screens read. Chat connection
 * loss with a "conflict" reason, or an intent carrying the "conflict" extra, raises a single
 * logout dialog. The back key first steps back in any WebView on the root. Otherwise it needs two
 * presses within three seconds before the task moves to the background.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.fragment.FragmentTravel;
import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.owner.business.UpdateManager;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.service.PushService;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.MyCrashHandler;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.BaiduMapView;
import cn.velnorex.mobile.owner.widget.ViewSubMenu;
import cn.velnorex.mobile.recreation.service.MusicPlayServiceProxy;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ActivityHome extends FragmentActivity implements View.OnClickListener{
	/**
	 * Unselected icons, indexed the same way as tabs and tabIconSelector; doSelect relies on all
	 * three having six entries in the same order.
	 */
	private static final int[] tabIcon = { R.drawable.home_page, 
		R.drawable.gd, 
		R.drawable.tab_menu_recreation, 
		R.drawable.store,
		R.drawable.productor, 
		R.drawable.mycenter  };

	private static final int[] tabIconSelector = { R.drawable.home_page_seletor, 
		R.drawable.gd_seletor, 
		R.drawable.tab_menu_recreation_selector,
		R.drawable.store_seletor, 
		R.drawable.productor_seletor,
		R.drawable.mycenter_seletor };
	/**
	 * Filled in initView; index 0..5 matches the position passed to doSelect and
	 * ViewSubMenu.showSubMenu.
	 */
	private TextView[] tabs = new TextView[6];
	private int pageIndex = 0;
	private Context mContext;
	/**
	 * Holds the "setUpGuide" flag as it was before onCreate sets it to true, so it is false only
	 * on the first launch.
	 */
	private boolean isNotFirstRun = false;
	private HorizontalScrollView hsv_menu;
	private ViewSubMenu view;
	/**
	 * Stored preference string; the value "0" makes the home screen open on tab 3 and makes tabs 0
	 * and 1 show a demo-data toast.
	 */
	private String isBandObd;
	private int bottomOldMargin = 0;
	/**
	 * Handles the login response from doLogin. The profile fields are stored only when "body" is
	 * 1. Any JSON error is swallowed, so a missing field stops the saves after it, while fields
	 * already saved stay written.
	 */
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		@Override
		public void success(String response) {
			try {
				JSONObject obj = new JSONObject(response);
				int code = obj.getInt("body");
				if(code == 1) {
					UtilPreference.saveString(mContext, "userid", obj.getString("userid"));
					UtilPreference.saveString(mContext, "nickname", obj.getString("nickname"));
					UtilPreference.saveString(mContext, "truename", obj.getString("truename"));
					UtilPreference.saveString(mContext, "userimage", obj.getString("image"));
					UtilPreference.saveString(mContext, "mobile", obj.getString("mobile"));
					UtilPreference.saveString(mContext, "perfected", obj.getString("perfected"));
					UtilPreference.saveString(mContext, "groupid", obj.getString("groupid"));
					UtilPreference.saveString(mContext, "validated", obj.getString("validated"));
					UtilPreference.saveString(mContext, "validity", obj.getString("validity"));
				}
			}catch (Exception e) {
			}
		}
		@Override
		public void failed(Throwable error) {

		}
	};

	/**
	 * Set to true only by the engine's success callback.
	 */
	private boolean mIsEngineInitSuccess = false;

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		@Override
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {

		}

		@Override
		public void engineInitFail() {

		}
	};
	private String lat = null;
	private String lon = null;
	private BaiduMapView baiduMap = null;
	/**
	 * Gets the location that the BaiduMapView callback posts as msg.obj. The city, latitude and
	 * longitude are cached only when both coordinates convert to non-blank strings, so a later
	 * initBaiduLocation can skip the lookup.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.obj != null){
				BDLocation location = (BDLocation) msg.obj;
				lat = StringUtil.valueOf(location.getLatitude());
				lon = StringUtil.valueOf(location.getLongitude());
				if(!StringUtil.isBlank(lat) && !StringUtil.isBlank(lon)){
					String city = location.getCity();
					UtilPreference.saveString(mContext, "locationCity", city);
					UtilPreference.saveString(mContext, "locationLat", StringUtil.valueOf(lat));
					UtilPreference.saveString(mContext, "locationLon", StringUtil.valueOf(lon));
				}
			}
			
		};
	};
	/**
	 * Counts back presses; it is reset to 0 by a Timer three seconds after the first press.
	 */
	private int keyBackClickCount = 0;
	private View headTabView;

	public void SetHeadTabView(View view){
		headTabView = view;
		
	}
	public View getHeadTabView(){
		return headTabView;
	}
	/**
	 * Used as a side channel: when the permission argument is the same object as the literal
	 * "getCurrentSelectedIndex" (compared by identity, not equals), it returns the submenu's
	 * selected index instead of a permission result. This needs initView to have created view.
	 */
	@Override
	public int checkCallingOrSelfPermission(String permission) {
		int result;
		if(permission == "getCurrentSelectedIndex"){
			result = view.getCurrentSelectedIndex();
		}else{
			result = super.checkCallingOrSelfPermission(permission);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. isBandObd and the old setUpGuide value are read before initView,
		// which uses isBandObd to pick the first tab. setUpGuide is then marked true for later
		// launches.
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_home);
		MyActivityManager.getInstance().addActivity(this);
		isBandObd = UtilPreference.getStringValue(mContext, "isBandObd");
		isNotFirstRun = UtilPreference.getBooleanValue(mContext, "setUpGuide");

		UtilPreference.saveBoolean(getApplicationContext(), "setUpGuide", true);
		initView();
		setView();
		startMessageService();
		startPushService();
		MusicPlayServiceProxy.getInstance(getApplicationContext()).startAndBindService();
		versionUpdate();
		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
		EMChat.getInstance().setAppInited();
		registerBroadcastReceiver();
		MyCrashHandler crashHandler = MyCrashHandler.getInstance();
		crashHandler.init(mContext);
		this.doLogin();
		this.initBaiduNav();
		this.initBaiduLocation();
		// Seeds a default search area id and city only when no value has been saved yet; an
		// existing choice is kept.
		String seacrhcityareaid = UtilPreference.getStringValue(this.mContext, "seacrhcityareaid");
		if(seacrhcityareaid == null) {
			UtilPreference.saveString(this.mContext, "seacrhcityareaid", "200");
			UtilPreference.saveString(this.mContext, "seacrhcity", "武汉市");
		}
	}

	/**
	 * Blank stored credentials log the user out through UtilDensity and send no request. Otherwise
	 * the stored username and password go as GET parameters, and requestListener handles the
	 * answer.
	 */
	private void doLogin() {
		String password = UtilPreference.getStringValue(mContext, "password");
		String username = UtilPreference.getStringValue(mContext, "username");
		if(StringUtil.isBlank(password) || StringUtil.isBlank(username)) {
			UtilDensity.doLoginOut(mContext);
			return;
		}
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("password", password);
		HttpUtil.get("http://www.carapp.example/api/app/member/login.php", params, requestListener);
	}

	private void initBaiduNav() {
		// The directory from getSdcardDir may be null when external storage is not mounted; a
		// non-zero auth status only builds a message string.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
				new LBSAuthManagerListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				if (status != 0) {
					String str = "key校验失败, " + msg;
				}

			}
		});
	}

	/**
	 * Returns the external storage root path only when its state is MEDIA_MOUNTED, and null
	 * otherwise.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	//初始化百度定位模块
	private void initBaiduLocation() {
		String city = UtilPreference.getStringValue(mContext, "locationCity");
		String locationLat = UtilPreference.getStringValue(mContext, "locationLat");
		String locationLon = UtilPreference.getStringValue(mContext, "locationLon");
		// A lookup starts only when any of the three cached values is blank. Otherwise the cached
		// coordinates are copied into lat and lon, and no request is made.
		if(StringUtil.isBlank(city) || StringUtil.isBlank(locationLat) || StringUtil.isBlank(locationLon)){
			//初始化获取定位的对象
			baiduMap = new BaiduMapView();
			android.content.Context aContext= mContext.getApplicationContext();
			baiduMap.telephoneLocation(aContext, new BaiduMapView.MapCallBack() {

				@Override
				public void address(ReverseGeoCodeResult result)
						throws Exception {
				}

				@Override
				public void address(BDLocation location) throws Exception {
				}

				@Override
				public void telephoneLocation(BDLocation location) {
					// Only the telephoneLocation callback does anything. It hands the result to
					// mHandler, which processes it on the thread that created the handler.
					Message msg = new Message();
					msg.obj = location;
					mHandler.sendMessage(msg);
				}

				@Override
				public void suggestionSearch(SuggestionResult suggestionresult)
						throws Exception {
				}

				@Override
				public void interestSearch(PoiResult poiResults, int index)
						throws Exception {
				}

				@Override
				public void carInfo(DevicestatusVO carStatus) throws Exception {
				}

				@Override
				public void navigationStatus(Boolean mIsNaviSoundOpen) {
				}
			}); 
		}else{
			lat = locationLat;
			lon = locationLon;
		}
	}

	/**
	 * Wires all six tabs to onClick, then adds the ViewSubMenu to the sub menu container. That
	 * must come before doSelect, which calls view.showSubMenu.
	 */
	private void initView() {

		tabs[0] = findTextViewById(R.id.tv_bodyguard);
		tabs[1] = findTextViewById(R.id.tv_housekeeper);
		tabs[2] = findTextViewById(R.id.tv_recreation);
		tabs[3] = findTextViewById(R.id.tv_life);
		tabs[4] = findTextViewById(R.id.tv_service);
		tabs[5] = findTextViewById(R.id.tv_more);
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		tabs[2].setOnClickListener(this);
		tabs[3].setOnClickListener(this);
		tabs[4].setOnClickListener(this);
		tabs[5].setOnClickListener(this);
		iv_unread_msg = (ImageView) findViewById(R.id.iv_unread_msg);
		hsv_menu = (HorizontalScrollView) findViewById(R.id.hsv_menu);
		rl_menu_show_more = (RelativeLayout) findViewById(R.id.rl_menu_show_more);
		LinearLayout ll_sub_menu = (LinearLayout) findViewById(R.id.ll_sub_menu);
		view = new ViewSubMenu(mContext,getSupportFragmentManager());
		ll_sub_menu.addView(view);

		if(isBandObd!=null && isBandObd.equals("0")){
			doSelect(3);
		}else{
			doSelect(0);
		}
	}

	private void setView() {
	}

	private ImageView iv_unread_msg;
	private RelativeLayout rl_menu_show_more;

	@Override
	public void onClick(View v) {
		// A null view selects tab 5 directly, so code can open that section by calling
		// onClick(null).
		if(v == null){
			this.doSelect(5);
			return;
		}
		// Reset on every click, so the unread marker in msgReceiver, which stays hidden only when
		// pageIndex is 2, is shown for any later broadcast.
		pageIndex = 0;
		switch (v.getId()) {

		case R.id.tv_recreation:
			doSelect(2);
			break;
		// Tabs 0 and 1 go through doIsBindOBD, which may show a toast first; the other tabs select
		// directly.
		case R.id.tv_bodyguard:
			doIsBindOBD(0);
			break;
		case R.id.tv_life:
			doSelect(3);
			break;
		case R.id.tv_service:
			doSelect(4);
			break;
		case R.id.tv_housekeeper:
			doIsBindOBD(1);
			break;
		case R.id.tv_more:
			doSelect(5);
			break;
		case R.id.tv_version:
			// Replaces the UpdateManager callback set in versionUpdate. After this, a needed
			// update exits the whole app through MyActivityManager instead of just finishing this
			// activity. The true argument differs from the startup check.
			UpdateManager.getUpdateManager().setCallBack(new UpdateManager.OnCheckFinished() {

				@Override
				public void onNeedToUpdate() {
					MyActivityManager.getInstance().exit(mContext);
				}
			});
			UpdateManager.getUpdateManager().checkAppUpdate(this,true);
			break;
		case R.id.tv_help_doc:
			Intent intent =new Intent(mContext,ActivityHelpDoc.class);
			startActivity(intent);
			break;
		case R.id.rl_user_center://点击了消息中心
			mContext.startActivity(new Intent(mContext,ActivityAlarms.class));
			break;
		case R.id.rl_setting_comment://意见反馈
			mContext.startActivity(new Intent(mContext,ActivityComment.class));
			break;
		case R.id.rl_bind_device://绑定设备
			mContext.startActivity(new Intent(mContext,ActivityBindDevice.class));
			break;
		case R.id.btn_step1://显示底部菜单
			findViewById(R.id.table1).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_step2://隐藏底部菜单
			findViewById(R.id.table1).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据判断用户是否绑定了obd,对弹出框进行的处理
	 * @param position 要选中的菜单项
	 */
	private void doIsBindOBD(int position) {
		// Only the exact string "0" counts as not bound; a null or any other value selects the tab
		// silently.
		if(isBandObd!=null && isBandObd.equals("0")){
			Toast.makeText(getApplicationContext(),"未绑定OBD设备，显示演示数据！", Toast.LENGTH_LONG).show();
		}
		doSelect(position);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the chat resume notice once the conflict dialog has been shown.
		if (!isConflict) {
			EMChatManager.getInstance().activityResumed();
		}
		// The first run has no stored flag, so it is saved as true. Column 4 of table1 is
		// therefore visible by default and collapsed only when the flag is false.
		Boolean isHasPref = UtilPreference.contains(mContext, "stateCarLifeEnable");
		if(!isHasPref){	//如果没有 生活 的值，加上保存进去
			UtilPreference.saveBoolean(mContext, "stateCarLifeEnable", true);
		}
		Boolean stateCarLifeEnable = UtilPreference.getBooleanValue(mContext, "stateCarLifeEnable");
		//再重新设置 生活 一栏的可见性
		TableLayout table = (TableLayout) findViewById(R.id.table1);
		table.setColumnCollapsed(4, stateCarLifeEnable?false:true);
	}

	/**
	 * 获取父容器中的View
	 */

	public View getContentView() {
		// Returns the first child of the window's content frame, which is the root inflated by
		// setContentView.
		return ((FrameLayout) ((ViewGroup) getWindow().getDecorView())
				.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Only direct children of the content root are checked; a WebView that can go back
			// consumes the key and goes back one page.
			ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);  
			for (int i = 0; i < rootView.getChildCount(); i++) {         
				View viewChild = rootView.getChildAt(i);           
				if(viewChild instanceof WebView) {
					WebView webView = (WebView) viewChild;
					if(webView.canGoBack()){
						webView.goBack();
						return true;
					}
				}
			}
			// Post-increment example: first press, the count is 0, so a toast shows and the count
			// becomes 1. A second press within 3000 ms hits case 1 and moves the task back. After
			// the timer fires, the count is 0 again and the toast repeats.
			switch (keyBackClickCount++) {
			case 0:
				showErrorMsg("再按一次退出");
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				MyActivityManager.getInstance().moveTaskToBack(mContext);
			default:
				break;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * Shows the section for position, then gives that tab its selector icon and orange text and
	 * every other tab its plain icon and black text. Bounds are set to each drawable's minimum
	 * size because setCompoundDrawables draws nothing without bounds.
	 */
	public void doSelect(final int position) {
		view.showSubMenu(position);
		Resources res = getResources();  

		//最后子菜单更改所选项
		for(int i=0;i<tabIcon.length;i++){

			if(i == position){
				Drawable selected = res.getDrawable(tabIconSelector[i]);  
				selected.setBounds(0, 0, selected.getMinimumWidth(),selected.getMinimumHeight());  
				tabs[i].setCompoundDrawables(null, selected
						, null, null);  
				tabs[i].setTextColor(getResources().getColor(
						R.color.orange));
			}else{
				Drawable unselected = res.getDrawable(tabIcon[i]);  
				unselected.setBounds(0, 0, unselected.getMinimumWidth(), unselected.getMinimumHeight());  

				tabs[i].setCompoundDrawables(null, unselected, null, null);  
				tabs[i].setTextColor(getResources().getColor(
						R.color.black));
			}
		}
	}



	public void startMessageService() {
		// Starts the service from a new thread; this activity's context is captured and used
		// there.
		Thread serviceThread = new Thread(
				new Runnable() {
					public void run() {
						Intent intent = MessageService.getIntent();
						ActivityHome.this.mContext.startService(intent);
					}
				});
		serviceThread.start();
	}


	public void startPushService() {
		Thread serviceThread = new Thread(
				new Runnable() {
					public void run() {
						Intent intent = PushService.getIntent();
						ActivityHome.this.mContext.startService(intent);
					}
				});
		serviceThread.start();
	}

	public void showErrorMsg(final String message){
		// Posts to Container.handler, so the toast is shown on that handler's thread whatever
		// thread calls this.
		Container.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	private void versionUpdate() {
		// At startup a needed update only finishes this activity; the false argument marks this as
		// the automatic check, unlike the one from tv_version.
		UpdateManager.getUpdateManager().setCallBack(new UpdateManager.OnCheckFinished() {
			@Override
			public void onNeedToUpdate() {
				ActivityHome.this.finish();
			}
		});
		UpdateManager.getUpdateManager().checkAppUpdate(mContext,false);
	}

	private TextView findTextViewById(int id) {
		TextView tv = (TextView) findViewById(id);
		return tv;
	}

	// *************环信部分

	/**
	 * 显示帐号在别处登录dialog
	 */
	private boolean isConflictDialogShow;
	private AlertDialog.Builder conflictBuilder;
	private void showConflictDialog() {
		// Skipped when the activity is finishing; failures while building or showing the dialog
		// are only logged.
		isConflictDialogShow = true;
		if (!this.isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(this);
				conflictBuilder.setTitle("下线通知");
				conflictBuilder.setMessage(com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_open);
				// The only button clears all local preferences and logs out through
				// MyActivityManager. setCancelable(false) leaves it as the only way to close the
				// dialog.
				conflictBuilder.setPositiveButton(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_14,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						conflictBuilder = null;
						UtilPreference.clearLocalValues(mContext);
						MyActivityManager.getInstance().logout(mContext);
					}
				});
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				Log.e("ActivityHome", "同一账号在别处登录逼退报错"+e.getMessage());
			}

		}

	}
	/**
	 * Registered in registerBroadcastReceiver for four chat-related actions and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//当前页面不在消息页面则显示未读消息标志
			if(pageIndex!=2)
				iv_unread_msg.setVisibility(View.VISIBLE);
		}
	};
	private boolean isConflict = false;
	private void registerBroadcastReceiver() {
		IntentFilter msgIntentFilter = new IntentFilter();
		msgIntentFilter.addAction("chatType");
		msgIntentFilter.addAction("contactType");
		msgIntentFilter.addAction("groupType");
		msgIntentFilter.addAction("customerType");
		// A priority of 3 sets this receiver's place relative to other receivers of the same
		// actions when the broadcast is ordered.
		msgIntentFilter.setPriority(3);
		mContext.registerReceiver(msgReceiver, msgIntentFilter);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 账号在别处登录
		if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow)
			showConflictDialog();
	}
	/**
	 * Empty and does not call super, so no instance state, fragment state included, is written to
	 * the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(conflictBuilder != null){
			// Builds a dialog from the saved builder and dismisses it, then drops the builder so
			// it is not kept after destroy.
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
		// Unregistering a receiver that was never registered throws, so the error is printed
		// instead of crashing destroy.
		try {
			mContext.unregisterReceiver(msgReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when a FragmentTravel instance exists; otherwise only super
		// handles them.
		if(FragmentTravel.instance != null)
			FragmentTravel.instance.onActivityResult(requestCode, resultCode, data);
	}
	private class MyConnectionListener implements ConnectionListener {
		@Override
		public void onReConnecting() {
		}

		@Override
		public void onReConnected() {
		}

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisConnected(String errorString) {
			// Only a disconnect reason containing "conflict" reacts, opening the same logout
			// dialog as onNewIntent; other callbacks do nothing.
			if (errorString != null && errorString.contains("conflict")) {
				showConflictDialog();
			}
		}

		@Override
		public void onConnecting(String progress) {
		}

	}
}
