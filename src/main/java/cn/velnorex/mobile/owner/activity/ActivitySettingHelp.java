/*
 * Help and about page. It shows the installed version name and a download link, opens feedback and
 * help documents, dials the shown phone number, and checks a remote version file for a newer
 * build. checkVersion runs once on create and again when tv_check is tapped. requestListener
 * compares the remote versionCode with the installed one, tags tv_version with 1 or 0, and offers
 * a dialog when a newer build exists. versionUpdate passes the download to UpdateManager.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.business.UpdateManager;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.widget.AZUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * ClassName:ActivitySettingHelp
 * Description: 引导用户的帮助页面
 */
public class ActivitySettingHelp extends Container implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_help);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		Intent intent = getIntent();
		TextView titleTv = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
		// The title comes from the launching intent's title extra.
		titleTv.setText(intent.getStringExtra("title"));

		try
		{
			// initViews and checkVersion share one try block, so if initViews throws, the version
			// check is skipped and the exception is only printed.
			initViews();
			checkVersion();
		}
		catch (Exception ce)
		{
			ce.printStackTrace();
		}
	}

	private void initViews() throws Exception
	{
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(this);
		findViewById(R.id.tv_check).setOnClickListener(this);
		findViewById(R.id.tv_version).setOnClickListener(this);
		findViewById(R.id.tv_comment).setOnClickListener(this);
		findViewById(R.id.tv_help_doc).setOnClickListener(this);
		findViewById(R.id.tv_phone).setOnClickListener(this);
		tv_link = textView(R.id.tv_link);
		tv_link.setText("http://www.vendor.example/soft/company/appdown.html");
		
		TextView appversioncode=(TextView)findViewById(R.id.tv_current_version);
		appversioncode.setText("行车助手"+getVersionName());
	}
	
	/**
	 * Both methods read the installed package info; versionCode is compared against the remote
	 * file, while versionName is only displayed.
	 */
	private String getVersionName() throws Exception {
		return getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
	}
	private int getVersionCode() throws Exception {
		return getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case com.baidu.navisdk.R.id.bnav_rg_remain_total_dist:
			super.onBackPressed();
			break;
		case R.id.tv_phone:
			// The number dialed is whatever text tv_phone shows at the moment; blank text does
			// nothing.
			String phone=((TextView)findViewById(R.id.tv_phone)).getText().toString();
			if (!StringUtil.isBlank(phone)) {
				AZUtil.telephone(mContext, phone);
			}
			break;
		case R.id.tv_check:
			checkVersion();
			break;
		case R.id.tv_version:
			// The tag is 1 only after a check has found a newer build; with 0 or no tag yet,
			// tapping tv_version does nothing.
			String flag=(String) view.getTag();
			if (!StringUtil.isBlank(flag)&&flag.equals("1")) {
				versionUpdate();
			}
			break;
		case R.id.tv_comment:
			Intent intent_comment=new Intent(mContext,ActivityComment.class);
			startActivity(intent_comment);
			break;
		case R.id.tv_help_doc:
			//帮助文档
			Intent intent2 = new Intent(mContext, ActivityHelpDoc.class);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}
	private TextView tv_link;
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		@Override
		public void success(String response) {
			// A null response is ignored, and a parse failure or a missing versionCode is only
			// printed, leaving tv_version as it was.
			if (response != null) {
				try {
					JSONObject versionObj = new JSONObject(response);
					int versionCode = versionObj.getInt("versionCode");
					int currentVersionCode = getVersionCode();

					// For example, installed code 12 against remote 13 sets tag 1, shows the
					// update text and opens the dialog, whose first listener starts versionUpdate
					// and whose second only dismisses it. An equal or lower remote code sets tag
					// 0.
					if (currentVersionCode < versionCode) {
						textView(R.id.tv_version).setTag("1");
						textView(R.id.tv_version).setText("点击更新");
						
						AlertUtils.alert("提示", "发现新版本，点击确定下载新版本，点击取消关闭对话框。",
								mContext,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										versionUpdate();
									}
								}, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
					} else {
						textView(R.id.tv_version).setTag("0");
						textView(R.id.tv_version).setText("已是最新版本");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void failed(Throwable error) {
			// A failed request shows the error text but leaves tv_version untouched, so its tag
			// stays as before.
			showErrorMsg(error.getMessage());
		}
	};

	private void checkVersion() {
		RequestParams params = new RequestParams();
		HttpUtil.get("http://www.vendor.example/soft/uploadsoft/app/version.json",
				params, requestListener);
	}

	private void versionUpdate() {
		// The callback is set before checkAppUpdate runs, so it is in place when UpdateManager
		// reports that an update is needed; it then calls MyActivityManager's exit with this
		// context.
		UpdateManager.getUpdateManager().setCallBack(
				new UpdateManager.OnCheckFinished() {
					@Override
					public void onNeedToUpdate() {
						MyActivityManager.getInstance().exit(mContext);
					}
				});
		UpdateManager.getUpdateManager().checkAppUpdate(this, false);
	}
}
