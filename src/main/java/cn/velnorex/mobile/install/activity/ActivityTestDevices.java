/*
 * Lists the agent's online OBD devices for testing in a ListView. The initial load and every
 * search keystroke hit the same endpoint with the saved agentId; searches also send the typed
 * device number. A single shared listener turns the JSON "results" into rows. Tapping a row saves
 * its device number and opens ActivityTestMain.
 */
package cn.velnorex.mobile.install.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTestDevices extends Container {
	private final String TAG = "ActivityTestDevices";
	private Context mContext;
	private ListView lv_devices;
	/**
	 * Read once in onCreate from the value ActivityLogin saved; each request sends it.
	 */
	private String agentId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		setContentView(R.layout.activity_install_test_devices);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("测试设备");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityTestDevices.this.onBackPressed();
			}
		});
		
		agentId = UtilPreference.getStringValue(mContext, "agentId");
		lv_devices = (ListView) findViewById(R.id.lv_devices);
		EditText et_search = (EditText) this.findViewById(R.id.ev_deviceNo);
		et_search.addTextChangedListener(new TextWatcher() {
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
			}
					
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
					
			}
					
			@Override
			public void afterTextChanged(Editable s) {
				// Fires after every edit, so each keystroke starts a new request, and each request
				// shows its own progress dialog.
				doSearch(s.toString());
			}
		});
				
		loadDatas();
	}
	
	/**
	 * Same endpoint as doSearch but without deviceNo, which gives the unfiltered list.
	 */
	private void loadDatas() {
		showProgress("正在加载数据,请稍后...");
		RequestParams params = new RequestParams();
		params.add("agentId", agentId);
		String url = "http://server.example/appOnlineOBDList.do";
		HttpUtil.get(url, params, requestListener);
	}
	
	private void doSearch(String deviceNo) {
		showProgress("正在加载数据,请稍后...");
		RequestParams params = new RequestParams();
		params.add("agentId", agentId);
		params.add("deviceNo", deviceNo);
		String url = "http://server.example/appOnlineOBDList.do";
		HttpUtil.get(url, params, requestListener);
	}
	
	/**
	 * Shared by loadDatas and doSearch, so the latest reply to arrive decides what the list shows.
	 */
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		
		@Override
		public void success(String response) {
			disShowProgress();
			try {
				JSONObject jsonObj = new JSONObject(response);
				JSONObject data = jsonObj.getJSONObject("body");
				// Here a missing "result" key means success. If the body has neither "result" nor
				// "results", getJSONArray throws and the error is only logged.
				if (!data.has("result")) {
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					JSONArray datas = data.getJSONArray("results");
					for(int i=0;i<datas.length();i++) {
						JSONObject json = datas.getJSONObject(i);
						// Each entry becomes a map whose keys match the "from" array of the
						// adapter below. simNo is stored as "tel" and issuedTime as "time".
						Map<String, String> map = new HashMap<String, String>();
						map.put("deviceNo",json.getString("deviceNo"));
						map.put("tel",json.getString("simNo"));
						map.put("time",json.getString("issuedTime"));
						list.add(map);
					}
					// Keys and view ids pair up by position: deviceNo to tv_device_no, tel to
					// tv_tel, time to tv_time. Reordering one array without the other swaps
					// columns.
					SimpleAdapter adapter = new SimpleAdapter(mContext, list, R.layout.item_install_test_device, 
							new String[]{"deviceNo","tel","time"}, new int[]{R.id.tv_device_no,R.id.tv_tel,R.id.tv_time});
					// A new adapter replaces the old one on each reply, so a search result fully
					// replaces the earlier list.
					lv_devices.setAdapter(adapter);
					lv_devices.setOnItemClickListener(myOnItemClickListener);
				}
				else {
					showErrorMsg(data.getString("result"));
				}
			} catch (JSONException e) {
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			}
			catch(Exception e) {
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			}
		}
		
		@Override
		public void failed(Throwable error) {
			disShowProgress();
			showErrorMsg(error.getMessage());
		}
	};
	
	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The device number is read back from the tapped row's view rather than the adapter
			// data, so it is whatever text that row shows.
			TextView tv_device_no = (TextView) arg1.findViewById(R.id.tv_device_no);
			String deviceNo = tv_device_no.getText().toString();
			Intent intent = new Intent(mContext,ActivityTestMain.class);
			intent.putExtra("obdId", deviceNo);
			// Saved both as an extra and in preferences. Unlike the device list screen, no
			// deviceStatus is stored here.
			UtilPreference.saveString(mContext, "obdId", deviceNo);
			startActivity(intent);
		}
	};
}
