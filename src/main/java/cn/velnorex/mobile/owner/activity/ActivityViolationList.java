/*
 * Queries a violation service using a query string passed in by the calling screen, and lists the
 * violations it returns. onCreate reads the "uri" and "isCaptcha" extras; when isCaptcha is true,
 * getServerAttach first fetches an extra value, appends it to the query as "&attach=", and then
 * calls getViolation. getViolation stores the reply in the data or alarm field and posts a message
 * code to mHandler, which shows the list or an error. The network callbacks only write fields and
 * send messages, and all screen updates happen in the handler.
 */
package cn.velnorex.mobile.owner.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityViolationList extends Container implements OnClickListener {
	/**
	 * Message codes sent through sendMessage and switched on in mHandler.
	 */
	private static final int DATASUCCESS = 1;
	private static final int QUERYFAIL = 0;
	private static final int ERRORALARM = 2;
	/**
	 * Written only when the service returns code 0; read by mHandler and getData.
	 */
	private JSONArray data = null;
	/**
	 * Server message text shown for ERRORALARM.
	 */
	private String alarm = null;
	/**
	 * Appended directly to the query endpoint, so it must carry its own query separator.
	 */
	private String uri;
	/**
	 * Used only by getServerAttach; the raw response body is appended as the attach value and the
	 * query is then run.
	 */
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void success(String response) {
			try {
				String _uri = uri + "&attach=" + response;
				getViolation(_uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failed(Throwable error) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android throws, so these
		// calls precede the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 定义全屏参数
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violationlist);
		// Missing extras or other setup errors are only printed; the progress dialog stays on
		// screen.
		try {
			showProgress("正在查询，请稍候！");
			findElement();
			uri();
			if (isCaptcha()) {
				getServerAttach();
			} else {
				getViolation(uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private boolean isCaptcha() throws Exception {
		return getIntent().getExtras().getBoolean("isCaptcha");
	}
	private void uri() throws Exception {
		uri = getIntent().getExtras().getString("uri");
	}
	/**
	 * 获取验证码附加参数
	 */
	private void getServerAttach() {
	    String userId = UtilPreference.getStringValue(this, "userId");
  	    RequestParams params = new RequestParams();
		params.add("userId",userId);
		HttpUtil.get("http://query.vehicleapp.example/getCaptchaAttach.do",
				params, requestListener);
	}
	/**
	 * 查询违章信息
	 * 
	 * @throws Exception
	 */
	private void getViolation(String _uri) throws Exception {
	    String userId = UtilPreference.getStringValue(this, "userId");
		RequestParams params = new RequestParams();
		params.add("userId",userId);
		HttpUtil.get("http://query.vehicleapp.example/ViolationQuery.do" + _uri,
				params, new RequestListener() {
					@Override
					public void success(String response) {
						// The progress dialog is dismissed before parsing, so it closes whatever
						// the outcome.
						disShowProgress();
						try {
							JSONObject jsonObj = new JSONObject(response);
							// Code 0 means success, a non-null message means a readable error, and
							// anything else counts as a plain failure.
							if (jsonObj.getInt("code") == 0) {
								data = jsonObj.getJSONArray("data");
								sendMessage(DATASUCCESS);
							} else if (!jsonObj.isNull("message")) {
								alarm = jsonObj.getString("message");
								sendMessage(ERRORALARM);
							} else {
								sendMessage(QUERYFAIL);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failed(Throwable error) {
					}
				});
	}
	/**
	 * 创建界面列表内容
	 * 
	 * @throws Exception
	 */
	private void setListView() throws Exception {
		ListView listView = (ListView) findViewById(R.id.car_violation_listvew);
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this,
				getData(),// 数据来源
				R.layout.item_carviolation,// ListView的布局文件(need XML file)
				new String[] { "yuan", "time", "address", "detail", "point" },// 动态数组中的数据源的键对应到定义好的TextView
				new int[] { R.id.item_carviolation_yuan,
						R.id.item_carviolation_time,
						R.id.item_carviolation_address,
						R.id.item_carviolation_detail,
						R.id.item_carviolation_point }// 列表项布局中的TextView
		);
		listView.setAdapter(mSimpleAdapter);// 为ListView绑定适配器
	}

	/**
	 * 获取违章列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	private List<? extends Map<String, ?>> getData() throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObj = data.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			map.put("yuan", jsonObj.getString("money"));
			// The service gives the date as Unix seconds, converted by parseTimestamp.
			map.put("time", parseTimestamp(jsonObj.getInt("date")));
			map.put("address", jsonObj.getString("address"));
			map.put("detail", jsonObj.getString("detail"));
			map.put("point", jsonObj.getString("point"));
			list.add(map);
		}
		return list;
	}

	/**
	 * 时间戳转日期
	 * @param second
	 * @return
	 */
	public static String parseTimestamp(int second) {
		// The value is widened to long before multiplying, because 1,500,000,000 seconds times
		// 1000 would go past the int limit of 2,147,483,647.
		long d = (long) second * 1000L;
		Date date = new Date(d);
		// The date is formatted in the device's default time zone and locale.
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * 判断更新信息
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				/** 动态更新界面显示内容 *********/
				case DATASUCCESS:
					try {
						// An empty result shows the message and closes the screen.
						if (data.length() == 0) {
							showErrorMsg("你没有违章信息或交管局服务器繁忙！请稍候再试！");
							finish();
						}
						setListView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 未查到违章信息
				case QUERYFAIL:
					try {
						showErrorMsg("查询失败！");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// The server's own message is shown and the screen is closed.
				case ERRORALARM:
					if (message != null) {
						try {
							showErrorMsg(alarm);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}
		}
	};

	/**
	 * 发送消息
	 * 
	 * @param flag
	 */
	private void sendMessage(int flag) {
		Message msg = new Message();
		msg.what = flag;
		mHandler.sendMessage(msg);
	}

	/**
	 * 寻找元素
	 * 
	 * @throws Exception
	 */
	private void findElement() throws Exception {
		// The back button is looked up by an id from an imported resource class; clicking it
		// finishes the activity.
		Button comeBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		comeBack.setOnClickListener(this);
	}
	/**
	 * 重载点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.baidu.navisdk.R.id.bnav_rg_remain_total_dist:
				finish();
				break;
			default:
				break;
		}
	}
}
