/*
 * Shows the current car's alarm notice settings as a list and reloads it after an edit. onCreate
 * wires the back button and row clicks, then calls loadDatas, which sends the stored car id to the
 * server. requestListener turns each result into a map of name, detail text and warnId, and a
 * SimpleAdapter binds those maps to the row layout. Tapping a row opens
 * ActivitySettingAlarmNoticeEdit with that row's warnId, and onActivityResult reloads the list
 * when the editor reports RESULT_OK.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingAlarmNotice extends Container
{
	private final String TAG = "ActivitySettingAlarmNotice";
	private Context mContext;
	/**
	 * Request code for the editor; onActivityResult matches on it to decide whether to reload.
	 */
	private static final int ALARMNOTICE=1;
	private ListView lv_alarm_notice;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_setting_alarm_notice);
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
		
		lv_alarm_notice=(ListView)findViewById(R.id.lv_alarm_notice);
		lv_alarm_notice.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The warnId is read back from the row's own view, because the adapter binds the
				// warnId key to tv_warn_id, so the click handler needs no access to the list data.
				TextView tv_warn_id=(TextView)view.findViewById(R.id.tv_warn_id);
				String wranId=tv_warn_id.getText().toString();
				Intent intent=new Intent(ActivitySettingAlarmNotice.this,ActivitySettingAlarmNoticeEdit.class);
				intent.putExtra("warnId", wranId);
				startActivityForResult(intent, ALARMNOTICE);
			}
			
		});
		loadDatas();
	}
	
	private void loadDatas(){
		this.showProgress("正在加载数据，请稍后...");
		RequestParams params=new RequestParams();
		// The car id is read from preferences on every load, so a reload after an edit asks for
		// the same stored car.
		String carId = UtilPreference.getStringValue(mContext, "carId");
		params.add("carId", carId);
		String url = "http://api.vendor.example/appLoadSetWarn.do";
		HttpUtil.get(url, params, requestListener);
	}
	
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			disShowProgress();
			try {
				// A reply without a body object throws here, and the catch below only logs it, so
				// any list already shown stays unchanged.
				JSONObject obj = new JSONObject(response).getJSONObject("body");
				if(obj.has("results")){
					JSONArray array=obj.getJSONArray("results");
					List<Map<String,String>> list=new ArrayList<Map<String,String>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject data=array.getJSONObject(i);
						Map<String,String> map=new HashMap<String, String>();
						map.put("warnId", data.getString("warnId"));
						map.put("name", data.getString("warnName"));
						String detail = "";
						// statusId picks the first part of the row text: 1 means one reminder, 2
						// uses sendCount, and anything else means blocked. For example statusId 2,
						// sendCount 3, startTime 8 and endTime 18 give 提醒3次，消息提醒时间段:8至18. If
						// either time is blank, the period part is left off.
						String statusId=data.getString("statusId");
						if("1".equals(statusId)){
							detail+="提醒1次";
						}else if("2".equals(statusId)){
							detail+="提醒"+data.getString("sendCount")+"次";
						}else{
							detail+="屏蔽提醒";
						}
						String start=data.getString("startTime");
						String end=data.getString("endTime");
						if(!StringUtil.isBlank(start)&&!StringUtil.isBlank(end)){
							detail+="，"+"消息提醒时间段:"+start+"至"+end;
						}
						map.put("detail", detail);
						list.add(map);
					}
					SimpleAdapter adapter = new SimpleAdapter(
							mContext, 
							//数据源
							list, 
							//ListItem的XML实现
							R.layout.item_alarm_notice, 
							//动态数组与界面对应的子项
							new String[] {"name", "detail","warnId"}, 
							//ListItem的XML文件里面的TextView ID
							new int[] {R.id.tv_name,R.id.tv_setting_detail,R.id.tv_warn_id});
					lv_alarm_notice.setAdapter(adapter);
				}else{
					// Without results, the server's result message is shown instead; a body with
					// neither key changes nothing on screen.
					if (obj.has("result")) {
						showErrorMsg(obj.getString("result"));
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "loadData() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "loadData() Exception: " + e.getMessage());
			}
		}
		

		@Override
		public void failed(Throwable error) {
			disShowProgress();
			showErrorMsg(error.getMessage());
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit reloads the list; backing out of the editor leaves it as it was.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case ALARMNOTICE:
				loadDatas();
				break;

			default:
				break;
			}
		}
	}
}
