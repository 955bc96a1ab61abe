/*
 * Shows the installer's OBD devices in four tabs: all, not online, online and bound to a vehicle.
 * Each tab and each search keystroke sends a GET through HttpUtil with the saved agentId to that
 * tab's endpoint. The JSON reply is drawn as rows into the current tab's table. deviceStatus
 * records the last chosen tab. It decides which rows are clickable, and a click stores it with the
 * device number before opening ActivityBindOBD1.
 */
package cn.velnorex.mobile.install.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDevices extends Container {
	private final String TAG = "ActivityDevices";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Tab labels, also used as tab tags; onTabChanged matches the tag against these strings. This
	 * array and the three arrays below are parallel, so index i must mean the same tab in all
	 * four.
	 */
	private static final String[] title = {"OBD所有", "未上线", "已上线",	"已绑定车辆"};
	private static final int[] tabIds = { R.drawable.install_all_devices,
			R.drawable.install_offline_device,
			R.drawable.install_online_device,
			R.drawable.install_bind_device };
	private static final int[] tabIdSelect = { R.drawable.install_all_devices_selector,
			R.drawable.install_offline_device_selector,
			R.drawable.install_online_device_selector, 
			R.drawable.install_bind_device_selector };
	private static final int[] tables = { R.id.ty_all_devices,
			R.id.ty_offline_devices, R.id.ty_online_devices, R.id.ty_bind_devices };

	TabHost tabHost;
	View allTab, offlineTab, onlineTab, bindTab;
	/**
	 * Four slots that initView fills with inflated tab indicator views, in title order.
	 */
	View[] tabs = { allTab, offlineTab, onlineTab, bindTab };
	Drawable tabIcon;
	Resources res;
	String agentId;
	/**
	 * Set only in onTabChanged, so a search keeps the value of the last tab change. showData and
	 * the row click listener read it.
	 */
	int deviceStatus = 0; //0:all,1:offline,2:online,3:bind
	ScrollView sv_data_list;
	TextView tv_not_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mInflater = LayoutInflater.from(mContext);

		setContentView(R.layout.activity_install_devices);
	    res = getResources();
	    MyActivityManager.getInstance().addActivity(this);
	    
	    TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("安装设备");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityDevices.this.onBackPressed();
			}
		});
		
		sv_data_list = (ScrollView) findViewById(R.id.sv_data_list);
	    tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		
		// agentId is saved by ActivityLogin after a successful installer login; every request from
		// this screen sends it.
		agentId = UtilPreference.getStringValue(mContext, "agentId");
		initView();
		//加載數據
		RequestParams params = new RequestParams();
		params.add("agentId", agentId);
		// The first load is made here for tab 0. initView attaches the tab listener only after
		// setCurrentTab(0), so that call does not trigger a load.
		loadData("http://server.example/queryAllOBD.do",params);
	}

	private void initView() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		for (int i=0;i<tabs.length;i++) {
			tabs[i] = mInflater.inflate(R.layout.tab_install_devices, null);
	        TextView text = (TextView) tabs[i].findViewById(R.id.tab_label);
	        text.setText(title[i]);
	        if (i==0) {
	        	// Tab 0 starts selected, so it alone gets the selected icon; changeTabIcon keeps
	        	// this in step afterwards.
	        	tabIcon = res.getDrawable(tabIdSelect[i]);
	        }
	        else {
	        	tabIcon = res.getDrawable(tabIds[i]);
	        }
	        // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set
	        // first or the icon will not show at its size.
	        tabIcon.setBounds(0, 0, tabIcon.getMinimumWidth(), tabIcon.getMinimumHeight());
	        text.setCompoundDrawables(null, tabIcon, null, null);
	        tabHost.addTab(tabHost.newTabSpec(title[i]).setIndicator(tabs[i]).setContent(tables[i]));
		}
		
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				RequestParams params = new RequestParams();
				params.add("agentId", agentId);
				// Choosing by tag: for example, picking the third tab passes tabId "已上线", which
				// equals title[2], so deviceStatus becomes 2 and the online endpoint is queried.
				if (title[0].equals(tabId)) {
					deviceStatus = 0;
					loadData("http://server.example/queryAllOBD.do",params);
				}
				else if (title[1].equals(tabId)) {
					deviceStatus = 1;
					loadData("http://server.example/unOnlineOBD.do",params);
				}
				else if (title[2].equals(tabId)) {
					deviceStatus = 2;
					loadData("http://server.example/onlineOBD.do",params);
				}
				else {
					deviceStatus = 3;
					loadData("http://server.example/bindOBD.do",params);
				}
				changeTabIcon(tabHost);
			}
		});
		
		EditText et_search = (EditText) this.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A request goes out after every edit, and an empty box still sends an empty
				// deviceNo to the current tab's endpoint.
				doSearch(s.toString());
			}
		});
	}
	
	private void doSearch(String id) {
		RequestParams params = new RequestParams();
		params.add("agentId", agentId);
		params.add("deviceNo", id);
		String requestUrl = "";
		// Picks the endpoint by the current tab index, in the same order as onTabChanged, and
		// leaves deviceStatus unchanged.
		switch (tabHost.getCurrentTab()) {
		case 0:
			requestUrl =  "http://server.example/queryAllOBD.do";
			break;
		case 1:
			requestUrl =  "http://server.example/unOnlineOBD.do";
			break;
		case 2:
			requestUrl =  "http://server.example/onlineOBD.do";
			break;
		case 3:
			requestUrl =  "http://server.example/bindOBD.do";
			break;
		default:
			break;
		}
		loadData(requestUrl,params);
	}
	
	private void loadData(String requestUrl,RequestParams params) {
		// Each call shows the progress dialog, and both callbacks dismiss it before doing anything
		// else.
		showProgress("正在加载数据，请稍后...");
		HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject jsonObj = new JSONObject(response);
					JSONObject data = jsonObj.getJSONObject("body");
					// A body holding a "results" array is a list to draw. Any other body is
					// expected to hold a "result" message to show. A parse error is only logged,
					// leaving the previous table on screen.
					if (data.has("results")) {
						showData(data.getJSONArray("results"));
					}
					else {
						showErrorMsg(data.getString("result"));
					}
					
				} catch (JSONException e) {
					Log.e(TAG, "loadData() Exception: " + e.getMessage());
				}
				catch(Exception e) {
					Log.e(TAG, "loadData() Exception: " + e.getMessage());
				}
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
	
	/**
	 * Shared by every clickable row. It reads the device number from the row's TextView text, with
	 * the underline markup already stripped. It saves the number and the current deviceStatus both
	 * as an extra and in preferences.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TextView tv_view = (TextView) v;
			Intent intent = new Intent(ActivityDevices.this,ActivityBindOBD1.class);
			intent.putExtra("obdId", tv_view.getText().toString());
			UtilPreference.saveString(mContext, "obdId",tv_view.getText().toString());
			UtilPreference.saveInt(mContext, "deviceStatus", deviceStatus);
			startActivity(intent);
		}
	};
	
	private void showData(JSONArray arr) {
		// Rows go into the table of whichever tab is current when the reply arrives, not the tab
		// that sent the request.
		int tableId = tables[tabHost.getCurrentTab()];
		TableLayout tblayout = (TableLayout) findViewById(tableId);
		// The table is cleared first so a new reply replaces the old rows rather than adding to
		// them.
		tblayout.removeAllViews();
		// The no-data text and the scroll view are single views shared by all tabs, so each reply
		// toggles them for the whole screen.
		if (arr.length()<=0) {
			tv_not_data.setVisibility(View.VISIBLE);
			sv_data_list.setVisibility(View.GONE);
		}
		else{
			tv_not_data.setVisibility(View.GONE);
			sv_data_list.setVisibility(View.VISIBLE);
			addHeaderRow(tblayout);
			for (int row = 0; row < arr.length(); row++) {
				try {
					JSONObject data = arr.getJSONObject(row);
					View view = mInflater.inflate(R.layout.view_install_devices_tr, null);
					TextView tv_id = (TextView)view.findViewById(R.id.tv_id_number);
					TextView tv_tel = (TextView)view.findViewById(R.id.tv_tel);
					TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
					String deviceNo = data.getString("deviceNo");
					// Only the online (2) and bound (3) lists make the ID clickable, shown
					// underlined in blue. The all (0) and not-online (1) lists show plain text.
					if (deviceStatus==1 || deviceStatus==0) {
						tv_id.setText(deviceNo);
					}
					else {
						tv_id.setOnClickListener(myOnClickListener);
						tv_id.setText(Html.fromHtml("<u>"+deviceNo+"</u>"));
						tv_id.setTextColor(Color.rgb(51, 102, 205));
					}
					tv_tel.setText(data.getString("simNo"));
					tv_time.setText(data.getString("issuedTime"));
					//末行的row添加margin-bottom
					if (row==arr.length()-1) {
						TableRow.LayoutParams lp= new TableRow.LayoutParams();
						lp.setMargins(2, 1, 2, 2);
						TableRow tr = (TableRow)view.findViewById(R.id.tr_device);
						tr.setLayoutParams(lp);
					}
					tblayout.addView(view);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//添加表头行
	private void addHeaderRow(TableLayout tblayout) {
		// The header reuses the data row layout so its columns line up with the device rows below
		// it.
		View view = mInflater.inflate(R.layout.view_install_devices_tr, null);
		TableRow tr = (TableRow)view.findViewById(R.id.tr_device);
		TextView tv_id = (TextView)view.findViewById(R.id.tv_id_number);
		TextView tv_tel = (TextView)view.findViewById(R.id.tv_tel);
		TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
		tv_id.setText("ID号");
		tv_tel.setText("手机号");
		tv_time.setText("时间");
		TableRow.LayoutParams lp= new TableRow.LayoutParams();
		lp.setMargins(2, 2, 2, 0);
		tr.setLayoutParams(lp);
		tblayout.addView(view);
	}
	
	private void changeTabIcon(TabHost tabHost) {
	    // Rebuilds every tab's icon on each change, giving the current tab its selected drawable
	    // and the others their plain ones.
	    for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
	        View view = tabHost.getTabWidget().getChildAt(i);
	        Drawable tabIcon;
	        TextView text = (TextView) view.findViewById(R.id.tab_label);
	        if (tabHost.getCurrentTab() == i) {
	        	tabIcon = res.getDrawable(tabIdSelect[i]);
	        }
	        else {
	        	tabIcon = res.getDrawable(tabIds[i]);
	        }
	        tabIcon.setBounds(0, 0, tabIcon.getMinimumWidth(), tabIcon.getMinimumHeight());
	        text.setCompoundDrawables(null, tabIcon, null, null);
	    }
	}
}
