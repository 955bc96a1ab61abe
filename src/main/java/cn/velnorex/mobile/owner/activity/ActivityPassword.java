/*
 * Changes the logged-in user's password. onCreate sets the title from the "title" extra, wires the
 * back button and reads the user id from preferences. The save button goes through onClick to
 * getUserPwd, which checks the three fields and builds the request, and then to doSave, which
 * sends it and handles the reply. On a reply body of 1 the user is logged out and sent to the
 * login screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 *
 */
public class ActivityPassword extends Container implements OnClickListener {

	private final String TAG = "ActivityPassword";

	/**
	 * Read once in onCreate from the "userid" preference and sent with each change request.
	 */
	private String userId;
	private EditText et_user_current_pwd;// 用户当前密码
	private EditText et_user_new_pwd;// 用户新密码
	private EditText et_user_cfg_pwd;// 确认新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		setContentView(R.layout.activity_password);
		MyActivityManager.getInstance().addActivity(this);
		
		Intent intent = this.getIntent();
		TextView tv = (TextView) findViewById(R.id.bnav_rg_remain_dist);
		tv.setText(intent.getStringExtra("title"));

		findViewById(R.id.bnav_rg_remain_total_dist).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityPassword.this.onBackPressed();
					}
				});
		
		this.userId = UtilPreference.getStringValue(mContext, "userid");
		initView();
	}

	private void initView() {
		//用户当前密码
		et_user_current_pwd = (EditText) findViewById(R.id.et_user_current_pwd);
		//用户新密码
		et_user_new_pwd = (EditText) findViewById(R.id.et_user_new_pwd);
		//确认新密码
		et_user_cfg_pwd = (EditText) findViewById(R.id.et_user_cfg_pwd);
		//保存按钮
		Button btn_user_pwd = (Button) findViewById(R.id.btn_user_pwd);
		btn_user_pwd.setOnClickListener(this);
	}

	/**
	 * 将获取到的账号信息保存到服务器
	 * 
	 * @param url
	 * @param requestParams
	 */
	private void doSave(String url,RequestParams requestParams) {

		// 开始保存信息
		showProgress("正在保存，请稍后...");

		// Both callbacks close the progress dialog opened above, so it doesn't stay on screen
		// after the request ends.
		HttpUtil.get(url, requestParams, new RequestListener() {

			@Override
			public void success(String response) {

				// Dismissed before parsing, so it also closes when the reply isn't valid JSON.
				disShowProgress();

				try {
					JSONObject jsonObject = new JSONObject(response);
					// body must be an integer; 1 means success, and any other value only shows the
					// server's msg and keeps the form open.
					int result = jsonObject.getInt("body");
					if (result == 1) {
						showErrorMsg(jsonObject.getString("msg"));
						// Clears the stored login, then closes this screen and starts
						// ActivityLogin so the user signs in with the new password.
						UtilDensity.doLoginOut(mContext);
						ActivityPassword.this.finish();
						Intent intent = new Intent(mContext, ActivityLogin.class);
						startActivity(intent);
					} else {
						showErrorMsg(jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					// Parse failures are only logged; the user gets no message in that case.
					Log.e(TAG, "json解析出错:" + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable code) {
				disShowProgress();
				showErrorMsg(code.getMessage());
			}
		});
	}

	/**
	 * Returns null after the first failed check, so the caller sends nothing. The checks run in
	 * order: a blank current password, a blank new password, then a mismatch with the
	 * confirmation.
	 */
	private RequestParams getUserPwd() {

		RequestParams requestParams = new RequestParams();
		
		String current_pwd = et_user_current_pwd.getText().toString();
		if (StringUtil.isBlank(current_pwd)) {
			et_user_current_pwd.setError("当前密码不能为空");
			et_user_current_pwd.requestFocus();
			return null;
		}
				
		String new_pwd = et_user_new_pwd.getText().toString();
		if (StringUtil.isBlank(new_pwd)) {
			et_user_new_pwd.setError("新密码不能为空");
			et_user_new_pwd.requestFocus();
			return null;
		}
		
		String cfg_pwd = et_user_cfg_pwd.getText().toString();
		// A blank confirmation with a non-blank new password ends up here as a mismatch, not as a
		// blank-field error.
		if (!new_pwd.equals(cfg_pwd)) {
			showErrorMsg("新密码和确认密码不一样");
			return null;
		}
		
		requestParams.add("userid", this.userId);
		requestParams.add("oldpassword", current_pwd);
		requestParams.add("password", new_pwd);
		
		return requestParams;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_pwd://保存用户密码
			RequestParams requestParams = getUserPwd();
			// A null here means validation has already shown its error.
			if (null != requestParams) {
				String url = "http://www.app.example/api/app/member/changePassword.php";
				doSave(url, requestParams);
			}
			break;

		default:
			break;
		}

	}
}
