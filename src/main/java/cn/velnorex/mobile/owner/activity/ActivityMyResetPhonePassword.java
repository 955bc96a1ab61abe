/*
 * Drives a two-step reset of the payment password: the user first proves ownership of a phone
 * number with an SMS code, then enters a new password. getCode records the request time in
 * preferences, asks the server for a code, stores the returned code and mobile, and starts a
 * 90-second countdown on the retry button. Pressing btn_code checks the typed code and phone
 * against those stored values and swaps the phone panel for the password panel. resetPwd validates
 * the passwords and submits phone, code and password. onCreate resumes an unfinished countdown
 * from the saved time.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyResetPhonePassword extends Container implements View.OnClickListener {
	
	/**
	 * Bound in initView, which onCreate calls before any click can reach onClick.
	 */
	private EditText et_tel, et_code,et_pwd,et_again_pwd;
	private LinearLayout ll_phone, ll_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is inherited from Container and is used by every preference call and server
		// callback below.
		mContext = this;
		setContentView(R.layout.activity_forgot_pwd);
		MyActivityManager.getInstance().addActivity(this);
		((TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("修改支付密码");
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityMyResetPhonePassword.this.onBackPressed();
					}
				});
		initView();
		// The timestamp written by getCode, so the resend lock survives leaving and reopening this
		// screen.
		String registertime = UtilPreference.getStringValue(mContext,
				"forgetpwdtime");
		// Resume the resend countdown if a code was requested less than 90 seconds ago
		if (registertime != null && !registertime.isEmpty()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String str = sdf.format(curDate);
			try {
				Date d = sdf.parse(registertime);
				// Both times pass through the same pattern, so precision is whole seconds; e.g.
				// stored 10:00:00 and now 10:00:30 give seconds 30 and a 60,000 ms timer.
				long seconds = (sdf.parse(str).getTime() - d.getTime()) / 1000;
				if (seconds < 90) {
					long lasttime = (90 - seconds) * 1000;
					new MyCountDownTimer(lasttime, 1000, findViewById(R.id.btn_retry)).start();
				}

			} catch (ParseException e1) {
				e1.printStackTrace();
			}

		}

	}

	private void initView() {
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
		// The password panel stays hidden until the code check in onClick passes.
		ll_pwd.setVisibility(View.GONE);
		findViewById(R.id.btn_code).setOnClickListener(this);
		findViewById(R.id.btn_pwd).setOnClickListener(this);
		findViewById(R.id.btn_retry).setOnClickListener(this);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_again_pwd = (EditText) findViewById(R.id.et_again_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
			getCode();

			break;

		case R.id.btn_code:
			String code = et_code.getText().toString();
			String phone = et_tel.getText().toString().trim();
			String validCode = UtilPreference.getStringValue(mContext,
					"registercode");
			String mobile = UtilPreference.getStringValue(mContext,
					"registermobile");
			// The code is checked first, then the phone; both must equal what the last successful
			// getCode response stored, so the phone must match the mobile the server echoed back.
			if (!StringUtil.isBlank(code) && code.equals(validCode)) {
				if (!StringUtil.isBlank(phone) && phone.equals(mobile)) {
					ll_phone.setVisibility(View.GONE);
					ll_pwd.setVisibility(View.VISIBLE);
				} else {
					showErrorMsg("手机号码有误!");
				}

			} else {
				showErrorMsg("验证码有误!");
			}
			break;
		case R.id.btn_pwd:
			resetPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		String phone = et_tel.getText().toString().trim();
		// An invalid number returns before the timestamp is saved, so no countdown starts.
		if (!StringUtil.isCellPhone(phone)) {
			showErrorMsg("手机号码格式不对！");

		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String str = sdf.format(curDate);
			// Saved before the request is sent, so the countdown resumes even if the request
			// fails.
			UtilPreference.saveString(mContext, "forgetpwdtime", str);

			String url = "http://www.autoowner.example/api/app/member/get_mobilecode.php";
			RequestParams params = new RequestParams();
			params.add("mobile", phone);
			params.add("action", "2");
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {
					try {
						JSONObject result = new JSONObject(response);
						// body 1 means the code was sent; a JSON error is only logged, with no
						// message to the user.
						int body = result.getInt("body");
						if (body == 1) {
							String validCode = result.getString("mobilecode");
							String mobile = result.getString("mobile");
							UtilPreference.saveString(mContext, "registercode",
									validCode);
							UtilPreference.saveString(mContext,
									"registermobile", mobile);
							showErrorMsg("验证码已经发送到" + mobile + "，请注意查收。");
							findViewById(R.id.btn_code).setEnabled(true);
						} else {
							showErrorMsg(result.getString("msg"));
							// Blocks the verify step when the server refuses to send a code.
							findViewById(R.id.btn_code).setEnabled(false);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable error) {
					Log.e("test", error.getMessage() + "");
				}
			});
			// Starts at once, whatever the server later answers.
			MyCountDownTimer countDowntimer = new MyCountDownTimer(90 * 1000,
					1 * 1000, findViewById(R.id.btn_retry));
			countDowntimer.start();
		}
	}
	/**
	 * 找回密码
	 */
	private void resetPwd() {
		String phone = et_tel.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String pwdagain = et_again_pwd.getText().toString().trim();
		// Checks run in order (blank password, blank confirmation, lengths, then equality) and
		// only the first failure is reported; e.g. "12345" and "" reports the blank confirmation,
		// not the short password.
		if (StringUtil.isBlank(pwd)) {
			et_pwd.requestFocus();
			et_pwd.setError("密码不能为空！");
		} else if (StringUtil.isBlank(pwdagain)) {
			et_again_pwd.requestFocus();
			et_again_pwd.setError("确认密码不能为空！");
		} else if (pwd.length() < 6) {
			et_pwd.requestFocus();
			et_pwd.setError("密码位数不能低于6！");
		} else if (pwdagain.length() < 6){
			et_again_pwd.requestFocus();
			et_again_pwd.setError("确认密码位数不能低于6！");
		} else {
			if (!pwd.equals(pwdagain)) {
				et_again_pwd.requestFocus();
				et_again_pwd.setError("密码跟确认密码不匹配！");
			}else{
				String url = "http://www.autoowner.example/api/app/member/getPayword.php";
				RequestParams params = new RequestParams();
				// et_tel is hidden by now but still holds the number verified in the first step,
				// which is sent as the username.
				params.add("username", phone);
				params.add("mobilecode", code);
				params.add("payword", pwd);
				HttpUtil.get(url, params, new HttpUtil.RequestListener() {

					@Override
					public void success(String response) {
						try {
							JSONObject result = new JSONObject(response);
							int body = result.getInt("body");
							if (body == 1) {
								showErrorMsg(result.getString("msg"));
								
								// On success the message is shown and the screen closes.
								onBackPressed();
							} else {
								
								showErrorMsg(result.getString("msg"));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failed(Throwable error) {
						Log.e("test", error.getMessage() + "");
					}
				});
				
			}
		}
	}

	/**
	 * Shows the seconds left on the retry button and keeps it unclickable until the time runs out.
	 */
	public class MyCountDownTimer extends CountDownTimer {

		private View view;

		public MyCountDownTimer(long millisInFuture, long countDownInterval,
				View view) {
			super(millisInFuture, countDownInterval);
			this.view = view;
		}

		@Override
		public void onFinish() {
			setView(true, "重新获取验证码");
			view.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.shape_roundrect_yellow);
		}

		@Override
		public void onTick(long milisUtilFinished) {
			// Integer division truncates, e.g. 45,700 ms remaining shows 45 seconds.
			setView(false, milisUtilFinished / 1000 + "秒后重新获取");
			view.setBackgroundResource(R.drawable.shape_roundrect_dark_less);
		}

		public void setView(boolean clickable, String text) {
			// The view passed in must be a Button or this cast throws.
			Button b = (Button) view;
			b.setText(text);
			b.setClickable(clickable);
		}
	}
}
