/*
 * Activates an account by binding a car. The form collects a check code, phone, plate, name,
 * gender, licence type and two dates. getParams_2 validates them and builds the request, and the
 * save handler adds device, user, agent and car ids from preferences before posting. A result of
 * "0" is turned into a success message naming the phone as the account, and confirming it opens
 * the login screen and closes this one. One date dialog serves both date fields, and tv_select
 * records which field receives the picked date.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.SpinnerAdapter;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBindCar extends Container {
	private final String TAG = "ActivityBindCar";
	/**
	 * Assigned in onCreate before initView, which needs it to build the spinner adapters.
	 */
	private Context mContext;

	private EditText et_bind_check;
	private EditText et_bind_tel;
	private EditText et_bind_name;
	private EditText et_bind_plate;
	private Spinner sp_user_gender;
	private Spinner sp_user_type;
	private TextView tv_user_annual_day;
	private TextView tv_user_birthday;

	/**
	 * Id passed to showDialog, for which onCreateDialog builds the date picker.
	 */
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Each date field's click handler sets this just before showDialog, so onDateSet writes into
	 * whichever field was tapped last.
	 */
	private TextView tv_select;
	private SpinnerAdapter genderAdapter;
	private SpinnerAdapter licenseAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mContext = this;
        setContentView(R.layout.activity_bind_car);

		((TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("激活账号");
		Button btnBack = (Button)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

        initView();

        Button btn_save = (Button)findViewById(com.baidu.navisdk.R.id.bnav_rg_scale_indicator);
        btn_save.setOnClickListener(myOnClickListener);
    }

    private void initView() {
		et_bind_check = (EditText)findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_more);
		et_bind_tel = (EditText)findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_speed_set);
		et_bind_name = (EditText)findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_net_refresh);
		et_bind_plate = (EditText)findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_its_switch);

		sp_user_gender = (Spinner)findViewById(com.baidu.navisdk.R.id.bnav_rg_ll_net_refresh_newbie);
		String []gender = getResources().getStringArray(com.baidu.navisdk.R.array.gender);
		genderAdapter = new SpinnerAdapter(mContext, sp_user_gender, gender);

		sp_user_type = (Spinner)findViewById(com.baidu.navisdk.R.id.bnav_rg_scale_title);
		String []license =  getResources().getStringArray(com.baidu.navisdk.R.array.driver_license);
		licenseAdapter = new SpinnerAdapter(mContext, sp_user_type, license);

		tv_user_birthday = (TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_iv_netrefresh_newbie_close);
		tv_user_birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_select = tv_user_birthday;
				showDialog(DATE_DIALOG_ID);
			}
		});

		tv_user_annual_day = (TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_map_scale_layout);
		tv_user_annual_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_select = tv_user_annual_day;
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	/**
	 * The managed-dialog mechanism calls this only the first time showDialog runs with an id, and
	 * later calls reuse that dialog. The picker therefore starts at the date of its first opening
	 * and keeps the last selection after that. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
			case DATE_DIALOG_ID:
				Calendar c = Calendar.getInstance();
				int cyear = c.get(Calendar.YEAR);
				int cmonth = c.get(Calendar.MONTH);
				int cday = c.get(Calendar.DAY_OF_MONTH);
				dialog = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
				break;
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {

			// Month and day are padded to two digits. For example, year 2020, monthOfYear 2 and
			// day 5 become "2020-03-05".
			String selectMonth = "";
			String selectDate = "";
			//月份从0开始，需要+1
			if((monthOfYear+1) < 10) {
				selectMonth = "0"+(monthOfYear+1);
			} else {
				selectMonth = StringUtil.valueOf((monthOfYear+1));
			}
			if(dayOfMonth<10) {
				selectDate = "0"+dayOfMonth;
			} else {
				selectDate = StringUtil.valueOf(dayOfMonth);
			}
			selectDate = new StringBuilder().append(year)
					.append("-").append(selectMonth).append
							("-").append(selectDate).toString();
			tv_select.setText(selectDate);

		}
	};
    
	/**
	 * getParams_2 returns null after marking the first invalid field, and then only a generic
	 * message shows and no request is sent. Otherwise the progress indicator appears before the
	 * post, and both callbacks of requestListener dismiss it.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final RequestParams params = getParams_2();
			if(params != null){
				showProgress("正在加载数据，请稍后...");
				// These four ids come from preferences at tap time, not from the form.
				String deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
				String userId = UtilPreference.getStringValue(mContext, "userId");
				String agentId = UtilPreference.getStringValue(mContext, "agentId");
				String carId = UtilPreference.getStringValue(mContext, "carId");
				params.add("deviceNo", deviceNo);
				params.add("userId",userId);
				params.add("agentId", agentId);
				params.add("carId", carId);
				String url = "http://service.carapp.example/appIsValdate.do";
				HttpUtil.post(url, params, requestListener);
			} else {
				showErrorMsg("还有必填项没填");
			}
		}
	};

	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		
		@Override
		public void success(String response) {
			// The progress indicator is dismissed before parsing, so a parse error that is only
			// logged still leaves the screen usable.
			disShowProgress();
			try {
				final JSONObject data = new JSONObject(response);
				JSONObject body = data.getJSONObject("body");
				// The account shown is the phone text exactly as typed, without trimming.
				String account = et_bind_tel.getText().toString();
				String code = body.getString("result");
				// The original result is kept in temp because code is overwritten with the display
				// text, and the confirm handler still needs to test it for "0".
				final String temp = code;
				if("0".equals(code)){
					code = "账号激活成功！\n" + "请记住您的新账号："+ account + ",初始化密码：888888";
				}
				// For any result other than "0", the alert shows the server's text as is, and
				// confirming only closes it, leaving the form open for correction.
				AlertUtils.alert(code, mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if("0".equals(temp)){
							Intent intent =new Intent(ActivityBindCar.this,ActivityLogin.class);
							startActivity(intent);
							finish();
						}
					}
				});
			} catch (JSONException e) {
				Log.e(TAG, "myOnClickListener() Exception: " +e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "myOnClickListener() Exception: " +e.getMessage());
			}
		}
		
		@Override
		public void failed(Throwable error) {
			disShowProgress();
			showErrorMsg(error.getMessage());
		}
	};
	
    /**
     * Checks the fields in the order check code, phone, plate, name. On the first failure it sets
     * an error on that field, focuses it and returns null. The check code is sent as engineNo and
     * the plate as chePai. Text is not trimmed.
     */
    private RequestParams getParams_2() {
    	RequestParams params = new RequestParams();
		
		String check = et_bind_check.getText().toString();
		String phone = et_bind_tel.getText().toString();
		String name = et_bind_name.getText().toString();
		String plate = et_bind_plate.getText().toString();
		String gender = genderAdapter.getSelectItemId();
		String birthday = tv_user_birthday.getText().toString();
		String drivingLicense = tv_user_annual_day.getText().toString();
		String drivingType = licenseAdapter.getSelectItemId();

		if(!StringUtil.isBlank(check)) {
			params.add("engineNo", check);
		} else {
			et_bind_check.setError("校验码不能为空");
			et_bind_check.requestFocus();
			params = null;
			return params;
		}
		
		// The phone must be non-blank and must also pass StringUtil.isCellPhone, and each case has
		// its own error text.
		if(!StringUtil.isBlank(phone)) {
			if(StringUtil.isCellPhone(phone)) {
				params.add("phone", phone);
			} else {
				et_bind_tel.setError("手机号格式不对");
				et_bind_tel.requestFocus();
				params = null;
				return params;	
			}
		} else {
			et_bind_tel.setError("手机号不能为空");
			et_bind_tel.requestFocus();
			params = null;
			return params;
		}
		
		if(!StringUtil.isBlank(plate)) {
			params.add("chePai", plate);
		} else {
			et_bind_plate.setError("车牌号不能为空");
			et_bind_plate.requestFocus();
			params = null;
			return params;
		}
		
		if(!StringUtil.isBlank(name)) {
			params.add("custName", name);
		} else {
			et_bind_name.setError("姓名不能为空");
			et_bind_name.requestFocus();
			params = null;
			return params;
		}
		// Gender, licence type and both dates are added without any check. A date field never
		// picked sends whatever text it currently holds.
		params.add("gender", gender);
		params.add("birthday", birthday);
		params.add("drivingLicense", drivingLicense);
		params.add("drivingType", drivingType);
		
		return params;
    }

    /**
     * Calls UtilPreference.clearLocalValues before the normal back handling. The header back
     * button also comes through here, because it calls onBackPressed.
     */
    @Override
    public void onBackPressed() {
    	UtilPreference.clearLocalValues(mContext);

    	super.onBackPressed();
    }
}
