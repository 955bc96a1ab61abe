/*
 * Single-page OBD setting screen that sends only one command, type sm, with the value typed into
 * et_mileage. It reads the user id, device status and device number in the same way as the pager
 * screen. Confirming the reply dialog opens the car info screen when the device status is 2.
 */
package cn.velnorex.mobile.install.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.util.AlertUtils;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBindOBD1 extends Container {
	
	private final String TAG = "ActivityBindOBD1";
	private String userId;
	private String deviceNo;
	/**
	 * Status 2 shows the next button and lets the reply dialog go on to car info.
	 */
	private int deviceStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This mContext is not declared in this class, so it is the field inherited from
		// Container, and it must be set before the preference reads below use it.
		mContext = this;
		
		setContentView(R.layout.activity_install_bind_obd1);
		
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
		
		initView();
	}
	
	private void initView() {
		Button btn_next = (Button) this.findViewById(R.id.btn_next);
		if(deviceStatus != 2) {
			btn_next.setVisibility(View.GONE);
		}
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, ActivityCarInfo.class));
			}
		});
		
		this.findViewById(R.id.doSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is looked up on each click so that the current text is read. An empty
				// field still sends the parameter, as an empty string.
				EditText et_mileage = (EditText) ActivityBindOBD1.this.findViewById(R.id.et_mileage);
				String parameter = et_mileage.getText().toString();
				
				doSetting("sm", parameter);
			}
		});
	}
	
	/**
	 * Builds the same request as the pager screen: deviceNo, commandtype, parameter when not null,
	 * and userId. The text of the dialog comes from the reply of the first array element.
	 */
	private void doSetting(final String commandType, final String parameter) {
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
					// With an empty array or no reply key, the progress dialog is already gone and
					// no dialog appears.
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
	 * There is no next page here, so any dialog button either opens car info when the status is 2
	 * or just closes the dialog.
	 */
	private DialogInterface.OnClickListener myOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(deviceStatus == 2) {
				mContext.startActivity(new Intent(mContext, ActivityCarInfo.class));
			}
		}
	};
}
