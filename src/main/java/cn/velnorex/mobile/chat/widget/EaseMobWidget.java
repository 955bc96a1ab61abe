package cn.velnorex.mobile.chat.widget;

import android.content.Context;
import android.content.Intent;

import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.ToastUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/** The chat actions other screens start: ask someone to be a friend, chat with someone. */
public class EaseMobWidget {

	private static EaseMobWidget instance;

	/**
	 * Synchronized so that two threads cannot build two instances.
	 */
	public static synchronized EaseMobWidget getInstance() {
		if (instance == null) {
			instance = new EaseMobWidget();
		}
		return instance;
	}

	/** Sends the user's application to be the friend of friendId (chat id fchannelId). */
	public void addContact(final Context context, String friendId, String fchannelId) {
		RequestParams params = new RequestParams();
		// The applicant's ids and nickname come from the saved preferences, not from the caller.
		params.add("userId", UtilPreference.getStringValue(context, "userId"));
		params.add("channelId", UtilPreference.getStringValue(context, "channelId"));
		params.add("applyNickName", UtilPreference.getStringValue(context, "nickName"));
		params.add("friendId", friendId);
		params.add("fchannelId", fchannelId);
		HttpUtil.get(ConfigApp.HC_FRIENDS_APPLY, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response).getJSONObject("body");
					// The server's own result text is shown whatever it says; a missing body or
					// result shows the failure toast instead.
					ToastUtil.showS(context, result.getString("result"));
				} catch (JSONException e) {
					ToastUtil.showS(context, "添加好友失败");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(context, "添加好友失败");
			}
		});
	}

	/** Opens the chat with the user whose chat id is fchannelId. */
	public void chat(Context context, String fchannelId) {
		Intent intent = new Intent(context, ActivityChat.class);
		// The extra named userId carries the chat id, not the server's user id.
		intent.putExtra("userId", fchannelId);
		intent.putExtra("isCustomerChat", false);
		context.startActivity(intent);
	}
}
