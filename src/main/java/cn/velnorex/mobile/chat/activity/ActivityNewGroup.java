/*
 * Builds a group from a name, a description and the friends ticked in a multiple-choice list, and
 * posts it. onCreate fills the fields from the Intent and locks them when createfence is set. It
 * then loads the user's friends into two parallel lists: ids for the request and nicknames for the
 * rows. createGroup reads the ticked positions against the id list, joins the ids with commas and
 * posts them with the name and description. Only an answer whose result text contains 成功 closes
 * the screen with RESULT_OK; any other result is just shown.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new group: its name, description and the friends in it. With the extra createfence the
 * system's electronic fence group is made, under the name and description given. Answers
 * RESULT_OK once the group is made.
 */
public class ActivityNewGroup extends Container {

	private EditText et_group;
	private EditText et_desc;
	private ListView listView;
	/**
	 * loadFriends fills friendIds and friendNames together, so index i of each list belongs to row
	 * i.
	 */
	private List<String> friendIds = new ArrayList<String>();
	private List<String> friendNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_new_group);
		MyActivityManager.getInstance().addActivity(this);

		Intent intent = getIntent();
		boolean createfence = intent.getBooleanExtra("createfence", false);
		textView(R.id.tv_header).setText(createfence ? "创建电子围栏" : "创建群组");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		et_group = editText(R.id.et_group);
		et_desc = editText(R.id.et_desc);
		if (intent.hasExtra("groupName")) {
			et_group.setText(intent.getStringExtra("groupName"));
			et_desc.setText(intent.getStringExtra("groupDesc"));
		}
		// With createfence the name and description can't be edited, so the group keeps the values
		// passed in.
		if (createfence) {
			et_group.setEnabled(false);
			et_desc.setEnabled(false);
		}

		listView = (ListView) findViewById(R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_multiple_choice, friendNames);
		listView.setAdapter(adapter);

		button(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createGroup();
			}
		});
		loadFriends();
	}

	private void loadFriends() {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		HttpUtil.get(ConfigApp.HC_QUERY_FRIENDS, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONArray rows = new JSONObject(response).getJSONArray("rows");
					for (int i = 0; i < rows.length(); i++) {
						JSONObject friend = rows.getJSONObject(i);
						friendIds.add(friend.getString("friendId"));
						friendNames.add(friend.getString("nickName"));
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("没有更多数据了");
			}
		});
	}

	private void createGroup() {
		String groupName = et_group.getText().toString().trim();
		// The name is trimmed first, so a name made only of spaces is refused before any request
		// is sent.
		if (StringUtil.isBlank(groupName)) {
			showErrorMsg("请输入群组名称");
			return;
		}
		// Joins the ids of the ticked rows in list order. With ids a, b and c and rows 0 and 2
		// ticked, members is a,c. With no row ticked it stays empty and is still sent.
		StringBuilder members = new StringBuilder();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < friendIds.size(); i++) {
			if (checked.get(i)) {
				if (members.length() > 0) {
					members.append(",");
				}
				members.append(friendIds.get(i));
			}
		}
		// Both callbacks dismiss this progress dialog.
		showProgress("正在创建，请稍后...");
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("groupName", groupName);
		params.add("groupDesc", et_desc.getText().toString().trim());
		params.add("friendIds", members.toString());
		HttpUtil.post(ConfigApp.HC_CREATE_GROUP, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					String result = new JSONObject(response).getJSONObject("body").getString("result");
					showErrorMsg(result);
					// The server's own result text is shown either way. Success is judged only by
					// whether that text contains 成功.
					if (result.contains("成功")) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					// An answer without body.result also counts as a failure and keeps the screen
					// open.
					showErrorMsg("创建失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg("创建失败，请稍后再试");
			}
		});
	}
}
