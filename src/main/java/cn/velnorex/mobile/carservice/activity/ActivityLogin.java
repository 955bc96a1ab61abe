/*
 * Logs a user in and decides where to go next. onCreate pre-fills the name and password from
 * UtilPreference, and doLogin checks the fields before sending a GET request with loginType "2".
 * When the response arrives, requestListener saves or clears the stored credentials, parses the
 * "body" object and stores identifiers only for user type "3". It then calls direct, which opens
 * the home screen or shows an activation error. The username and password fields carry the
 * submitted values from doLogin into the listener.
 */
package cn.velnorex.mobile.carservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.MyActivityManager;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class ActivityLogin extends Container implements View.OnClickListener {

	private Button login;
	private Button exit;
	private EditText et_uername;
	private EditText et_password;
	private CheckBox cb_remenber;
	/**
	 * Set in onCreate and used by every UtilPreference call, including those in the response
	 * listener.
	 */
	private Context mContext;

	private final String TAG = "ActivityLogin";
	/**
	 * Reassigned from the inputs on each doLogin, so the listener saves what was submitted, not
	 * what is typed later.
	 */
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_service_login);

		((TextView) findViewById(R.id.tv_header)).setText("登录");
		username = UtilPreference.getStringValue(mContext, "userName");
		password = UtilPreference.getStringValue(mContext, "password");

		et_uername = (EditText) findViewById(R.id.et_userName);
		et_uername.setText(username);

		et_password = (EditText) findViewById(R.id.et_password);
		et_password.setText(password);

		cb_remenber = (CheckBox) findViewById(R.id.cb_remenber_pwd);

		login = (Button) findViewById(R.id.login_button);
		login.setOnClickListener(this);

		exit = (Button) findViewById(R.id.quit_button);
		exit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the login and quit buttons are handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.login_button:
			doLogin();
			break;

		case R.id.quit_button:
			MyActivityManager.getInstance().exit();
			break;
		}
	}

	private void doLogin() {
		username = et_uername.getText().toString();
		password = et_password.getText().toString();

		// The name is checked before the password, so only the first empty field gets an error and
		// the focus.
		if (StringUtil.isBlank(username)) {
			et_uername.setError("用户名不能为空");
			et_uername.requestFocus();
		} else if (StringUtil.isBlank(password)) {
			et_password.setError("密码不能为空");
			et_password.requestFocus();
		} else {
			// Both listener callbacks dismiss this progress dialog, whether the request succeeds
			// or fails.
			showProgress("正在加载，请稍后...");
			RequestParams params = new RequestParams();
			params.add("userName", username);
			params.add("password", password);
			params.add("loginType", "2");

			HttpUtil.get("http://www.service-host.example/api/app/server//appLogin.do", params, requestListener);
		}
	}

	/**
	 * Created once with the activity and reused by every login attempt.
	 */
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {

			disShowProgress();

			// Credentials are saved or cleared before the body is parsed, so this happens even
			// when the server rejects the login.
			if (cb_remenber.isChecked()) {
				UtilPreference.saveString(mContext, "userName", username);
				UtilPreference.saveString(mContext, "password", password);
			} else {
				UtilPreference.clearLocalValues(mContext);
			}

			try {

				// If "body" is missing, a JSONException is only logged, and the user sees no
				// message.
				JSONObject data = new JSONObject(response).getJSONObject("body");
				// A "result" key means the server sent a message to show instead of login data.
				if (data.has("result")) {
					showErrorMsg(data.getString("result"));
				} else {
					String isLoginFlag = data.getString("isLoginFlag");
					String typeId = data.getString("typeId");
					// The type id is stored before the type check, so rejected types are still
					// saved.
					UtilPreference.saveString(mContext, "userTypeId", typeId);

					if (typeId.equals("3")) {
						UtilPreference.saveString(mContext, "userId", data.getString("userId"));
						UtilPreference.saveString(mContext, "custId", data.getString("custId"));
						UtilPreference.saveString(mContext, "agentId", data.getString("agentId"));

						// Only the first car is stored; an empty array keeps any carId and
						// deviceNo saved earlier.
						JSONArray carInfoArr = data.getJSONArray("carInfo");
						if (carInfoArr != null && carInfoArr.length() > 0) {
							JSONObject car = carInfoArr.getJSONObject(0);
							UtilPreference.saveString(mContext, "carId", car.getString("carId"));
							UtilPreference.saveString(mContext, "deviceNo", car.getString("deviceNo"));
						}

						direct(isLoginFlag);

					} else if (typeId.equals("6")) {
						showErrorMsg("错误的用户类型!");
					} else {
						showErrorMsg("用户名或密码不正确！");
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "doLogin() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "doLogin() Exception: " + e.getMessage());
			}

		}

		@Override
		public void failed(Throwable error) {
			disShowProgress();
			showErrorMsg(error.getMessage());
		}
	};

	/**
	 * Only the flag "1" opens the home screen; any other value, null included, shows the
	 * activation message. finish() runs in both cases.
	 */
	private void direct(String isLoginFlag) {
		if ("1".equals(isLoginFlag)) {// 1：已激活
			Intent intent = new Intent(this, ActivityHome.class);
			startActivity(intent);
		} else {
			showErrorMsg("请先激活账号!");
		}
		finish();
	}
}
