/*
 * Builds the "About us" screen. It shows the installed version name next to the latest version
 * name read from a remote JSON file. Five rows link to the update check, feedback, the help
 * document and two company pages. onCreate runs the setup steps in order; checkVersion only starts
 * a request, and its callback fills in the latest-version text later, on success.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.business.Update;
import cn.velnorex.mobile.owner.business.UpdateManager;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;

import com.loopj.android.http.RequestParams;

public class ActivityAboutUs extends Container implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate before any helper that uses it runs.
	 */
	private Context mContext;
	/**
	 * A separate listener for the header back button, so the activity's own onClick only has to
	 * handle the five row ids.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_about_us);
		MyActivityManager.getInstance().addActivity(this);
		initTitle();
		getCurrentVersion();
		checkVersion();
		initView();
	}

	private void initView() {
		View about_rl_update = findViewById(com.baidu.navisdk.R.id.bnav_rg_turninfo_card_and_progress);
		about_rl_update.setOnClickListener(this);
		View about_rl_msg = findViewById(com.baidu.navisdk.R.id.bnav_rg_turn_icon);
		about_rl_msg.setOnClickListener(this);
		View about_rl_doc = findViewById(com.baidu.navisdk.R.id.bnav_rg_next_dist);
		about_rl_doc.setOnClickListener(this);
		View about_rl_company = findViewById(com.baidu.navisdk.R.id.bnav_rg_nextroad_progress);
		about_rl_company.setOnClickListener(this);
		View about_rl_call = findViewById(com.baidu.navisdk.R.id.bnav_rg_route_info_panel);
		about_rl_call.setOnClickListener(this);

	}

	private void getCurrentVersion() {
		try {
			// The lookup is for the app's own package. NameNotFoundException is a checked
			// exception, so it is caught and only printed, leaving the version text as the layout
			// set it.
			PackageInfo info=mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0);
			String curVersionCode=info.versionName;
			TextView about_version = (TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_hud_enter);
			about_version.setText(curVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}

	private void checkVersion() {
		String url = "http://download.carowner.example/soft/uploadsoft/mengcheshang/dreamcarshang.json";
		RequestParams params = new RequestParams();
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String s) {
				Message message = new Message();
				// The downloaded JSON is mapped onto Update, and only its version name is shown,
				// after the "latest version" label. A failed download leaves the text unchanged.
				Update updateinfo = (Update) GsonUtil.getInstance().convertJsonStringToObject(s, Update.class);
				TextView about_new_version = (TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_turninfo_card);
				about_new_version.setText("最新版本" + updateinfo.getVersionName());
			}

			@Override
			public void failed(Throwable throwable) {

			}
		});

	}


	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(backClickListener);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("关于我们");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		// Each row id maps to one action; the two company rows open the same page and differ only
		// in the itemid extra.
		switch (id) {
		case com.baidu.navisdk.R.id.bnav_rg_turninfo_card_and_progress:
			UpdateManager.getUpdateManager().checkAppUpdate(mContext, true);
			break;
		case com.baidu.navisdk.R.id.bnav_rg_turn_icon:
			intent = new Intent(mContext, ActivityComment.class);
			mContext.startActivity(intent);
			break;
		case com.baidu.navisdk.R.id.bnav_rg_next_dist:
			intent = new Intent(mContext, ActivityHelpDoc.class);
			mContext.startActivity(intent);
			break;
		case com.baidu.navisdk.R.id.bnav_rg_nextroad_progress:
			intent = new Intent(mContext, ActivityAboutMyCompany.class);
			// "1" makes ActivityAboutMyCompany title the page as the company introduction and
			// request item 1 from the server.
			intent.putExtra("itemid","1");
			mContext.startActivity(intent);
			break;
		case com.baidu.navisdk.R.id.bnav_rg_route_info_panel:
			intent = new Intent(mContext, ActivityAboutMyCompany.class);
			// "3" falls into that page's non-"1" branch, so it shows the contact-us title, and the
			// server receives itemid 3.
			intent.putExtra("itemid","3");
			mContext.startActivity(intent);
			break;
		}
	}
}
