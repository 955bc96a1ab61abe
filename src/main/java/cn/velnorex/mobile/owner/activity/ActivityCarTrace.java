/*
 * Shows one day's driving record for the car whose id is kept in preferences: a summary (plate,
 * mileage, fuel used, average consumption, fuel cost) and a list of trips. onCreate binds the
 * views. getServerData then asks the server for the date shown in settingtime. requestListener
 * parses the reply's body into jsonObj and traceList, fills the list through AdapterCarTrace and
 * writes the summary. The left and right arrows move the shown date by one day and fetch again,
 * and datei stops the date from moving past the starting day. Tapping a trip opens
 * ActivityCarTraceMap with that trip's start and end times.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterCarTrace;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.TraceVO;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCarTrace extends Container implements OnClickListener{
    protected static final String TAG = "ActivityCarTrace";
	int iTime = 1;
	/**
	 * Start and end times of the last tapped trip, handed to the map screen.
	 */
	String time1 = null;
	String time2 = null;
	private TextView settingtime = null;
	private TextView mileage = null;
	private TextView oilConsumption = null;
	private TextView avgEcon = null;
	private TextView oilCost = null;
	private TextView chepai = null;
	/**
	 * Number of days the shown date lies before the day the screen opened. The right arrow does
	 * nothing while it is 0, so the date never goes past that day.
	 */
	private int datei = 0;
	private BaseAdapter mBaseAdapter;
	private List<TraceVO> traceList = new ArrayList<TraceVO>();
	private ListView lvTrace;
	/**
	 * Read from the "permission" extra and passed to AdapterCarTrace; false when the intent has no
	 * extras.
	 */
	private boolean permission;
	/**
	 * The "body" object of the last reply that held one. setReport and the row click both read it,
	 * so a row position matches the index in its "results" array.
	 */
	private JSONObject jsonObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which is why this comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_trace);
		Button btnBack = (Button) findViewById(R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		showProgress("正在加载，请稍候...");
		// findElement must run before getServerData, which reads the date from settingtime. If any
		// step throws, the remaining steps are skipped and only the stack trace is printed.
		try {
			intLimity();
			findElement();
			getServerData();
	        TextView centerTextView = (TextView) findViewById(R.id.bnav_rg_remain_dist);  
	        centerTextView.setText("行车记录");
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * 获取权限
	 * @return
	 * @throws Exception
	 */
	private boolean intLimity() throws Exception {
		// Without extras the flag stays false; with extras but no "permission" key, getBoolean
		// also gives false.
		if(null==getIntent().getExtras()){
			permission =false;
		}else {
			permission = getIntent().getExtras().getBoolean("permission");
			if(permission){
				showErrorMsg("您已获取最高权限，可以删除车辆轨迹！");
			}
		}
		return permission;
	}

	/**
	 * 注册控件和处理点击事件
	 */
	private void findElement() {
		Button comeBack=(Button) findViewById(R.id.bnav_rg_remain_total_dist);
		comeBack.setOnClickListener(this);
		settingtime = (TextView) findViewById(R.id.selectDate);
		// Starts on the current day in yyyy-MM-dd, the format that refreshDay parses and
		// getServerData strips.
		settingtime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
		ImageButton selectLeft = (ImageButton) findViewById(R.id.selectLeft);
		selectLeft.setOnClickListener(this);
		ImageButton selectRight = (ImageButton) findViewById(R.id.selectRight);
		selectRight.setOnClickListener(this);
		mileage = (TextView) findViewById(R.id.mileage);
		oilConsumption = (TextView) findViewById(R.id.oilConsumption);
		avgEcon = (TextView) findViewById(R.id.avgEcon);
		oilCost = (TextView) findViewById(R.id.oilCost);
		chepai = (TextView) findViewById(R.id.car_brank);
	}
	

	/**
	 * 设置报告数据
	 */
	private void setReport() {
		String chepaistr;
		try {
			// A missing key throws JSONException, which leaves that field and every later field
			// with its old text.
			chepaistr = StringUtil.unescape(jsonObj.getString("chepai").toString());
			chepai.setText("车牌："+chepaistr);
			mileage.setText("行驶里程：" + jsonObj.getString("driverMile") + "KM");
			avgEcon.setText("平均油耗：" + jsonObj.getString("avgoil") + "L/100KM");
			oilConsumption.setText("油  耗  量："+ jsonObj.getString("haoyou") + "L");
			oilCost.setText("参考油费：" + jsonObj.getString("oilfee") + "元");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bnav_rg_remain_total_dist:
			super.onBackPressed();
			break;
		case R.id.selectDate:
			showDialog(1);
			break;
		case R.id.selectLeft:
			// 单击减1天
			try {
				// The date is moved first so that getServerData fetches the new day.
				timeSubtraction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The loading text appears as a message only, without the progress dialog that
			// onCreate shows.
			showErrorMsg("正在加载，请稍候...");
			getServerData();
			datei++;
			break;
		case R.id.selectRight:
			// At 0 the shown date is the starting day, so the tap is ignored.
			if(datei!=0){				
				try {
					timeAdd();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showErrorMsg("正在加载，请稍候...");
				getServerData();
				datei--;
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 获取轨迹数据
	 */
	private void getServerData() {
		RequestParams params = new RequestParams();
		String carId = UtilPreference.getStringValue(ActivityCarTrace.this, "carId");
		params.add("carId", carId);
		// The date is sent as eight digits: yyyy-MM-dd with the dashes removed becomes yyyyMMdd.
		params.add("rq", settingtime.getText().toString().replace("-", "").trim());
		HttpUtil.get("http://api.service.example/appDriverRecord.do", params, requestListener);
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println(parent.toString());
			System.out.println(view.toString());
			System.out.println("position：" + position);
			System.out.println("ListItemListener id: " + id);
			try {
				// The tapped position indexes the same "results" array that was parsed into
				// traceList for the adapter.
				JSONObject json = jsonObj.getJSONArray("results").getJSONObject(
						position);
				time1 = json.getString("startTime");
				time2 = json.getString("endTime");
				Intent i = new Intent(ActivityCarTrace.this,ActivityCarTraceMap.class);
				Bundle b = new Bundle();
				b.putString("time1", time1);
				b.putString("time2", time2);
				i.putExtras(b);
				startActivity(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 日期加1天
	 * 
	 * @throws Exception
	 */
	private void timeAdd() throws Exception {
		refreshDay(true);
	}

	/**
	 * 日期减1天
	 * 
	 * @throws Exception
	 */
	private void timeSubtraction() throws Exception {
		refreshDay(false);
	}

	/**
	 * 时间刷新
	 * @param key
	 * @throws Exception
	 */
	private void refreshDay(boolean key) throws Exception {
		String date;
		// key true moves the date one day forward, false one day back.
		if (key) {
			date = dateCalculation(settingtime.getText().toString(),"yyyy-MM-dd", Calendar.DATE, true, 1);
		} else {
			date = dateCalculation(settingtime.getText().toString(),"yyyy-MM-dd", Calendar.DATE, false, 1);
		}
		settingtime.setText(date);
	}

	/**
	 * 按指定字段加减时间
	 * @param time
	 * @param formatStr
	 * @param key
	 * @param flag
	 * @param value
	 * @return
	 * @throws Exception
	 */
	public static String dateCalculation(String time, String formatStr, int key,
			boolean flag, int value) throws Exception {
		// parse throws ParseException when time does not match formatStr. The caller catches it,
		// and the shown date stays unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
		// Calendar is lenient by default. Setting DATE to 0 on the first of a month rolls back to
		// the last day of the previous month, and day 32 of a 31-day month rolls on to the first
		// of the next.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sdf.parse(time));
		if (key == Calendar.YEAR) {
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + value);
			if (flag) {
				calendar.set(key, calendar.get(key) + value);
			} else {
				calendar.set(key, calendar.get(key) - value);
			}
		} else if (key == Calendar.MONTH) {
			if (flag) {
				calendar.set(key, calendar.get(key) + value);
			} else {
				calendar.set(key, calendar.get(key) - value);
			}
		} else {
			if (flag) {
				calendar.set(key, calendar.get(key) + value);
			} else {
				calendar.set(key, calendar.get(key) - value);
			}
		}
		time = sdf.format(calendar.getTime());
		return time;
	}
    /**
     * Handles the reply to getServerData. A blank reply hides the list. Otherwise the "body"
     * object is kept in jsonObj, and either its "results" array fills the list and summary or its
     * "result" string is shown as a message.
     */
    private RequestListener requestListener = new RequestListener(){

		@Override
		public void success(String httpResponse) {
			try {				
				if (StringUtil.isBlank(httpResponse)) {
					showMsgAndDisProgress("获取失败");
					disLvTrace();
				} else {
					JSONObject jsonObject = new JSONObject(httpResponse);
					//已经取得的body部分
					jsonObj = jsonObject.getJSONObject("body");
					if (jsonObj.has("results")) {
						String mitJsonResponse = jsonObj.getString("results");
						Gson gson = new Gson();
						//传进去的String数据，List类型，关联的VO对象
						traceList = gson.fromJson(mitJsonResponse, new TypeToken<List<TraceVO>>(){}.getType());
						if (traceList == null || traceList.isEmpty()) {
							disLvTrace();
						} else {
							// lvTrace is first looked up in initBaseAdapter, so until the first
							// non-empty reply it is null and disLvTrace and showLvTrace do
							// nothing.
							initBaseAdapter();
							showLvTrace();
						}
						// Runs even when the list is empty, so the summary is refreshed for every
						// reply that has "results".
						setReport();
						disShowProgress();
					} else if (jsonObj.has("result")) {
						String result = jsonObj.getString("result");
						showMsgAndDisProgress(result);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failed(Throwable e) {
			// Shows the error's message and closes the progress dialog.
			showMsgAndDisProgress(e.getMessage());
		}

		public void disLvTrace() {
			if (lvTrace != null && mBaseAdapter != null) {
				lvTrace.setVisibility(View.GONE);
			}
		}

		public void showLvTrace() {
			if (lvTrace != null && mBaseAdapter != null && traceList != null) {
				lvTrace.setVisibility(View.VISIBLE);
			}
		}
    };

	/**
	 * A new adapter is built over the current traceList on each non-empty reply, and the row click
	 * listener is attached again.
	 */
	private void initBaseAdapter() {
		mBaseAdapter = new AdapterCarTrace(this,traceList,permission);
		lvTrace = (ListView) findViewById(R.id.lvTrace);
		lvTrace.setAdapter(mBaseAdapter);
		lvTrace.setOnItemClickListener(itemClickListener);
	}
}
