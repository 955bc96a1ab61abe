/*
 * Lists either message notices or one type of car alarm, chosen by the "warn_level" extra. Level
 * "0" fetches the user's messages and offers a button that clears alarms. Any other level fetches
 * that type of alarm for the car on a chosen date, and shows a date picker in place of the button.
 * The user, car and device ids come from stored preferences. Both kinds of list go through
 * loadData and one shared listener, which branches on warn_level again. warn_level is set only in
 * onCreate, so a request and the parsing of its reply use the same level.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.owner.adapter.AdapterAlarm;
import cn.velnorex.mobile.owner.adapter.AdapterMessageNotice;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MessageVO;
import cn.velnorex.mobile.owner.model.WarnVO;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.ViewSelectDate;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAlarmDetail extends Container {

	private ListView lvAlarm;
	private Context mContext;

	private final String TAG = "ActivityAlarmDetail";

	private String warn_level;
	private String userId;
	private String carId;
	private String deviceNo;
	/**
	 * Each successful reply replaces these lists. The item click listener also reads messageList,
	 * so tap positions match the rows of the adapter built from it.
	 */
	private List<WarnVO> warnList = new ArrayList<WarnVO>();
	private List<MessageVO> messageList = new ArrayList<MessageVO>();
	private AdapterMessageNotice msgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(cn.velnorex.mengcheshang.R.layout.activity_alarm_detail);
		MyActivityManager.getInstance().addActivity(this);
		// 获取传递过来的参数
		Intent intent = getIntent();
		// 设置标题
		TextView tvTitle = (TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
		tvTitle.setText(intent.getStringExtra("title"));

		findViewById(cn.velnorex.mengcheshang.R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Button btn_clear = (Button)findViewById(cn.velnorex.mengcheshang.R.id.btn_common);
		// A missing extra is null, which is not "0", so it takes the alarm branch below.
		warn_level = intent.getStringExtra("warn_level");
		if(!"0".equals(warn_level)){
			LinearLayout ll_select_date = (LinearLayout)findViewById(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num_text);
			ll_select_date.setVisibility(View.VISIBLE);
			// The picker calls onSelectDate with the chosen date, which reloads the list for that
			// day.
			ViewSelectDate sdView = new ViewSelectDate(mContext, onSelectDate, true, false);
			ll_select_date.addView(sdView);
			btn_clear.setVisibility(View.GONE);
		}else{
			btn_clear.setText("清除告警");
			btn_clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showProgress("正在清除告警!");
					clearWarn();
				}
			});
		}
		// These reads must come before the isClear check below, because clearWarn sends deviceNo
		// and userId.
		userId = UtilPreference.getStringValue(mContext, "userId");
		carId = UtilPreference.getStringValue(mContext, "carId");
		deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");

		String isClear = intent.getStringExtra("isClear");
		// A launch with isClear "1" clears alarms right away, without waiting for the button.
		if(!StringUtil.isBlank(isClear) && isClear.equals("1")){
			clearWarn();
		}

		lvAlarm = (ListView) findViewById(com.baidu.navisdk.R.id.bnav_rg_gps);
		// The first load uses today's date; on the message level loadData does not send the date.
		String warnTime = StringUtil.getCurrentDate();  // 默认当前时间
		loadData(warnTime);
	}

	/**
	 * As a field initializer, this exists before onCreate runs, so passing it to the picker there
	 * works even though it is declared further down.
	 */
	private ViewSelectDate.OnSelectDate onSelectDate = new ViewSelectDate.OnSelectDate() {

		@Override
		public void reloadDatas(String selectDate) {
			loadData(selectDate);
		}
	};

	private void loadData(String warnTime){
		// The message level sends only userId. Alarm levels send carId, the date, and the level
		// itself as warnType, to a different endpoint.
		if("0".equals(warn_level)){
			RequestParams params = new RequestParams();
			params.add("userId", userId);
			loadDataByParams("http://service.carowner.example/appMsgSend.do", params);
		}else{
			RequestParams params = new RequestParams();
			params.add("carId", carId);
			params.add("warnTime", warnTime);
			params.add("warnType", warn_level);
			loadDataByParams("http://service.carowner.example/appCarWarn.do", params);
		}
	}

	private void loadDataByParams(String requestUrl, RequestParams params){
		showProgress("正在加载数据，请稍后...");
		HttpUtil.get(requestUrl, params, requestListener);
	}

	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			disShowProgress();
			try {
				// The reply wraps its payload in a "body" object. "results" holds the list as a
				// JSON string for Gson, while "result" carries an error text, shown together with
				// the no-data view. A body with neither key changes nothing on screen.
				JSONObject obj = new JSONObject(response).getJSONObject("body");
				TextView tv_not_data = (TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num);
				String datas = "";
				if(obj.has("results")){
					datas = obj.getString("results");
					Gson gson = new Gson();
					if("0".equals(warn_level)){
						messageList = gson.fromJson(datas,
								new TypeToken<List<MessageVO>>(){}.getType()
						);
						// The item click listener is attached together with the message adapter,
						// so taps index into the list just shown.
						if(messageList != null && messageList.size() > 0){
							lvAlarm.setVisibility(View.VISIBLE);
							tv_not_data.setVisibility(View.GONE);
							msgAdapter = new AdapterMessageNotice(mContext, messageList);
							lvAlarm.setAdapter(msgAdapter);
							lvAlarm.setOnItemClickListener(roadMessage);
						}
					}else{
						warnList = gson.fromJson(datas,
								new TypeToken<List<WarnVO>>(){}.getType()
						);
						if(warnList != null && warnList.size() > 0){
							lvAlarm.setVisibility(View.VISIBLE);
							tv_not_data.setVisibility(View.GONE);
							lvAlarm.setAdapter(new AdapterAlarm(mContext, warnList));
						}else{
							lvAlarm.setVisibility(View.GONE);
							tv_not_data.setVisibility(View.VISIBLE);
						}
					}
				}else if(obj.has("result")){
					showErrorMsg(obj.getString("result"));
					lvAlarm.setVisibility(View.GONE);
					tv_not_data.setVisibility(View.VISIBLE);
				}
			}catch(JSONException e){
				Log.e(TAG, "loadDataByParams() Exception: " + e.getMessage());
			}catch(Exception e){
				Log.e(TAG, "loadDataByParams() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable throwable) {
			disShowProgress();
			showErrorMsg(throwable.getMessage());
		}
	};

	/** A notice whose content is a road report (its JSON) shows the report. */
	private AdapterView.OnItemClickListener roadMessage = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String content = messageList.get(position).getContent();
			// The test is only that the trimmed text starts with "{". Plain-text notices ignore
			// taps, and the raw JSON is passed on unparsed as the "road" extra.
			if (content != null && content.trim().startsWith("{")) {
				startActivity(new Intent(mContext, ActivityCarTraceRoad.class).putExtra("flag", false).putExtra("road", content));
			}
		}
	};

	private void clearWarn(){
		RequestParams params = new RequestParams();
		String commandtype = "ca";
		params.add("commandtype", commandtype);
		params.add("deviceNo", deviceNo);
		params.add("userId", userId);
		String url = "http://service.carowner.example/appOtherSet.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try{
					// The clear reply is a JSON array. Only the first element's "reply" text is
					// shown, and an empty array shows nothing.
					JSONArray obj = new JSONArray(response);
					if(obj != null && obj.length() > 0){
						JSONObject data = obj.getJSONObject(0);
						if(data.has("reply")){
							showErrorMsg(data.getString("reply"));
						}
					}
				}catch (JSONException e){
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				}catch (Exception e){
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable throwable) {
				disShowProgress();
				showErrorMsg("清除告警失败："+throwable.getMessage());
			}
		});
	}
}
