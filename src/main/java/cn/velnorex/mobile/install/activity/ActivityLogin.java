/*
 * Login screen for installer accounts. It pre-fills the fields from saved preferences and checks
 * that neither is blank. It then sends a GET with the username, password and a fixed loginType
 * through HttpUtil. The shared listener decides by the reply's typeId whether to save userId and
 * agentId and open ActivityMain. The quit button calls MyActivityManager.exit.
 */
package cn.velnorex.mobile.install.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.StringUtil;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends Container implements View.OnClickListener {
	private final String TAG = "ActivityLogin";

	private Context mContext;
	/**
	 * Set from the edit boxes in doLogin, and read by the listener when the reply comes back to
	 * decide what to remember.
	 */
	private String username, password;
	private EditText et_uername,et_password;
	private CheckBox cb_remenber;
	private Button login, exit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext =this;
		setContentView(R.layout.activity_install_login);
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("登录");
		
		// Fills the boxes with whatever a previous login saved while remember was checked.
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
		int id = v.getId();
		if (id == R.id.login_button) {
			doLogin();
		}
		else if (id == R.id.quit_button) {
			MyActivityManager.getInstance().exit();
		}
	}
	
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		
		@Override
		public void success(String response) {
			disShowProgress();
			// This runs before the reply is parsed, so the fields are remembered or cleared even
			// when the server then rejects the login. When the box is unchecked, clearLocalValues
			// is called.
			if (cb_remenber.isChecked()) {
				UtilPreference.saveString(mContext, "userName", username);
				UtilPreference.saveString(mContext, "password", password);
			}
			else {
				UtilPreference.clearLocalValues(mContext);
			}
			try {
				JSONObject jsonObj = new JSONObject(response);
				JSONObject data = jsonObj.getJSONObject("body");
				// A "result" key in the body carries the server's error message; without it the
				// body is expected to hold typeId and the user ids.
				if (data.has("result")) {
					showErrorMsg(data.getString("result"));
				}
				else {
					String typeId = data.getString("typeId");
					//安装类型用户typeId=6
					if (typeId.equals("3")) {
						showErrorMsg("错误的用户类型，只限安装施工人员登录！");
					}
					else if(typeId.equals("6")){
						UtilPreference.saveString(mContext, "userId", data.getString("userId"));
						// The agentId saved here is what ActivityDevices and ActivityTestDevices
						// send with every request.
						UtilPreference.saveString(mContext, "agentId", data.getString("agentId"));
						Intent intent = new Intent(ActivityLogin.this, ActivityMain.class);
						startActivity(intent);
						// Finishing the login screen keeps it out of the back stack behind
						// ActivityMain.
						ActivityLogin.this.finish();
					}
					else{
						showErrorMsg("用户名或密码不正确！");
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "doLogin() Exception: " + e.getMessage());
			}
			catch(Exception e) {
				Log.e(TAG, "doLogin() Exception: " + e.getMessage());
			}
		}
		
		@Override
		public void failed(Throwable error) {
			disShowProgress();
			showErrorMsg(error.getMessage());
		}
	};
	
	private void doLogin() {
		username = et_uername.getText().toString();
		password = et_password.getText().toString();
		// On blank input, only the first empty field gets the error and focus, and no request is
		// sent.
		if (StringUtil.isBlank(username)) {
			et_uername.setError("用户名不能为空");
			et_uername.requestFocus();
		}
		else if(StringUtil.isBlank(password)) {
			et_password.setError("密码不能为空");
			et_password.requestFocus();
		}
		else {
			showProgress("正在加载，请稍后...");
			RequestParams params = new RequestParams();
			params.add("userName", username);
			params.add("password", password);
			params.add("loginType", "2");
			HttpUtil.get("http://server.example/appLogin.do",params,requestListener);
		}
	}
}
