/*
 * Shows a person's card from the HC_FRIEND_INFO answer, which is asked for with the userId,
 * fchannelId and friendId extras. The answer's body fills in the nickname, signature and avatar,
 * supplies friendId when the extra had none, and its isFriend flag decides which of two buttons
 * shows. The add button passes friendId and fchannelId to EaseMobWidget.addContact, and the send
 * button opens a chat on fchannelId. Both read the fields at the moment of the tap, so an add
 * after loading uses a friendId filled in from the answer.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.EaseMobWidget;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Someone's card (extra fchannelId, the chat id; friendId when known; userId, the user): name,
 * avatar, signature; a friend can be chatted with, anyone else asked to be a friend.
 */
public class ActivityFriendInfo extends Container {

	private String fchannelId;
	/**
	 * May arrive empty from the intent. loadInfo's success handler fills it from the answer in
	 * that case.
	 */
	private String friendId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_friend_info);
		MyActivityManager.getInstance().addActivity(this);

		Intent intent = getIntent();
		fchannelId = intent.getStringExtra("fchannelId");
		friendId = intent.getStringExtra("friendId");

		textView(R.id.tv_header).setText("详细资料");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		button(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EaseMobWidget.getInstance().addContact(mContext, friendId, fchannelId);
			}
		});
		button(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EaseMobWidget.getInstance().chat(mContext, fchannelId);
			}
		});
		loadInfo(intent.getStringExtra("userId"));
	}

	private void loadInfo(String userId) {
		// The progress indicator is hidden in both callbacks. In success it is hidden before
		// parsing, so a JSONException still clears it.
		showProgress("正在加载数据，请稍后...");
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("fchannelId", fchannelId);
		params.add("friendId", friendId);
		HttpUtil.get(ConfigApp.HC_FRIEND_INFO, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					textView(R.id.tv_nick).setText(body.optString("nickName"));
					textView(R.id.signature).setText(body.optString("signature"));
					// The avatar loads only when pathName is not blank. The server path is
					// appended to a fixed host prefix.
					if (!StringUtil.isBlank(body.optString("pathName"))) {
						ImageLoader.getInstance().displayImage("http://api.example" + body.getString("pathName"), imageView(R.id.iv_avatar));
					}
					// The answer's friendId is used only when the extra gave none, so a value
					// passed in the intent wins.
					if (StringUtil.isBlank(friendId)) {
						friendId = body.optString("friendId");
					}
					// Only the exact string "1" counts as a friend. A missing flag (optString
					// gives "") or any other value shows the add button.
					boolean isFriend = "1".equals(body.optString("isFriend"));
					button(R.id.btn_add).setVisibility(isFriend ? View.GONE : View.VISIBLE);
					button(R.id.btn_send).setVisibility(isFriend ? View.VISIBLE : View.GONE);
				} catch (JSONException e) {
					showErrorMsg("没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg("没有更多数据了");
			}
		});
	}
}
