/*
 * Polls on a main-looper Handler: each start command cancels any pending poll and runs one at
 * once, and each poll reposts itself PERIOD later, so one chain runs at a time. A poll reads the
 * stored userId, asks the server for messages and picks the one with the greatest sendTime by
 * string comparison. It stores that time under pushMessageTime and notifies only when it differs
 * from the stored one, so the same newest message is shown once.
 */
package cn.velnorex.mobile.owner.service;

import java.util.List;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.velnorex.mobile.owner.activity.ActivityAlarms;
import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MessageVO;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Brings the car server's messages to the user: when started and every ten minutes after, it
 * asks for the user's messages (appMsgSend.do) and shows the newest one not shown before as a
 * notification that opens the message centre (ActivityAlarms).
 */
public class PushService extends Service {

	/**
	 * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
	 */
	private static final long PERIOD = 10 * 60 * 1000;
	/**
	 * A fixed id, so each new notification replaces the one before instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL = "push";

	/**
	 * Bound to the main looper, so each poll starts on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			loadMessages();
			// Reposts itself, so polling goes on until the callbacks are removed.
			handler.postDelayed(this, PERIOD);
		}
	};

	/** The intent that starts the service. */
	public static Intent getIntent() {
		// Names the component by package and class name, so the intent is built without a Context.
		return new Intent().setClassName("cn.velnorex.mengcheshang", PushService.class.getName());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first keeps a repeated start from running two poll chains side by side.
		handler.removeCallbacks(poll);
		handler.post(poll);
		// Asks the system to restart the service after it is killed, and the restart runs
		// onStartCommand again, which starts polling anew.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops the chain; otherwise the Handler would keep running poll after the service is
		// gone.
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void loadMessages() {
		String userId = UtilPreference.getStringValue(this, "userId");
		// With no stored user there is nothing to ask for; this poll is skipped, but the next one
		// is still scheduled.
		if (StringUtil.isBlank(userId)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		HttpUtil.get(ConfigApp.HC_MESSAGE_NOTICE, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					// An answer without results counts as no messages.
					if (!body.has("results")) {
						return;
					}
					List<MessageVO> messages = new Gson().fromJson(body.getString("results"),
							new TypeToken<List<MessageVO>>() {
							}.getType());
					MessageVO newest = null;
					// On ties the first of the equal messages stays newest, since only a strictly
					// greater time replaces it.
					for (MessageVO message : messages) {
						// Times are compared as text, with null read as "null"; this matches time
						// order only for equal-width text, e.g. "10:05" sorts above "09:50" but
						// below "9:50".
						if (newest == null || String.valueOf(message.getSendTime())
								.compareTo(String.valueOf(newest.getSendTime())) > 0) {
							newest = message;
						}
					}
					String shown = UtilPreference.getStringValue(PushService.this, "pushMessageTime");
					// An empty list leaves newest null, so nothing is shown or stored.
					if (newest != null && !String.valueOf(newest.getSendTime()).equals(shown)) {
						// Saved before notifying, so a failure while notifying still marks the
						// message as shown.
						UtilPreference.saveString(PushService.this, "pushMessageTime",
								String.valueOf(newest.getSendTime()));
						notifyMessage(newest.getContent());
					}
				} catch (Exception e) {
					// Any parse or Gson error skips this poll; the next one runs after PERIOD.
					e.printStackTrace();
				}
			}

			// Failures are dropped; the next poll tries again.
			@Override
			public void failed(Throwable error) {
			}
		});
	}

	private void notifyMessage(String content) {
		NotificationManager manager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8 a notification needs a channel; creating one with an existing id changes
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		// NEW_TASK is needed to start an activity from a service; FLAG_IMMUTABLE is required for
		// pending intents on newer Android versions.
		PendingIntent open = PendingIntent.getActivity(this, 0,
				new Intent(this, ActivityAlarms.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Auto-cancel removes the notification once it is tapped.
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("消息中心")
				.setContentText(content).setContentIntent(open).setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
