/*
 * Menu screen offering two ways to change the payment password. The header shows a title and a
 * back button. Tapping the first row opens ActivityMyResetOldPassword, and tapping the second
 * opens ActivityMyResetPhonePassword. Both rows share this activity's onClick and are told apart
 * by view id.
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

/**
 * 修改密码
 */
public class ActivityMyResetPayPassword extends Container implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreset_paypassword);
		MyActivityManager.getInstance().addActivity(this);
		initTitle();
		initView();
	}

	private void initView() {
		RelativeLayout rl_reset_paypassword1 = (RelativeLayout) findViewById(R.id.rl_reset_paypassword1);
		rl_reset_paypassword1.setOnClickListener(this);
		RelativeLayout rl_reset_paypassword2 = (RelativeLayout) findViewById(R.id.rl_reset_paypassword2);
		rl_reset_paypassword2.setOnClickListener(this);
	}

	/**
	 * 标题栏显示
	 */
	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		// The back button only calls onBackPressed, through the bocl listener.
		header_back.setOnClickListener(bocl);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("修改支付密码");
	}

	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	public void onClick(View v) {
		// Each row starts its own screen without finishing this one, so going back from either
		// returns to this menu.
		switch (v.getId()) {
			case R.id.rl_reset_paypassword1:
				startActivity(new Intent(mContext, ActivityMyResetOldPassword.class));
				break;
			case R.id.rl_reset_paypassword2:
				startActivity(new Intent(mContext, ActivityMyResetPhonePassword.class));
				break;

			default:
				break;
		}

	}

}
