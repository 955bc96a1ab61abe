package cn.velnorex.mobile.owner.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;

import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;

/**
 * carservice's UtilDensity with what the owner's screens add: the login and logout of the shop
 * account, the record of a call to a store, the texts of a pull-to-refresh list, the file of a
 * picked picture, and an expandable list as tall as its rows.
 */
public class UtilDensity extends cn.velnorex.mobile.carservice.util.UtilDensity {

	/** The preferences of the logged-in shop and OBD account that logout clears; username stays. */
	private static final String[] LOGIN_KEYS = { "password", "userid", "nickname", "truename",
			"userimage", "mobile", "perfected", "groupid", "validated", "validity", "userId", "custId",
			"agentId", "carId", "deviceNo", "userName", "channelId", "nickName" };

	/** Opens the login screen. */
	public static void ToLogin(Context context) {
		Intent intent = new Intent().setClassName(context, MyActivityManager.LOGIN_SCREEN);
		// Starting a screen from outside an activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Forgets the logged-in account, and logs it out of the chat server. */
	public static void doLoginOut(Context context) {
		for (String key : LOGIN_KEYS) {
			UtilPreference.saveString(context, key, "");
		}
		// The chat logout comes after the account's values are blanked.
		EMChatManager.getInstance().logout();
	}

	/** Tells the server that the user calls the store of the given user id. */
	public static void doSaveCall(Context context, String userid) {
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("username", UtilPreference.getStringValue(context, "username"));
		params.add("fromid", "2");
		// Success and failure are both ignored, so a lost call record goes unnoticed.
		HttpUtil.get(ConfigApp.COMMIT_CALL, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
			}

			@Override
			public void failed(Throwable error) {
			}
		});
	}

	/** The texts a pull-to-refresh list shows when pulled down (refresh) and up (more). */
	public static void setPulltorefreshText(PullToRefreshBase<?> listView) {
		// (true, false) reaches only the header texts; (false, true) below reaches only the
		// footer.
		ILoadingLayout start = listView.getLoadingLayoutProxy(true, false);
		start.setPullLabel("下拉刷新");
		start.setReleaseLabel("松开刷新");
		start.setRefreshingLabel("正在刷新...");
		ILoadingLayout end = listView.getLoadingLayoutProxy(false, true);
		end.setPullLabel("上拉加载更多");
		end.setReleaseLabel("松开加载更多");
		end.setRefreshingLabel("正在加载...");
	}

	/** The file path of a picture's address (a file, or a picture of the media store). */
	public static String getImageAbsolutePath(Context context, Uri imageUri) {
		if (imageUri == null) {
			return null;
		}
		// A file address already holds the path.
		if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			return imageUri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, imageUri)
				&& "com.android.providers.media.documents".equals(imageUri.getAuthority())) {
			// A media document id reads "image:<id>", and the part after the last colon is the
			// media store row.
			String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
			return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=?", new String[] { split[split.length - 1] });
		}
		// Other content addresses are asked for their DATA column directly.
		if ("content".equalsIgnoreCase(imageUri.getScheme())) {
			return getDataColumn(context, imageUri, null, null);
		}
		// Any other scheme gives null.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, selection,
				selectionArgs, null);
		// query can answer null.
		if (cursor == null) {
			return null;
		}
		try {
			// No rows gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Sets the list's height to its groups and the rows of its open groups, so that it shows
	 * them all inside a scrolling parent.
	 */
	public static void setExpandlistViewHeightBasedOnChildren(ExpandableListView listView) {
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			// Each group is measured in its current state; a null convertView makes a new view
			// every time.
			totalHeight += measure(adapter.getGroupView(group, listView.isGroupExpanded(group),
					null, listView));
			if (listView.isGroupExpanded(group)) {
				totalHeight += childrenHeight(listView, group);
			}
		}
		int groups = adapter.getGroupCount();
		// Dividers sit only between groups: 3 closed groups of 50 px with a 2 px divider give 154.
		setHeight(listView, totalHeight + listView.getDividerHeight() * Math.max(0, groups - 1));
	}

	/** Makes the list taller by the rows of the group just opened. */
	public static void setExpandedListViewHeightBasedOnChildren(ExpandableListView listView,
			int groupPosition) {
		if (listView.getExpandableListAdapter() == null) {
			return;
		}
		// This adds to a pixel height set earlier by setExpandlistViewHeightBasedOnChildren; the
		// layout constants are negative and cannot be added to.
		setHeight(listView, listView.getLayoutParams().height + childrenHeight(listView, groupPosition));
	}

	/** Makes the list shorter by the rows of the group just closed. */
	public static void setCollapseListViewHeightBasedOnChildren(ExpandableListView listView,
			int groupPosition) {
		if (listView.getExpandableListAdapter() == null) {
			return;
		}
		// This undoes the matching add, so call it with the same group after it closes.
		setHeight(listView, listView.getLayoutParams().height - childrenHeight(listView, groupPosition));
	}

	/** The height of a group's rows, each with the divider above it. */
	private static int childrenHeight(ExpandableListView listView, int group) {
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		int height = 0;
		for (int child = 0; child < adapter.getChildrenCount(group); child++) {
			// Each row adds a divider: two 40 px rows with a 1 px divider give 82.
			height += measure(adapter.getChildView(group, child,
					child == adapter.getChildrenCount(group) - 1, null, listView))
					+ listView.getDividerHeight();
		}
		return height;
	}

	private static int measure(View item) {
		// Zero specs are UNSPECIFIED, so each row takes its natural size, not the list's width.
		item.measure(0, 0);
		return item.getMeasuredHeight();
	}

	private static void setHeight(ExpandableListView listView, int height) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
	}
}
