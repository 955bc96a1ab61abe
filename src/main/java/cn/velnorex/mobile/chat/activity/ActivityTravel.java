/*
 * Lists the trips of one type and lets the user sign up for one. onCreate reads travelType and the
 * title from the Intent, binds the adapter to travels and loads one page of up to 50 trips.
 * Tapping a row asks for confirmation, naming the trip's theme. Only the 报名 button sends the join
 * request, with the user id and the trip's DRIVING_ID, and the server's result text is shown as it
 * comes.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterTravel;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.TravelVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The trips of one kind (extra travelType; pageTitle its name) that the user may join. */
public class ActivityTravel extends Container {

	/**
	 * loadData appends to this list and row taps read from it, so list position i is
	 * travels.get(i).
	 */
	private List<TravelVO> travels = new ArrayList<TravelVO>();
	private AdapterTravel adapter;
	private String travelType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_travel);
		MyActivityManager.getInstance().addActivity(this);

		travelType = getIntent().getStringExtra("travelType");
		textView(R.id.tv_header).setText(getIntent().getStringExtra("pageTitle"));
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new AdapterTravel(mContext, R.layout.item_travel, travels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				confirmJoin(travels.get(position));
			}
		});
		loadData();
	}

	/**
	 * Page 1 with 50 rows is requested once and never again, so trips beyond the first 50 are not
	 * listed.
	 */
	private void loadData() {
		showProgress("正在加载数据，请稍后...");
		RequestParams params = new RequestParams();
		params.add("travelType", travelType);
		params.add("page", "1");
		params.add("rows", "50");
		HttpUtil.get(ConfigApp.HC_TRAVEL_LIST, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					String rows = new JSONObject(response).getString("rows");
					List<TravelVO> list = new Gson().fromJson(rows, new TypeToken<List<TravelVO>>() {
					}.getType());
					travels.addAll(list);
					adapter.notifyDataSetChanged();
					// The empty notice shows only when a parsed answer leaves travels empty. A
					// failed or malformed answer leaves the notice as the layout has it.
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

	/**
	 * The cancel button has no listener, so it only closes the dialog.
	 */
	private void confirmJoin(final TravelVO travel) {
		new AlertDialog.Builder(mContext).setMessage("报名参加“" + travel.getDRIVING_THEME() + "”？")
				.setPositiveButton("报名", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						join(travel);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void join(TravelVO travel) {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("drivingId", travel.getDRIVING_ID());
		// Joining is a GET with no progress dialog. An answer without body.result shows the
		// failure message.
		HttpUtil.get(ConfigApp.HC_JOIN_TRAVEL, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					showErrorMsg(new JSONObject(response).getJSONObject("body").getString("result"));
				} catch (JSONException e) {
					showErrorMsg("报名失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("报名失败，请稍后再试");
			}
		});
	}
}
