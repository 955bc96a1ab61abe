/*
 * Shows the settings menu. Four rows (pay password, login password, address and logout) share one
 * click handler. That handler first reads the stored userid and sends the user to the login flow
 * when it is blank. With a userid present, the first three rows each open their own screen. The
 * logout row instead clears the login, shows a toast and passes the context to MyActivityManager's
 * logout.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

public class ActivityMySetting extends Container implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		// Adds this screen to the shared activity list kept by MyActivityManager, the same manager
		// whose logout() the logout row calls later.
		MyActivityManager.getInstance().addActivity(this);
		initTitle();
		initView();
	}

	private void initView() {
		RelativeLayout rl_setting_password = (RelativeLayout) findViewById(R.id.rl_setting_password);
		rl_setting_password.setOnClickListener(this);
		RelativeLayout rl_setting_logout = (RelativeLayout) findViewById(R.id.rl_setting_logout);
		rl_setting_logout.setOnClickListener(this);
		RelativeLayout rl_setting_address = (RelativeLayout) findViewById(R.id.rl_setting_address);
		rl_setting_address.setOnClickListener(this);
		RelativeLayout rl_setting_paypassword=(RelativeLayout) findViewById(R.id.rl_setting_paypassword);
		rl_setting_paypassword.setOnClickListener(this);
	}

	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		// The header back button calls onBackPressed through bocl, so it acts like the system back
		// key.
		header_back.setOnClickListener(bocl);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText("我的设置");
	}

	private View.OnClickListener bocl = new View.OnClickListener() {
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	public void onClick(View arg0) {
		// The userid is read on every click, so a login or logout made on another screen takes
		// effect at once; a blank value means nobody is logged in.
		String userid = UtilPreference.getStringValue(mContext, "userid");
		Intent intent = null;
		switch (arg0.getId()) {
		//支付密码
		case R.id.rl_setting_paypassword:
			//判断是否已登陆
			if (!StringUtil.isBlank(userid)) {
	            	
	            	intent = new Intent(mContext, ActivityMyResetPayPassword.class);
	            	startActivity(intent);
	            	
			}else {
				UtilDensity.ToLogin(mContext);
			}
			break;
			
		case R.id.rl_setting_password:
			//判断是否已登录
			if(!StringUtil.isBlank(userid)){
				intent=new Intent(mContext, ActivityPassword.class);
				startActivity(intent);
			}else {
				UtilDensity.ToLogin(mContext);
			}
			break;
			
		case R.id.rl_setting_address:
			//判断是否已登录
			if(!StringUtil.isBlank(userid)){
				intent=new Intent(mContext, ActivityMyAddress.class);
				startActivity(intent);
			}else {
				UtilDensity.ToLogin(mContext);
			}
			break;
			
		case R.id.rl_setting_logout:
			//判断是否已登录
			if(!StringUtil.isBlank(userid)){
				UtilDensity.doLoginOut(mContext);
				ToastUtil.showS(mContext, "注销成功");
				MyActivityManager.getInstance().logout(mContext);
			}else {
				UtilDensity.ToLogin(mContext);
			}
			break;
		}
	}

}
