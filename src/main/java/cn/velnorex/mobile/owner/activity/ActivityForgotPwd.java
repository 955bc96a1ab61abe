/*
 * A two-step password reset screen. First the user requests an SMS code for a phone number. Once
 * the typed code and phone match the values the server returned, which are kept in preferences,
 * the phone panel is swapped for the password panel. Submitting sends the phone, code and new
 * password; on success the stored login fields are cleared and the login screen opens. The time of
 * each code request is saved under "forgetpwdtime", so reopening the screen within 90 seconds
 * resumes the retry-button countdown.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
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

/**
 * 重置密码
 * 
 */
public class ActivityForgotPwd extends Container implements View.OnClickListener {
	private EditText et_code;// 验证码
	private EditText et_tel;// 电话号码
	private EditText et_pwd;// 密码
	private EditText et_again_pwd;// 确认密码
	private LinearLayout ll_phone;
	private LinearLayout ll_pwd;
	
	/**
	 * Countdown that makes the retry button unclickable and shows the seconds left on each tick,
	 * then makes it clickable again when done; view must be a Button because setView casts it.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		private View view;

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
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
			// Integer division drops the fraction, so 89500 ms left shows as 89 seconds.
			setView(false, (milisUtilFinished/1000) + "秒后重新获取");
			view.setBackgroundResource(R.drawable.shape_roundrect_dark_less);
		}

		/**
		 * Only the text and clickability change here; each caller swaps the background itself.
		 */
		public void setView(boolean flag, String text) {
			Button b = (Button)view ;
			b.setText(text);
			b.setClickable(flag);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this ;
		setContentView(R.layout.activity_forgot_pwd);
		MyActivityManager.getInstance().addActivity(this);
		
		((TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("重置密码");
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		initView();
		
		// Resumes an unfinished countdown from the time saved by getCode, so leaving and reopening
		// the screen cannot skip the wait.
		String registertime = UtilPreference.getStringValue(mContext, "forgetpwdtime");
		if(registertime!=null && !registertime.isEmpty()){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
			Date curDate = new Date(System.currentTimeMillis());    // 获取当前时间
			// The current time is formatted and parsed again so that both times have whole-second
			// precision, like the saved string.
			String str = sdf.format(curDate);
			Date d = null;
			try {
				d = sdf.parse(registertime);
				long diff = sdf.parse(str).getTime() - d.getTime();    // 毫秒
				long seconds = diff/1000;    // 得到间隔的秒数
				
				// Example: saved 12:00:00, now 12:00:30, so seconds is 30 and the countdown
				// restarts with 60000 ms; after 90 seconds or more, nothing is resumed.
				if(seconds < 90) {
					long lasttime = (90-seconds)*1000 ;
					// 继续上次未结束的倒计时
					new MyCountDownTimer(lasttime, 1000,
							findViewById(R.id.btn_retry)).start();
				}
				
			} catch (ParseException e1) {
				// An unparseable saved time only prints a trace, and no countdown is resumed.
				e1.printStackTrace();
			}
			
		}
	}

	private void initView() {
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
		// The password panel stays hidden until the code check on btn_code passes.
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
			getCode() ;
			break;
		case R.id.btn_code: {
			String code = et_code.getText().toString(); // 验证码
			String phone = et_tel.getText().toString().trim();
			String validCode = UtilPreference.getStringValue(mContext,
					"registercode");
			String mobile = UtilPreference.getStringValue(mContext,
					"registermobile");
			// The code is compared untrimmed, unlike the phone, against the values saved by
			// getCode's success callback; the code is checked before the phone.
			if (StringUtil.isBlank(code) || (!code.equals(validCode))) {
				showErrorMsg("验证码有误!");
			} else if (StringUtil.isBlank(phone) || (!phone.equals(mobile))) {
				showErrorMsg("手机号码有误!");
			} else {
				// Swapping the panels keeps et_tel and et_code filled, because resetPwd reads them
				// later.
				ll_phone.setVisibility(View.GONE);
				ll_pwd.setVisibility(View.VISIBLE);
			}
		}
		break;
		case R.id.btn_pwd: {
			resetPwd();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * 获取用户注册手机验证码
	 */
	private void getCode() {
		String phone = et_tel.getText().toString().trim();
		// The format is checked before anything is saved or sent, so an invalid number starts no
		// countdown.
		if (!StringUtil.isCellPhone(phone)) {// 检查手机号码格式
			showErrorMsg("手机号码格式不对！");
			return;
		}
		
		SimpleDateFormat     sdf       =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    //设置时间格式
		Date curDate     =   new Date(System.currentTimeMillis());//获取当前时间 
		String str     =     sdf.format(curDate); 
		
		// The time is saved before the request is sent, so the 90-second wait applies even if the
		// request fails.
		UtilPreference.saveString(mContext, "forgetpwdtime", str);

		// 获取验证码
		String url = "http://www.appservice.example/api/app/member/get_mobilecode.php";
		RequestParams params = new RequestParams();
		params.add("mobile", phone);
		params.add("action", "2");
		// The request is asynchronous; the countdown below starts at once without waiting for the
		// response.
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					int body = result.getInt("body");
					// A body of 1 means the code was sent; the mobile stored is the one the server
					// returns, and btn_code later compares the typed phone against it.
					if (body == 1) {
						String validCode = result.getString("mobilecode");
						String mobile = result.getString("mobile");
						UtilPreference.saveString(mContext, "registercode",
								validCode);
						UtilPreference.saveString(mContext, "registermobile",
								mobile);
						showErrorMsg("验证码已经发送到" + mobile + "，请注意查收。");
						findViewById(R.id.btn_code).setEnabled(true);
					} else {
						showErrorMsg(result.getString("msg"));
						// btn_code stays disabled after a rejected request until a later request
						// succeeds.
						findViewById(R.id.btn_code).setEnabled(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// A network failure is only logged; the countdown keeps running.
				Log.e("test", error.getMessage() + "");
			}
		});

		// 90000 ms with 1000 ms ticks gives the same 90-second window that onCreate uses when
		// resuming.
		MyCountDownTimer countDowntimer = new MyCountDownTimer(90000,
				1000, findViewById(R.id.btn_retry));
		countDowntimer.start();
	}

	private void resetPwd() {
		final String phone = et_tel.getText().toString().trim();
		final String code = et_code.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();
		final String pwdagain = et_again_pwd.getText().toString().trim();
		// The checks run in order: both fields non-empty, each at least 6 characters, then equal.
		// The first failure focuses that field, sets its error and sends nothing.
		if (StringUtil.isBlank(pwd)) {
			et_pwd.requestFocus();
			et_pwd.setError("密码不能为空！");
		} else if (StringUtil.isBlank(pwdagain)) {
			et_again_pwd.requestFocus();
			et_again_pwd.setError("确认密码不能为空！");
		} else if (pwd.length() < 6) {
			et_pwd.requestFocus();
			et_pwd.setError("密码位数不能低于6！");
		} else if (pwdagain.length() < 6) {
			et_again_pwd.requestFocus();
			et_again_pwd.setError("确认密码位数不能低于6！");
		} else if (!pwd.equals(pwdagain)) {
			et_again_pwd.requestFocus();
			et_again_pwd.setError("密码跟确认密码不匹配！");
		} else {

			// 重置密码
			String url = "http://www.appservice.example/api/app/member/getPassword.php";
			RequestParams params = new RequestParams();
			// The phone number is sent as the username, together with the code from the first
			// step.
			params.add("username", phone);
			params.add("mobilecode", code);
			params.add("password", pwd);
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject result = new JSONObject(response);
						int body = result.getInt("body");
						if (body == 1) {
							showErrorMsg(result.getString("msg"));// 密码已经重置
							// After a reset, these stored login fields are overwritten with empty
							// strings.
							UtilPreference.saveString(mContext, "password", "");
							UtilPreference.saveString(mContext, "userid", "");
							UtilPreference.saveString(mContext, "nickname", "");
							UtilPreference.saveString(mContext, "truename", "");
							UtilPreference.saveString(mContext, "userimage", "");
							UtilPreference.saveString(mContext, "mobile", "");
							UtilPreference.saveString(mContext, "perfected", "");
							// This screen is finished before the login screen opens, so Back does
							// not return to it.
							finish();
							startActivity(new Intent(mContext,
									ActivityLogin.class));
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
