/*
 * Collects feedback text and a contact string and submits them. The submit click first checks
 * lengths (at most 1000 characters of feedback and 140 of contact), then rejects blank fields.
 * Only then does it send userId, message and phone_email as GET parameters. The server's
 * body.result text, or the failure message, is shown to the user.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class ActivityComment extends Container implements View.OnClickListener {

	private EditText et_comment;
	private EditText et_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_comment);
		MyActivityManager.getInstance().addActivity(this);

		((TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("意见反馈");
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		initView();
	}

	private void initView() {
		et_comment = (EditText) findViewById(R.id.et_comment);
		et_contact = (EditText) findViewById(R.id.et_contact);
		// The submit button is routed through this activity's onClick, while the back button uses
		// its own listener.
		findViewById(com.baidu.navisdk.R.id.bnav_rg_scale_indicator).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.id.bnav_rg_scale_indicator:
			doSubmit();
			break;

		default:
			break;
		}
	}

	private void doSubmit() {
		String userId = UtilPreference.getStringValue(mContext, "userId");
		String URL = "http://roadinfo.example/appFeedBack.do";
		String content = et_comment.getText().toString();
		String contact = et_contact.getText().toString();

		// The length limits are checked before the blank check, so very long input is reported
		// even if the other field is empty.
		if (content.length() > 1000) {
			showErrorMsg("建议反馈不能超过500字");
			return;
		}
		if (contact.length() > 140) {
			showErrorMsg("联系方式不能超过70字");
			return;
		}
		if (StringUtil.isBlank(content) || StringUtil.isBlank(contact)) {
			showErrorMsg("建议反馈、联系方式不能为空");
			return;
		}
		RequestParams params = new RequestParams();
		// userId comes from stored preferences and is sent alongside the two form fields.
		params.add("userId", userId);
		params.add("message", content);
		params.add("phone_email", contact);

		HttpUtil.get(URL, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response)
							.getJSONObject("body");
					// Whatever text the server returns in body.result is shown as is; a response
					// without that structure is only printed.
					showErrorMsg(result.getString("result"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void failed(Throwable error) {
				// Shows the failure's own message text.
				showErrorMsg(error.getMessage());
			}
		});

	}

}
