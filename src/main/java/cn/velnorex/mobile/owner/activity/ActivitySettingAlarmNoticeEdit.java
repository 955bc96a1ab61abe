/*
 * Edits one alarm notice setting for the current car and submits it. The warnId comes from the
 * launching intent. The form has a notice type spinner, a count field that is shown only for the
 * second spinner entry, and two hour wheels. On submit, the click listener checks the hour range
 * and the count, builds the request, and doRequest sends it. When the server's result text signals
 * success, RESULT_OK is set so the calling list reloads, and the screen closes.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.SpinnerAdapter;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.wheel.WheelView;
import cn.velnorex.mobile.wheel.adapters.ArrayWheelAdapter;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingAlarmNoticeEdit extends Container
{
	private final String TAG = "ActivitySettingAlarmNoticeEdit";
	private Context mContext;
	private WheelView wv_start, wv_end;
	private LinearLayout ll_count;
	/**
	 * Start hours run from 0 to 23 and end hours from 1 to 24, so index i on the start wheel is
	 * hour i and index i on the end wheel is hour i+1.
	 */
	private static final String[] start_hours = new String[] { "0", "1", "2",
			"3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23" };
	private static final String[] end_hours = new String[] { "1", "2", "3",
			"4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
			"16", "17", "18", "19", "20", "21", "22", "23", "24" };
	private Spinner sp_type;
	private EditText et_count;
	private ImageView iv_count;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_setting_alarm_notice_edit);
		MyActivityManager.getInstance().addActivity(this);
		TextView titleTv=(TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
		titleTv.setText("告警提醒设置");
		Button btnBack=(Button)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initView();
		
		Button submit=(Button)findViewById(R.id.btn_submit);
		submit.setOnClickListener(myOnClickListener);
	}

	private void initView(){
		wv_start=(WheelView)findViewById(R.id.wv_start_time);
		wv_end=(WheelView)findViewById(R.id.wv_end_time);
		et_count=(EditText)findViewById(R.id.et_count);
		ll_count=(LinearLayout)findViewById(R.id.ll_count);
		sp_type=(Spinner)findViewById(R.id.sp_type);
		iv_count=(ImageView)findViewById(R.id.iv_count);
		String[] types=getResources().getStringArray(com.baidu.navisdk.R.array.alarm_notice_type);
		typeAdapter=new SpinnerAdapter(mContext, sp_type, types);
		sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the second spinner entry shows the count field and its icon; every other
				// choice hides them, though et_count keeps any text typed earlier.
				if(position==1){
					ll_count.setVisibility(View.VISIBLE);
					iv_count.setVisibility(View.VISIBLE);
				}else{
					ll_count.setVisibility(View.GONE);
					iv_count.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				mContext, start_hours);
		adapter.setTextSize(16);
		wv_start.setViewAdapter(adapter);
		// The defaults cover the whole day: start index 0 is hour 0, and end index 23 below is
		// hour 24.
		wv_start.setCurrentItem(0);

		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(
				mContext, end_hours);
		adapter1.setTextSize(16);
		wv_end.setViewAdapter(adapter1);
		wv_end.setCurrentItem(23);
	}
	
	/**
	 * Set in initView and read on submit, so initView must run before the submit listener is
	 * attached, as onCreate does.
	 */
	SpinnerAdapter typeAdapter;
	private View.OnClickListener myOnClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The type comes from the adapter's selected item id, not the spinner position, and it
			// is sent as statusId.
			String type = typeAdapter.getSelectItemId();
			String count=et_count.getText().toString();
			int startIndex = wv_start.getCurrentItem();
			int endIndex = wv_end.getCurrentItem();
			String start = start_hours[startIndex];
			String end = end_hours[endIndex];
			// Hours are compared as numbers. Start 5 with end 6 passes, while start 5 with end 5,
			// or start 20 with end 18, is rejected before any request is built.
			if (StringUtil.getInt(start) >= StringUtil.getInt(end)) {
				showErrorMsg("开始时间不能大于结束时间");
				return;
			}
			RequestParams params=new RequestParams();
			String carId = UtilPreference.getStringValue(mContext, "carId");
			params.add("carId", carId);
			params.add("warnId", getIntent().getStringExtra("warnId"));
			params.add("statusId", type);
			params.add("startTime", start);
			params.add("endTime", end);
			String userId = UtilPreference.getStringValue(mContext, "userId");
			params.add("userId",userId);
			// Type 1 always sends a count of 1, and type 2 needs a non-blank count. For other
			// types the field's text is sent as it is, even when empty.
			if (type.equals("1")) {
				count = "1";
			}
			if("2".equals(type)&&StringUtil.isBlank(count)){
				showErrorMsg("请输入数量");
				return;
			}
			params.add("sendCount",count);
			Log.i("高警提醒设置参数:", params.toString());
			doRequest("http://api.vendor.example/appSetWarnTx.do", params);
		}
		
	};

	/**
	 * Shows progress until the reply or the failure arrives; the server's result message is shown
	 * to the user whether it reports success or not.
	 */
	private void doRequest(String requestUrl, RequestParams params) {
		showProgress("正在设置，请稍后...");
		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {

				disShowProgress();
				try {
					JSONObject data = new JSONObject(response)
							.getJSONObject("body");
					if (data.has("result")) {
						showErrorMsg(data.getString("result"));
						if(data.getString("result").contains("成功")){
							// Success is recognised only by the result text containing 成功.
							// ActivitySettingAlarmNotice checks only the result code before
							// reloading, so RESULT_OK is what matters here.
							Intent intent=new Intent();
							intent.setClass(mContext, ActivitySettingAlarmNotice.class);
							((ActivitySettingAlarmNoticeEdit) mContext).setResult(RESULT_OK, intent);
							
							onBackPressed();
						}
					}

				} catch (JSONException e) {
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "doRequest() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
}
