/*
 * Menu screen for the user's orders, with three entries and a badge count loaded from the server.
 * onCreate builds the title and rows, and initOrderNum fetches the count on creation and again in
 * onRestart, so the badge refreshes when the user returns. Each click reads the stored userid; a
 * blank id sends the user to login, otherwise the matching screen opens. The release entry also
 * requires the "perfected" preference to differ from "0".
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的报/挂单
 *
 */
public class ActivityMyFrom extends Container implements View.OnClickListener {

	private TextView more_number;
	/**
	 * Back listener used by the header button; it just calls onBackPressed.
	 */
	private android.view.View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_from);
		MyActivityManager.getInstance().addActivity(this);
		initTitle();
		initView();

	}

	private void initView() {
		RelativeLayout rl_more_mycommit = (RelativeLayout) findViewById(R.id.rl_more_mycommit);
		rl_more_mycommit.setOnClickListener(this);
		RelativeLayout rl_more_myform = (RelativeLayout) findViewById(R.id.rl_more_myform);
		rl_more_myform.setOnClickListener(this);
		RelativeLayout rl_more_myrelease = (RelativeLayout) findViewById(R.id.rl_more_myrelease);
		rl_more_myrelease.setOnClickListener(this);
		more_number = (TextView) findViewById(R.id.more_number);
		initOrderNum();
	}

	private void initTitle() {
		final TextView header_title = (TextView) findViewById(R.id.header_title);
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
		header_title.setText("报/挂单");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initOrderNum();
	}

	/**
	 * 统计数字
	 */
	private void initOrderNum() {
		// Asks the server for the count for the stored username; a failure or a non-1 body leaves
		// the badge unchanged.
		String urlString = "http://www.carshop.example/api/app/demand/countOrderNum.php";
		RequestParams params = new RequestParams();
		String username = UtilPreference.getStringValue(mContext, "username");
		params.add("username", username);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getInt("body") == 1) {
						String number = jsonObject.getString("number");
						// The count is compared as text: "0" hides the badge, while any other
						// value such as "3" is shown.
						if (!number.equals("0")) {
							more_number.setVisibility(View.VISIBLE);
							more_number.setText(number);
						} else {
							more_number.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Read on each click, so a login or logout made elsewhere takes effect here.
		String userid = UtilPreference.getStringValue(mContext, "userid");
		switch (v.getId()) {
		// 我承接的单子
		case R.id.rl_more_mycommit:
			if (!StringUtil.isBlank(userid)) {
				// The "fromwhere" extra of 2 tells the next screen which entry opened it.
				startActivity(new Intent(mContext, ActivityMyFromCommit.class).putExtra("fromwhere", 2));
			} else {
				UtilDensity.ToLogin(mContext);
			}
			break;
		// 我的挂单
		case R.id.rl_more_myform:
			if (!StringUtil.isBlank(userid)) {
				startActivity(new Intent(mContext, ActivityMyFromTaxation.class));
			} else {
				UtilDensity.ToLogin(mContext);
			}
			break;
		case R.id.rl_more_myrelease:
			if (!StringUtil.isBlank(userid)) {
				// "0" means the company profile is incomplete, so the user is sent to settings;
				// any other value opens the deal dialog.
				if (UtilPreference.getStringValue(mContext, "perfected").equals("0")) {
					ToastUtil.showL(mContext, "您还为完善企业信息,完善后方可挂单!");
					startActivity(new Intent(mContext, ActivityUserSetting.class));
				} else {
					UtilsDialog.ShowCommitDealDialog(mContext);
				}
			} else {
				UtilDensity.ToLogin(mContext);
			}
			break;

		}
	}
}
