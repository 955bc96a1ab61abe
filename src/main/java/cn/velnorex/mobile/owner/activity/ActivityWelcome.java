/*
 * Shows a splash image that fades in over 500 ms and then opens the home screen once the fade
 * ends. The network is checked twice. If it is unavailable at creation, a dialog whose only button
 * closes the activity is shown, and no end listener is attached, so no redirect follows. If the
 * connection drops during the fade, a message is shown but the redirect still happens. Two login
 * helpers are also kept. One requires five saved identifiers to be non-blank. The other logs in
 * with the saved username and password; on success it forwards the account and first car to a
 * second service and opens home, and on a server message or a failed request it falls back to the
 * login screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilNetwork;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页
 */
public class ActivityWelcome extends Container {
	/**
	 * Loaded from the "setUpGuide" boolean preference when the activity is created.
	 */
	private boolean setUpGuide;

	private ImageView ivWelcome;
	private Animation anim = null;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		setContentView(R.layout.activity_welcome); // 设置布局文件
		setUpGuide = UtilPreference.getBooleanValue(getApplicationContext(), "setUpGuide");

		ivWelcome = (ImageView) findViewById(R.id.ivWelcome);
		anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		// The linear interpolator and the 500 ms duration replace the platform fade-in's own
		// timing, so the image brightens evenly.
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(500);
		ivWelcome.startAnimation(anim);
		// The fade has already started here; without a network the listener below is never set, so
		// the fade plays and the user can only leave through the dialog.
		if (!UtilNetwork.isNetworkAvailable(this)) {
			// 提示用户设置当前网络连接
			showSetNetworkDialog();
		} else {
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 网络未连接时提示用户，然后跳转主页
					if (!UtilNetwork.isNetworkAvailable(ActivityWelcome.this)) {
						showErrorMsg("请连接网络后重新打开应用程序！");
					}
					// Any exception from the redirect is only printed, which leaves the welcome
					// screen on display.
					try {
						doRedirect();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}

	private void doRedirect() {
		 Intent intent;
		intent = new Intent(ActivityWelcome.this, ActivityHome.class);
		startActivity(intent);
		// Finishing removes the welcome screen from the back stack, so pressing Back on home does
		// not return here.
		finish();

	}

	/**
	 * 判断用户是否已经登录？
	 */
	private boolean isHasLogin() {
		String userId = UtilPreference.getStringValue(mContext, "userId");
		String carId = UtilPreference.getStringValue(mContext, "carId");
		String custId = UtilPreference.getStringValue(mContext, "custId");
		String typeId = UtilPreference.getStringValue(mContext, "userTypeId");
		String channelId = UtilPreference.getStringValue(mContext, "channelId");
		// All five values must be non-blank; for example, an empty channelId alone makes the
		// result false.
		if (StringUtil.isBlank(userId) || StringUtil.isBlank(carId) || StringUtil.isBlank(custId) || StringUtil.isBlank(typeId)
				|| StringUtil.isBlank(channelId)) {
			return false;
		}
		return true;
	}

	private void autoLogin() {
		final String username = UtilPreference.getStringValue(mContext, "username");
		final String password = UtilPreference.getStringValue(mContext, "password");

		// With either credential blank, no request is made and the login screen opens directly.
		if (StringUtil.isBlank(username) || StringUtil.isBlank(password)) {
			Intent intent = new Intent(this, ActivityLogin.class);
			startActivity(intent);
			finish();
			return;
		}

		String url = "http://api.motorhub.example/appLogin.do";
		RequestParams params = new RequestParams();
		params.add("userName", username);
		params.add("password", password);
		params.add("loginType", "2");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject object = new JSONObject(response);
					JSONObject body = object.getJSONObject("body");

					// A "result" key in body is treated as a rejected login, and its text is shown
					// to the user.
					if (body.has("result")) {
						showErrorMsg(body.getString("result"));
						startActivity(new Intent(ActivityWelcome.this, ActivityLogin.class));
						finish();
					} else {
						JSONArray carInfoArray = body.getJSONArray("carInfo");
						// Only the first car is used; an empty carInfo array throws JSONException,
						// which is caught below, so no screen change happens.
						JSONObject carInfo = carInfoArray.getJSONObject(0);
						
					    RequestParams params = new RequestParams();
					    params.add("username", username);
					    params.add("password",password);
					    params.add("truename", body.getString("nickName"));
					    params.add("huanxinid", body.getString("channelId"));
					    params.add("carid", carInfo.getString("carId"));
					    params.add("chepai", carInfo.getString("chePai"));
					    // The outcome of this second request is ignored, and home opens without
					    // waiting for it.
					    HttpUtil.get("http://www.partsmall.example/api/app/memberinsert.php", params, new HttpUtil.RequestListener() {
							@Override
							public void success(String result) {
							}
							
							@Override
							public void failed(Throwable error) {
							}
						});
										
						startActivity(new Intent(ActivityWelcome.this, ActivityHome.class));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// On a failed request, the error message is shown before falling back to the login
				// screen.
				showErrorMsg(error.getMessage());
				startActivity(new Intent(ActivityWelcome.this, ActivityLogin.class));
				finish();
			}
		});
	}

	private void showSetNetworkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置网络");
		builder.setMessage("网络连接不可用，请检查网络状态");
		// The dialog offers no way to continue offline; its single button closes the activity.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.create().show();
	}
}
