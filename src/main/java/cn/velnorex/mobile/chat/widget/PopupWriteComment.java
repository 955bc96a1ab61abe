/*
 * Shows a row of tappable pictures in a popup under a view, and sends a like or a comment on a
 * mood to the HC_FAVOUR request. showActionWindow builds the popup and keeps it in window. A tap
 * on a picture dismisses the popup; the first picture then calls send with type 1, while any other
 * opens writeComment's dialog, which calls send with type 2. send reports the server's result, or
 * a failure, as a short toast.
 */
package cn.velnorex.mobile.chat.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.MoodListVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.ToastUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The actions on a mood, shown next to the view tapped, one picture each (drawable ids): the
 * first likes the mood, the second writes a comment on it.
 */
public class PopupWriteComment<T> {

	private final Context mContext;
	private PopupWindow window;

	public PopupWriteComment(Context context) {
		mContext = context;
	}

	public void showActionWindow(View anchor, final Context context, final MoodListVO mood, List<T> tabs) {
		LinearLayout bar = new LinearLayout(mContext);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < tabs.size(); i++) {
			ImageView tab = new ImageView(mContext);
			// Each list item is cast to Integer, so every item must be a drawable id; any other
			// type throws a ClassCastException here.
			tab.setImageResource((Integer) tabs.get(i));
			tab.setPadding(16, 8, 16, 8);
			// Only index 0 likes; with three or more pictures, every one after the first also
			// opens the comment dialog.
			final boolean like = i == 0;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					if (like) {
						send(context, mood, "1", "");
					} else {
						writeComment(context, mood);
					}
				}
			});
			bar.addView(tab);
		}
		// Passing true makes the popup focusable. With the background set below and outside touch
		// on, a tap outside the popup closes it.
		window = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0xff333333));
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor);
	}

	private void writeComment(final Context context, final MoodListVO mood) {
		final EditText edit = new EditText(context);
		new AlertDialog.Builder(context).setTitle("评论").setView(edit)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String content = edit.getText().toString().trim();
						// A blank or whitespace-only comment is dropped without a request or a
						// message.
						if (!StringUtil.isBlank(content)) {
							send(context, mood, "2", content);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/** evaType 1 likes the mood, 2 comments on it with content. */
	private void send(final Context context, MoodListVO mood, String evaType, String content) {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(context, "userId"));
		params.add("msgId", mood.getMsg_id());
		params.add("evaType", evaType);
		params.add("content", content);
		HttpUtil.get(ConfigApp.HC_FAVOUR, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					// Expects a JSON reply holding body.result. A reply that is not JSON, or lacks
					// either key, lands in the catch and shows the generic failure text instead.
					ToastUtil.showS(context, new JSONObject(response).getJSONObject("body").getString("result"));
				} catch (JSONException e) {
					ToastUtil.showS(context, "操作失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(context, "操作失败，请稍后再试");
			}
		});
	}
}
