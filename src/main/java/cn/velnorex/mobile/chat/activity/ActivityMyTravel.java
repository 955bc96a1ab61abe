/*
 * Lists the user's trips and serves the actions that AdapterMyTravel reports through its
 * callbacks. loadData fills travels, the list shared with the adapter, and toggles the empty
 * label. onJoiner fetches a trip's joiners into a dialog where pending ones can be approved, and
 * onStatus lets the user pick one of three states and reloads the list when the change succeeds.
 * Both changes answer through ResultListener, which always shows the server's result text and runs
 * done() only when that text contains the success word.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterMyTravel;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.MyTravelVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's trips, set up (typeId "0") or joined. The joiners of a trip are listed, and where
 * the user set the trip up and joiners wait for approval (SET_STATUS "1") they can be approved;
 * the state of a trip set up can be changed.
 */
public class ActivityMyTravel extends Container implements AdapterMyTravel.OnMyTravelItemClick {

	/**
	 * onStatus sends the chosen label itself, not its index, as the new status.
	 */
	private static final String[] STATUSES = { "报名中", "进行中", "已结束" };

	/**
	 * Cleared and refilled in place so the adapter keeps the same list reference.
	 */
	private List<MyTravelVO> travels = new ArrayList<MyTravelVO>();
	private AdapterMyTravel adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set before anything else here uses it.
		mContext = this;
		setContentView(R.layout.activity_my_travel);
		MyActivityManager.getInstance().addActivity(this);

		textView(R.id.tv_header).setText("我的自助游");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		adapter = new AdapterMyTravel(mContext, R.layout.item_my_travel, travels, this);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		// Both callbacks dismiss this progress, and success dismisses it before parsing so a bad
		// reply does not leave it showing.
		showProgress("正在加载数据，请稍后...");
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		HttpUtil.get(ConfigApp.HC_GET_OWNER_TRAVEL, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					// rows is read as a string and parsed by Gson into a list of MyTravelVO; a
					// missing key goes to the catch and keeps the old list.
					String rows = new JSONObject(response).getString("rows");
					List<MyTravelVO> list = new Gson().fromJson(rows, new TypeToken<List<MyTravelVO>>() {
					}.getType());
					travels.clear();
					travels.addAll(list);
					adapter.notifyDataSetChanged();
					// The label shows only when no trips came back.
					textView(R.id.tv_not_data).setVisibility(travels.isEmpty() ? View.VISIBLE : View.GONE);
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

	@Override
	public void onJoiner(final String id, final String status, final String setStatus) {
		RequestParams params = new RequestParams();
		params.add("drivingId", id);
		HttpUtil.get(ConfigApp.HC_TRAVEL_JOINER, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONArray rows = new JSONObject(response).getJSONArray("rows");
					List<JSONObject> joiners = new ArrayList<JSONObject>();
					for (int i = 0; i < rows.length(); i++) {
						joiners.add(rows.getJSONObject(i));
					}
					// Approval buttons are possible only when the adapter passes status "0"
					// together with setStatus "1"; any other pair lists the joiners without
					// buttons.
					boolean approvable = "0".equals(status) && "1".equals(setStatus);
					showJoiners(id, joiners, approvable);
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

	private void showJoiners(final String drivingId, List<JSONObject> joiners, final boolean approvable) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_travel_joiner, null);
		// The dialog's own empty label shows when the trip has no joiners.
		view.findViewById(R.id.tv_not_data).setVisibility(joiners.isEmpty() ? View.VISIBLE : View.GONE);
		((ListView) view.findViewById(R.id.list)).setAdapter(new ArrayAdapter<JSONObject>(mContext, R.layout.item_travel_joiner, joiners) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_travel_joiner, parent, false);
				}
				// The listener captures the row's own JSON object, and each bind sets a new
				// listener, so a recycled row approves the joiner it currently shows.
				final JSONObject joiner = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(joiner.optString("nickName"));
				((TextView) convertView.findViewById(R.id.tv_tel)).setText(joiner.optString("telephone"));
				final Button agree = (Button) convertView.findViewById(R.id.travel_agree);
				// Visible only for an approvable trip and a joiner whose status is "0"; after
				// approve sets it to "1", a rebind hides the button.
				agree.setVisibility(approvable && "0".equals(joiner.optString("status")) ? View.VISIBLE : View.GONE);
				agree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						approve(drivingId, joiner, agree);
					}
				});
				return convertView;
			}
		});
		// The dialog has only a close button; approvals happen inside its rows.
		new AlertDialog.Builder(mContext).setTitle("报名人员").setView(view).setNegativeButton("关闭", null).show();
	}

	private void approve(String drivingId, final JSONObject joiner, final Button agree) {
		RequestParams params = new RequestParams();
		params.add("drivingId", drivingId);
		params.add("joinId", joiner.optString("joinId"));
		// Status "1" is sent as the approval.
		params.add("status", "1");
		HttpUtil.get(ConfigApp.HC_APPROVAL_JOINER, params, new ResultListener() {
			@Override
			void done() {
				try {
					// Updating the local object keeps the button hidden when the row is bound
					// again; the button is also hidden at once.
					joiner.put("status", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				agree.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onStatus(String status, final String id) {
		new AlertDialog.Builder(mContext).setTitle("当前状态：" + status)
				.setItems(STATUSES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.add("drivingId", id);
						// Example: choosing the second item sends "进行中" as the status.
						params.add("status", STATUSES[which]);
						HttpUtil.get(ConfigApp.HC_CHANGE_TRAVEL, params, new ResultListener() {
							@Override
							void done() {
								// Reloads so the list shows the new state.
								loadData();
							}
						});
					}
				}).show();
	}

	/** A change answered: its message is shown, and done() follows a success. */
	private abstract class ResultListener implements HttpUtil.RequestListener {

		/**
		 * Runs only after a reply whose result contains the success word.
		 */
		abstract void done();

		@Override
		public void success(String response) {
			try {
				// Expects body to be an object holding result; a missing key or a different shape
				// shows the failure message and skips done().
				String result = new JSONObject(response).getJSONObject("body").getString("result");
				showErrorMsg(result);
				if (result.contains("成功")) {
					done();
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
