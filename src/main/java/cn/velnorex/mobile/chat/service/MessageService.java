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
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user on the chat server while the app runs and tells the screens what arrives: a
 * chat message, one-to-one or in a group, as the ordered broadcast "chatType" (extras sender,
 * msgid); an application to be the user's friend as "contactType" (extra message: the applicant's
 * words); an application to join a group the user runs, or an invitation into a group, as
 * "groupType".
 */
public class MessageService extends Service {

	/** The package the app is built under (its manifest's). */
	private static final String APP_PACKAGE = "cn.velnorex.mengcheshang";

	/**
	 * The service is named by package and class, so the intent works from any module's context.
	 */
	public static Intent getIntent() {
		return new Intent().setClassName(APP_PACKAGE, MessageService.class.getName());
	}

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgid = intent.getStringExtra("msgid");
			// A broadcast for a message the chat manager does not hold is dropped.
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			if (message == null) {
				return;
			}
			Intent chat = new Intent("chatType");
			chat.putExtra("sender", message.getFrom());
			chat.putExtra("msgid", msgid);
			// Ordered, so receivers run by priority and one may abort the broadcast before the
			// rest see it.
			sendOrderedBroadcast(chat, null);
		}
	};

	private EMContactListener contactListener = new EMContactListener() {
		@Override
		public void onContactInvited(String username, String reason) {
			Intent apply = new Intent("contactType");
			apply.putExtra("message", reason);
			sendOrderedBroadcast(apply, null);
		}
	};

	private GroupChangeListener groupListener = new GroupChangeListener() {
		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
			// An application and an invitation go out as the same bare action, so a receiver
			// cannot tell them apart from the intent.
			sendOrderedBroadcast(new Intent("groupType"), null);
		}

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			sendOrderedBroadcast(new Intent("groupType"), null);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The chat SDK is initialised before any listener is set on its managers.
		EMChat.getInstance().init(getApplicationContext());
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		EMContactManager.getInstance().setContactListener(contactListener);
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	}

	/**
	 * Each start, the app's and the one after a login, logs in with the saved chat id and loads
	 * the user's groups.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String channelId = UtilPreference.getStringValue(this, "channelId");
		if (!StringUtil.isBlank(channelId)) {
			// Skipped when no chat id is saved; the callback is null, so a failed login is not
			// reported here.
			EMChatManager.getInstance().login(channelId, UtilPreference.getStringValue(this, "password"), null);
		}
		// Groups are loaded on every start, whether or not a login was tried.
		loadGroups();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newMessageReceiver);
		// Listeners are removed so the SDK no longer calls back into the destroyed service.
		EMContactManager.getInstance().removeContactListener();
		EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null: the service is only started, never bound.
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
					// The list is read from "rows"; an answer that is not valid JSON is logged and
					// the saved groups stay as they were.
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
