/*
 * Shows the system settings menu. After the layout is set, it reads the stored user and customer
 * ids, wires every row to one click handler, and asks the server whether this handset is bound to
 * the account. The answer is kept in isBindPhone, which decides whether tapping the privacy row
 * offers binding or opens the privacy screen. A successful bind through doRequest sets isBindPhone
 * to "1", so later taps open the screen. The other rows each launch their screen with a title
 * extra.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置
 *
 */
public class ActivitySettings extends Container implements View.OnClickListener {
	private final String TAG="ActivitySettings";
    private Context mContext;
	RelativeLayout rl_setting_privacy;
	/**
	 * isBindPhone stays null until the bind check answers. "0" means the handset is not bound, and
	 * doRequest sets "1" locally after a bind reports success.
	 */
	String userId,custId,isBindPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_settings);
		MyActivityManager.getInstance().addActivity(this);
		((TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("系统设置");
		Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Both ids are read once at creation. The bind check sends userId, while the bind request
		// sends custId.
		userId=UtilPreference.getStringValue(mContext, "userId");
		custId=UtilPreference.getStringValue(mContext, "custId");
		RelativeLayout rl_setting_alarm;
		RelativeLayout rl_setting_user;
		RelativeLayout rl_setting_pwd;
		RelativeLayout rl_setting_car;
		RelativeLayout rl_setting_other;

		//画面元素引用
		rl_setting_alarm=(RelativeLayout)findViewById(R.id.rl_setting_alarm);
		rl_setting_alarm.setOnClickListener(this);

		rl_setting_privacy=(RelativeLayout)findViewById(R.id.rl_setting_privacy);
		rl_setting_privacy.setOnClickListener(this);

		rl_setting_user=(RelativeLayout)findViewById(R.id.rl_setting_user);
		rl_setting_user.setOnClickListener(this);

		rl_setting_pwd=(RelativeLayout)findViewById(R.id.rl_setting_pwd);
		rl_setting_pwd.setOnClickListener(this);

		rl_setting_car=(RelativeLayout)findViewById(R.id.rl_setting_car);
		rl_setting_car.setOnClickListener(this);

		rl_setting_other=(RelativeLayout)findViewById(R.id.rl_setting_other);
		rl_setting_other.setOnClickListener(this);

		RelativeLayout rl_setting_alarm_notice=(RelativeLayout)findViewById(R.id.rl_setting_alarm_notice);
		rl_setting_alarm_notice.setOnClickListener(this);

		// The check runs asynchronously. Until it answers, isBindPhone is null and a tap on the
		// privacy row takes the else branch in onClick.
		isBindThisPhone();
	}
	private void isBindThisPhone(){
		showProgress("正在加载数据，请稍后...");
		final String	requestUrl="http://app-server.example/appIsBandPhone.do";
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		//手机唯一标识
		String  phoneFlag= StringUtil.getPhoneUnique(mContext);
		params.add("phoneFlag",phoneFlag);
		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();

				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					isBindPhone=body.getString("isBindPhone");
					String isPhone=body.getString("isPhone");
					// The privacy row and its icon are made visible only here: when the phone is
					// unbound ("0"), or when isPhone is "1". Nothing in this class hides them
					// again.
					if("0".equals(isBindPhone)||"1".equals(isPhone)){
						rl_setting_privacy.setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.iv_setting_privacy)).setVisibility(View.VISIBLE);
					}
					//错误信息
					if(body.has("result")){
						showErrorMsg(body.getString("result"));
					}
				} catch (JSONException e) {
					Log.e(TAG,"isBindThisPhone() Exception: "+e.getMessage());
				} catch (Exception e){
					Log.e(TAG,"isBindThisPhone() Exception: "+e.getMessage());
				}

			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()){
			case R.id.rl_setting_alarm:
				intent=new Intent(this,ActivitySettingAlarm.class);
				intent.putExtra("title", "告警设置");
				startActivity(intent);
				break;
			case R.id.rl_setting_alarm_notice:
				intent=new Intent(this,ActivitySettingAlarmNotice.class);
				intent.putExtra("title", "告警提醒设置");
				startActivity(intent);
				break;
			case R.id.rl_setting_privacy:
				// Binding is offered only when the check answered "0". A null value (no answer
				// yet) or "1" opens the privacy screen directly.
				if("0".equals(isBindPhone)){
					AlertUtils.alert("确定绑定手机?", "绑定该手机后，该手机拥有使用本APP的最高权限。", mContext, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This runs from the dialog's button listener, so no bind request is
							// sent unless the user presses that button.
							final String	requestUrl="http://app-server.example/appBindPhone.do";
							RequestParams params = new RequestParams();
							params.add("custId", custId);
							String phoneFlag= StringUtil.getPhoneUnique(mContext);
							params.add("phoneFlag",phoneFlag);
							doRequest(requestUrl, params);
						}
					},null);
				}else{
					intent=new Intent(this,ActivitySettingPrivacy.class);
					intent.putExtra("title", "隐私设置");
					startActivity(intent);
				}
				break;
			case R.id.rl_setting_user:
				intent=new Intent(this,ActivityUserInfo.class);
				intent.putExtra("title", "用户设置");
				startActivity(intent);
				break;
			case R.id.rl_setting_pwd:
				intent=new Intent(this,ActivityPassword.class);
				intent.putExtra("title", "密码修改");
				startActivity(intent);
				break;
			case R.id.rl_setting_car:
				intent=new Intent(this,ActivityCarInfo.class);
				intent.putExtra("title", "车辆设置");
				startActivity(intent);
				break;
			case R.id.rl_setting_other:
				intent=new Intent(this,ActivitySettingOther.class);
				intent.putExtra("title", "其他设置");
				startActivity(intent);
				break;
		}
	}
	/**
	 * Sends the bind request built in onClick and shows the server's result text. A reply without
	 * a result field changes nothing and shows nothing.
	 */
	private void doRequest(String requestUrl, RequestParams params) {
		showProgress("正在设置，请稍后...");

		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					//错误信息
					if (body.has("result")) {
						// Success is recognised only by the result text containing "成功". Then
						// isBindPhone becomes "1", so the next tap on the privacy row opens the
						// privacy screen instead of asking to bind again; the message is shown
						// either way.
						if(body.getString("result").contains("成功")){
							isBindPhone="1";
						}
						showErrorMsg(body.getString("result"));
					}
				} catch (JSONException e) {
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
