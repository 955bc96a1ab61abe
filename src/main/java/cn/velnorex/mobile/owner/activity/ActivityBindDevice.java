/*
 * Lets the user type or scan a device ID and bind it to the saved user and car with an HTTP GET.
 * The scan button opens ActivityScanner for a result, and the "Code" extra it returns fills the ID
 * field. The confirm button rejects a blank field; otherwise doBindDevice sends the ID with the
 * userId and carId read from preferences. The server's "body" text is always shown, and a body
 * containing "成功" then calls logout on the activity manager singleton.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBindDevice extends Container implements View.OnClickListener {

	private EditText et_deviceid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is the inherited field that the intents, the preference reads and the request
		// callbacks below all use.
		mContext = this;
		setContentView(R.layout.activity_bind_device);
		((TextView) findViewById(R.id.bnav_rg_remain_dist)).setText("绑定设备");
		findViewById(R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		et_deviceid = (EditText) findViewById(R.id.bnav_rg_location_layout);

		findViewById(R.id.bnav_rg_btn_location).setOnClickListener(this);
		findViewById(R.id.bnav_rg_scale_indicator).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bnav_rg_scale_indicator:
			String deviceid = et_deviceid.getText().toString();
			// A blank ID shows an error and no request is sent.
			if (StringUtil.isBlank(deviceid)) {
				showErrorMsg("设备ID不能为空！");
			} else {
				doBindDevice(deviceid);
			}
			break;
		case R.id.bnav_rg_btn_location:// 扫描二维码
			intent = new Intent();
			intent.setClass(mContext, ActivityScanner.class);
			// Request code 0 is never checked in onActivityResult, which only looks at whether
			// data came back.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent overwrites the field, whatever the request or result code. A return
		// with no data leaves the typed text as it was.
		if (data != null) {
			String code = data.getStringExtra("Code");
			et_deviceid.setText(code);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doBindDevice(String deviceNo) {

		String userId = UtilPreference.getStringValue(mContext, "userId");
		String carId = UtilPreference.getStringValue(mContext, "carId");

		RequestParams params = new RequestParams();
		params.add("deviceno", deviceNo);
		params.add("userId", userId);
		params.add("carId", carId);

		String url = "http://dreamcar.example/touristsBindObd.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// The body is shown before the success check, so both outcomes display the
					// server text. A response without "body" throws JSONException, which is only
					// printed, so nothing is shown.
					showErrorMsg(result.getString("body"));
					if (result.getString("body").contains("成功")) {
						MyActivityManager.getInstance().logout(mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// A network failure shows the throwable's own message.
				showErrorMsg(error.getMessage());
			}
		});

	}
}
