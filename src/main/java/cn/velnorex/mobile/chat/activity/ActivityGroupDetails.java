/*
 * Loads a group's detail and its member list with two separate GET requests, both keyed by the
 * groupId extra and the userId kept in preferences. The detail answer decides ownership. An owner
 * gets editable name and description fields, the save button and the dissolve button; anyone else
 * gets read-only fields and only the leave button. Save posts the trimmed fields. Leave and
 * dissolve first ask for confirmation and then GET their own URL. All three changes are answered
 * through ChangeListener, which shows the server's result text and sets RESULT_OK when that text
 * contains "成功".
 */
package cn.velnorex.mobile.chat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group (extras groupId, groupFlag): its name, description and members. Its owner may rename
 * or dissolve it, a member may leave it. Answers RESULT_OK when the group changed.
 */
public class ActivityGroupDetails extends Container {

	private String groupId;
	/**
	 * The signed-in user, read from preferences rather than from the intent, and sent with every
	 * request.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_group_details);
		MyActivityManager.getInstance().addActivity(this);

		groupId = getIntent().getStringExtra("groupId");
		userId = UtilPreference.getStringValue(mContext, "userId");
		textView(R.id.tv_header).setText("群组详情");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		button(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyGroup();
			}
		});
		button(R.id.btn_exit_grp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm("确认退出该群组？", ConfigApp.HC_REMOVE_GROUP_MEMBER);
			}
		});
		button(R.id.btn_exitdel_grp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm("确认解散该群组？", ConfigApp.HC_DELETE_GROUP);
			}
		});
		// The two requests run at the same time and may answer in either order, because each one
		// fills only its own views.
		loadDetail();
		loadMembers();
	}

	/**
	 * A new params object is built for each request, because modifyGroup adds the name and
	 * description to the one it gets.
	 */
	private RequestParams groupParams() {
		RequestParams params = new RequestParams();
		params.add("groupId", groupId);
		params.add("userId", userId);
		return params;
	}

	private void loadDetail() {
		HttpUtil.get(ConfigApp.HC_GROUP_DETAIL, groupParams(), new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					editText(R.id.et_group).setText(body.optString("groupName"));
					editText(R.id.et_desc).setText(body.optString("groupDesc"));
					// A blank userId never counts as owner. Without the check, a missing ownerId
					// ("" from optString) would match an empty userId.
					boolean isOwner = !StringUtil.isBlank(userId) && userId.equals(body.optString("ownerId"));
					editText(R.id.et_group).setEnabled(isOwner);
					editText(R.id.et_desc).setEnabled(isOwner);
					button(R.id.btn_save).setVisibility(isOwner ? View.VISIBLE : View.GONE);
					button(R.id.btn_exitdel_grp).setVisibility(isOwner ? View.VISIBLE : View.GONE);
					button(R.id.btn_exit_grp).setVisibility(isOwner ? View.GONE : View.VISIBLE);
				} catch (JSONException e) {
					showErrorMsg("没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("没有更多数据了");
			}
		});
	}

	private void loadMembers() {
		HttpUtil.get(ConfigApp.HC_GROUP_MEMBER, groupParams(), new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONArray rows = new JSONObject(response).getJSONArray("rows");
					LinearLayout members = (LinearLayout) findViewById(R.id.ll_members);
					// Old rows are cleared first, so loading the list again does not duplicate
					// members.
					members.removeAllViews();
					for (int i = 0; i < rows.length(); i++) {
						TextView member = new TextView(mContext);
						// A row without nickName throws here. The rows added before it stay, and
						// the rest are skipped.
						member.setText(rows.getJSONObject(i).getString("nickName"));
						member.setPadding(0, 8, 0, 8);
						members.addView(member);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed member request leaves the members area as it was, with no message.
			@Override
			public void failed(Throwable error) {
			}
		});
	}

	private void modifyGroup() {
		RequestParams params = groupParams();
		params.add("groupName", editText(R.id.et_group).getText().toString().trim());
		params.add("groupDesc", editText(R.id.et_desc).getText().toString().trim());
		// close=false keeps the screen open after a rename, with the edited fields still showing.
		HttpUtil.post(ConfigApp.HC_MODIFY_GROUP, params, new ChangeListener(false));
	}

	private void confirm(String message, final String url) {
		new AlertDialog.Builder(mContext).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both leave and dissolve use close=true, because after either one the
						// group page no longer applies to the user.
						HttpUtil.get(url, groupParams(), new ChangeListener(true));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** A change answered: on success the caller hears RESULT_OK, and the screen closes when the user left the group. */
	private class ChangeListener implements HttpUtil.RequestListener {
		/**
		 * Whether a successful change also closes the screen.
		 */
		private final boolean close;

		ChangeListener(boolean close) {
			this.close = close;
		}

		@Override
		public void success(String response) {
			try {
				String result = new JSONObject(response).getJSONObject("body").getString("result");
				showErrorMsg(result);
				// Success is recognised only by the result text containing "成功". The text is shown
				// to the user either way.
				if (result.contains("成功")) {
					setResult(RESULT_OK);
					if (close) {
						finish();
					}
				}
			} catch (JSONException e) {
				showErrorMsg("操作失败，请稍后再试");
			}
		}

		@Override
		public void failed(Throwable error) {
			showErrorMsg("操作失败，请稍后再试");
		}
	}
}
