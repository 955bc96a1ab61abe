/*
 * Shows, in one list, the friend applications and the group invitations sent to the logged-in
 * user. onCreate binds the adapter to the shared applies list and then starts two independent GET
 * requests with the stored userId, one for each kind. Each answer's rows array is parsed with its
 * own element type and appended to applies. Both kinds therefore end up in one list, in whichever
 * order the answers arrive.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterNewFriend;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ApplyVO;
import cn.velnorex.mobile.chat.model.FriendApplyVO;
import cn.velnorex.mobile.chat.model.GroupApplyVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The applications to the user: people who ask to be friends, groups that invite the user. */
public class ActivityNewFriend extends Container {

	/**
	 * Both requests and the adapter share this list. It is only ever appended to, so each new
	 * instance of the screen starts with it empty.
	 */
	private List<ApplyVO> applies = new ArrayList<ApplyVO>();
	private AdapterNewFriend adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_new_friends);
		MyActivityManager.getInstance().addActivity(this);

		textView(R.id.tv_header).setText("新的朋友");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		adapter = new AdapterNewFriend(mContext, R.layout.item_new_friend, applies);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);

		loadApplies(ConfigApp.HC_APPLY_LIST, new TypeToken<List<FriendApplyVO>>() {
		}.getType());
		loadApplies(ConfigApp.HC_APPLY_GROUP_LIST, new TypeToken<List<GroupApplyVO>>() {
		}.getType());
	}

	/**
	 * The rows are parsed into type, so one request path serves both FriendApplyVO and
	 * GroupApplyVO lists. A malformed answer is only logged and leaves the list as it was.
	 */
	private void loadApplies(String url, final Type type) {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					String rows = new JSONObject(response).getString("rows");
					List<ApplyVO> list = new Gson().fromJson(rows, type);
					applies.addAll(list);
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
}
