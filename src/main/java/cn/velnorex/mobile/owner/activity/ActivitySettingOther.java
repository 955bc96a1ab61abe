/*
 * Shows an "other settings" screen with two server commands and one switch that is kept only on
 * the device. onCreate reads the device and user identifiers from preferences and wires the views.
 * onClick picks a command code, shows progress and passes the parameters to doRequest, which hides
 * progress on either outcome and shows any reply.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.dao.SettingDao;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他设置
 * 
 */
public class ActivitySettingOther extends Container implements View.OnClickListener{
	private final String TAG = "ActivitySettingOther";
	TextView tv_other_sensor;
	TextView tv_other_clear;
	String deviceNo;
	String userId;
	String carId;
	Context mContext;
	SettingDao dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_setting_other);
		MyActivityManager.getInstance().addActivity(this);

		Intent intent = getIntent();
		TextView tv_main_title = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
		tv_main_title.setText(intent.getStringExtra("title"));
		Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// These must be read before any click, because each request built in onClick copies
		// deviceNo and userId.
		deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
		userId = UtilPreference.getStringValue(mContext, "userId");
		carId = UtilPreference.getStringValue(mContext, "carId");
		dao = new SettingDao(mContext);
		initView();
	}

	private void initView() {
		tv_other_sensor = (TextView) findViewById(R.id.tv_other_sensor);
		tv_other_sensor.setOnClickListener(this);
		
		tv_other_clear = (TextView) findViewById(R.id.tv_other_clear);
		tv_other_clear.setOnClickListener(this);
		
		ToggleButton btn= (ToggleButton) findViewById(R.id.tv_other_enablecarlife);
		// Starts from the stored stateCarLifeEnable flag, the same key the toggle case in onClick
		// writes.
		Boolean stateCarLifeEnable=UtilPreference.getBooleanValue(mContext, "stateCarLifeEnable");
		btn.setChecked(stateCarLifeEnable);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_other_sensor:
			// The sensor check sends at once with no confirmation. Progress is shown here, before
			// doRequest, and doRequest's callbacks hide it.
			String commandtype="i3d";
			showProgress("正在传感器校验，请稍后...");
			RequestParams params=new RequestParams();
			params.add("commandtype",commandtype);
			params.add("deviceNo", deviceNo);
			params.add("userId",userId);
			doRequest("http://api.example/appOtherSet.do", params);
			break;
		case R.id.tv_other_clear:
			// Clearing alarms asks for confirmation first. The request is built only in the
			// positive-button listener, and the null passes no listener for the other button.
			AlertUtils.alert("清除报警", "确定清除报警？", mContext, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgress("正在清除报警，请稍后...");
					String commandtype="ca";
					RequestParams params=new RequestParams();
					params.add("commandtype",commandtype);
					params.add("deviceNo", deviceNo);
					params.add("userId",userId);
					doRequest("http://api.example/appOtherSet.do", params);
				}
			}, null);
			break;
		case R.id.tv_other_enablecarlife:
			// Reads the checked state from the view at click time and saves it. Nothing is sent to
			// the server for this switch.
			ToggleButton btn= (ToggleButton) findViewById(R.id.tv_other_enablecarlife);
			Boolean stateCarLifeEnable=btn.isChecked();
			
			UtilPreference.saveBoolean(mContext, "stateCarLifeEnable", stateCarLifeEnable);
			break;
		}
	}

	private void doRequest(String requestUrl, RequestParams params){
		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				JSONArray array;
				try {
					// The body is parsed as a JSON array and only its first object is examined. An
					// empty array, or an object without "reply", shows nothing.
					array = new JSONArray(response);
					if (array != null && array.length() > 0) {
						JSONObject data = array.getJSONObject(0);
						if(data.has("reply")){
							showErrorMsg(data.getString("reply"));
						}
					}
				} catch (JSONException e) {
					// Parse errors are only logged, so the user sees no message in that case.
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
	
}
