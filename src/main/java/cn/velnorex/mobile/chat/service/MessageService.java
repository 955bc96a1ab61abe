package cn.velnorex.mobile.chat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user on the chat server while the app runs and tells the screens what arrives: a
 * chat message, one-to-one or in a group, as the ordered broadcast "chatType" (extras sender,
 * msgid).
 */
public class MessageService extends Service {

	/** The package the app is built under (its manifest's). */
	private static final String APP_PACKAGE = "cn.velnorex.mengcheshang";

	public static Intent getIntent() {
		return new Intent().setClassName(APP_PACKAGE, MessageService.class.getName());
	}

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			if (message == null) {
				return;
			}
			Intent chat = new Intent("chatType");
			chat.putExtra("sender", message.getFrom());
			chat.putExtra("msgid", msgid);
			sendOrderedBroadcast(chat, null);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		EMChat.getInstance().init(getApplicationContext());
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		String channelId = UtilPreference.getStringValue(this, "channelId");
		if (!StringUtil.isBlank(channelId)) {
			EMChatManager.getInstance().login(channelId, UtilPreference.getStringValue(this, "password"), null);
		}
		loadGroups();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newMessageReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The user's groups, so that a group message finds its group. */
	private void loadGroups() {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(this, "userId"));
		HttpUtil.get(ConfigApp.HC_GROUP_LIST, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					String rows = new JSONObject(response).getString("rows");
					List<GroupsVO> groups = new Gson().fromJson(rows, new TypeToken<List<GroupsVO>>() {
					}.getType());
					MainConstant.getInstance(MessageService.this).setGroups(groups);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
			}
		});
	}
}
