/*
 * Collects a service reservation. Extras from the launching intent supply the service, shop,
 * location and service id, and the user picks a date and then a time into one text field. submit
 * posts the form and, on success, returns maintainflag "1" with result code 200. A maintainflag
 * other than "0" hides the submit button and shows the already-reserved section instead.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReserveInfo extends Container {
	protected static final String TAG = "预约服务";
	private EditText tv_time;
	/**
	 * Set by each date pick and cleared after the first time pick, so only one time is appended to
	 * a newly chosen date.
	 */
	private boolean isTimeInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_info);
		initViews();
		initMaintain();
	}

	private void initViews() {
		// Set before any dialog or request reads it; params() and timeDialog use mContext.
		mContext = this;
		String service_name = "--";
		// A missing name extra falls back to "--"; the shop name below is handled the same way.
		if (getIntent().getExtras().getString("service_name") != null) {
			service_name = getIntent().getExtras().getString("service_name");
		}
		String busi_name = "--";
		if (getIntent().getExtras().getString("busi_name") != null) {
			busi_name = getIntent().getExtras().getString("busi_name");
		}

		// 虚拟头部
		textView(R.id.tv_header).setText("预约服务");
		textView(R.id.et_order_servicename).setText(service_name);
		textView(R.id.et_order_shopname).setText(busi_name);

		tv_time = editText(R.id.et_order_time);
	}

	private void initMaintain() {
		// 0是未预约
		String maintainflag = getIntent().getExtras().getString("maintainflag");
		Log.d(TAG, "服务预约状态：" + maintainflag + ",[注:0未预约;其他已预约]");
		// Any value except "0" switches to the reserved layout, including a missing extra, since
		// "0".equals(null) is false.
		if (!"0".equals(maintainflag)) {
			findViewById(R.id.submit).setVisibility(View.GONE);
			findViewById(R.id.ll_maintain).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提交
	 */
	public void submit(View v) {
		// verity gates the post, so no request is sent without extras or a chosen time.
		if (verity()) {
			HttpUtil.post("http://www.autoservice.example/api/app/server//carMaintainBusiService.php", // 预约服务
					params(), new HttpUtil.RequestListener() {
						@Override
						public void success(String response) {
							Log.d(TAG, response);
							try {
								// Only a body of 1 counts as success; any other value shows the
								// failure toast, and an unparsable response is only printed.
								if (new JSONObject(response).getInt("body") == 1
										|| new JSONObject(response).getString("body") == "1") {
									showErrorMsg("预约成功！");
									// Result code 200 with maintainflag "1" tells the caller the
									// service is now reserved.
									setResult(200,new Intent().putExtra("maintainflag","1"));
									finish();
								} else {
									showErrorMsg("预约失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void failed(Throwable error) {
							Log.d(TAG, String.valueOf(error.getMessage()));
							showErrorMsg("预约失败，错误："+error.getMessage());
						}
					});
		}
	}

	/**
	 * Builds the form from stored preferences, intent extras and the two text fields; serviceTime
	 * is the date-and-time text built by the pickers.
	 */
	private RequestParams params() {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId")); // 用户ID
		params.add("carId", UtilPreference.getStringValue(mContext, "carId")); // 车ID
		params.add("lat", getIntent().getExtras().getString("lat")); // 纬度
		params.add("lon", getIntent().getExtras().getString("lon")); // 经度
		params.add("serviceId", getIntent().getExtras().getString("serviceId")); // 服务项目Id
		params.add("serviceTime", textView(R.id.et_order_time).getText().toString()); // 服务时间
		params.add("applyContent", textView(R.id.et_order_remark).getText().toString()); // 预约留言
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("username", UtilPreference.getStringValue(mContext, "userName"));

		return params;
	}

	/**
	 * Checks the extras first and then that a time text exists; the first failing check shows its
	 * own message and returns false.
	 */
	private boolean verity() {
		if (getIntent().getExtras() == null) {
			showErrorMsg("缺少参数，无法预约");
			return false;
		} else if (TextUtils.isEmpty(textView(R.id.et_order_time).getText())) {
			showErrorMsg("请选择时间！");
			return false;
		}

		return true;
	}
	public void comeBack(View v) {
		finish();
	}
	public void selectTime(View v) {
		dateDialog();
	}
	/**
	 * The time dialog is shown before the date dialog is shown, so the date picker is shown last.
	 * Picking a date writes yyyy-MM-dd and resets isTimeInit, so the time pick can then append to
	 * it.
	 */
	public void dateDialog() {
		Calendar mCalendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				isTimeInit = true;
				// monthOfYear is zero-based and is padded to two digits; for example 2 becomes
				// "03", and day 7 becomes "07".
				String month = "" + (monthOfYear + 1);
				if (monthOfYear + 1 < 10)
					month = "0" + (monthOfYear + 1);
				String day;
				day = "" + dayOfMonth;
				if (dayOfMonth < 10)
					day = "0" + dayOfMonth;
				tv_time.setText(new StringBuilder().append(year).append("-").append(month).append("-")
						.append(day));
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		timeDialog();
		dialog.show();
	}

	public void timeDialog() {
		Calendar mCalendar = Calendar.getInstance();
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
				// Appends " H:mm" only once per date pick; for example hour 9 and minute 5 append
				// " 9:05", with the minute padded and the hour left unpadded.
				if (isTimeInit) {
					String time = tv_time.getText().toString();
					if (minute < 10) {
						time += " " + hourOfDay + ":" + "0" + minute;
					} else {
						time += " " + hourOfDay + ":" + minute;
					}
					isTimeInit = false;
					tv_time.setText(time);
				}
			}
		};
		// The false argument picks a 12-hour display, while hourOfDay still arrives in the range
		// 0–23.
		Dialog dialog = new TimePickerDialog(mContext, timeListener,
				mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false);
		dialog.show();
	}
}
