/*
 * Shows and edits the signed-in owner's profile, password and vehicle record on one screen.
 * onCreate reads custId, carId, userId and deviceNo from preferences, then loads the person record
 * and the car record over HTTP. Each form is filled from the first element of the returned list.
 * The car's brand, series and model ids are kept in fields so the three cascading spinners can
 * preselect them: loading brands triggers the brand listener, which loads series, whose listener
 * loads models. Each save button first validates its group of fields into RequestParams, which is
 * null on the first failure, and only a non-null result is posted through doSave.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CarInfoVO;
import cn.velnorex.mobile.owner.model.Pair;
import cn.velnorex.mobile.owner.model.UserInfoVO;
import cn.velnorex.mobile.owner.request.MbAction;
import cn.velnorex.mobile.owner.request.RequestService;
import cn.velnorex.mobile.owner.request.RequestService.RequestServiceListener;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.SpinnerAdapter;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingUser extends Container implements OnClickListener {

	/**
	 * Log tag used by every catch block in the request callbacks.
	 */
	private final String TAG = "ActivitySettingUser";
	private Context mContext;

	private EditText et_car_deviceid;
	private SpinnerAdapter genderAdapter;

	private EditText et_user_name;
	private EditText et_user_nick;
	private Spinner sp_user_gender;
	private EditText et_user_idcard;
	private TextView tv_user_birthday;
	private EditText et_user_tel;
	private EditText et_user_qq;
	private EditText et_user_weixin;
	private EditText et_user_address;
	private EditText et_car_platename;
	private EditText et_car_sim;
	private EditText et_car_color;
	private EditText et_car_vin;
	private EditText et_car_engine_no;
	private EditText et_user_current_pwd;
	private EditText et_user_new_pwd;
	private EditText et_user_cfg_pwd;
	private Spinner sp_car_brand;
	private Spinner sp_car_series;
	private Spinner sp_car_model;

	/**
	 * Read from preferences in onCreate. custId and carId key the load and save requests, userId
	 * goes with the password change and the command request, and deviceNo goes only with the
	 * command sent after a profile save.
	 */
	private String custId;
	private String carId;
	private String userId;
	private String deviceNo;

	/**
	 * Replaced as a whole by the Gson-parsed lists in the load callbacks; only element 0 of each
	 * is ever shown.
	 */
	private List<UserInfoVO> userList = new ArrayList<UserInfoVO>();
	private List<CarInfoVO> carList = new ArrayList<CarInfoVO>();
	/**
	 * Ids of the stored car, set by initCarInfo before any spinner is filled and read later by
	 * doSelectList to pick which row to preselect as each level's list arrives.
	 */
	private String brandId;
	private String seriesId;
	private String modelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity itself serves as the Context for preferences, adapters and the date dialog.
		mContext = this;
		setContentView(R.layout.activity_setting_user);

		MyActivityManager.getInstance().addActivity(this);

		Intent intent = getIntent();
		TextView tvTitle = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
		tvTitle.setText(intent.getStringExtra("title"));

		Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// These four keys must already be stored; they are read once here and not refreshed while
		// the screen is open.
		custId = UtilPreference.getStringValue(mContext, "custId");
		carId = UtilPreference.getStringValue(mContext, "carId");
		userId = UtilPreference.getStringValue(mContext, "userId");
		deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");

		// initView has to run before the loads, because their callbacks write into the views it
		// looks up.
		initView();

		// Both loads start at once. loadCarInfo is also started again from loadUserInfo's success
		// path, so the car form can be filled twice.
		loadUserInfo();
		loadCarInfo();
	}

	/**
	 * Carries a brand choice down to the series spinner: each selection, including the one Android
	 * reports after an adapter is set, reloads series (type 2) with the chosen brand's Pair id as
	 * parent.
	 */
	private OnItemSelectedListener brandListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			if (sp_car_brand.getSelectedItem() != null) {
				String brand = ((Pair) sp_car_brand.getSelectedItem()).getId();
				selectCarType(sp_car_series, brand, "2");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};

	/**
	 * Same cascade one level down: a series choice reloads the model spinner (type 3). The model
	 * spinner has no listener, so the chain ends there.
	 */
	private OnItemSelectedListener seriesListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (sp_car_series.getSelectedItem() != null) {
				String series = ((Pair) sp_car_series.getSelectedItem())
						.getId();
				selectCarType(sp_car_model, series, "3");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};

	/**
	 * The birthday text view acts as a button: its click opens the date picker in onClick. The
	 * gender spinner is wrapped in SpinnerAdapter, whose selected id getUserParams reads.
	 */
	private void initView() {
		et_car_deviceid = (EditText) findViewById(R.id.et_car_deviceid);

		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_user_nick = (EditText) findViewById(R.id.et_user_nick);
		et_user_idcard = (EditText) findViewById(R.id.et_user_idcard);
		et_user_tel = (EditText) findViewById(R.id.et_user_tel);
		et_user_qq = (EditText) findViewById(R.id.et_user_qq);
		et_user_weixin = (EditText) findViewById(R.id.et_user_weixin);
		et_user_address = (EditText) findViewById(R.id.et_user_address);

		et_car_platename = (EditText) findViewById(R.id.et_car_platename);
		et_car_sim = (EditText) findViewById(R.id.et_car_sim);
		et_car_color = (EditText) findViewById(R.id.et_car_color);
		et_car_vin = (EditText) findViewById(R.id.et_car_vin);
		et_car_engine_no = (EditText) findViewById(R.id.et_car_engine_no);

		et_user_current_pwd = (EditText) findViewById(R.id.et_user_current_pwd);
		et_user_new_pwd = (EditText) findViewById(R.id.et_user_new_pwd);
		et_user_cfg_pwd = (EditText) findViewById(R.id.et_user_cfg_pwd);

		tv_user_birthday = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_iv_netrefresh_newbie_close);
		tv_user_birthday.setOnClickListener(this);

		Button btn_user_info = (Button) findViewById(R.id.btn_user_info);
		btn_user_info.setOnClickListener(this);
		Button btn_user_pwd = (Button) findViewById(R.id.btn_user_pwd);
		btn_user_pwd.setOnClickListener(this);
		Button btn_car_info = (Button) findViewById(R.id.btn_car_info);
		btn_car_info.setOnClickListener(this);

		sp_car_brand = (Spinner) findViewById(R.id.sp_car_brand);
		sp_car_brand.setOnItemSelectedListener(brandListener);
		sp_car_series = (Spinner) findViewById(R.id.sp_car_series);
		sp_car_series.setOnItemSelectedListener(seriesListener);
		sp_car_model = (Spinner) findViewById(R.id.sp_car_model);

		sp_user_gender = (Spinner) findViewById(com.baidu.navisdk.R.id.bnav_rg_ll_net_refresh_newbie);
		String[] gender = getResources().getStringArray(com.baidu.navisdk.R.array.gender);
		genderAdapter = new SpinnerAdapter(mContext, sp_user_gender, gender);
	}

	private void loadUserInfo() {
		// This progress dialog is dismissed by whichever success or failure callback runs first,
		// including the car load's.
		showProgress("正在加载数据，请稍后...");

		RequestParams params = new RequestParams();
		params.add("custId", custId);
		String url = "http://dreamcar.example/appFCLoadPersonInfo.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					// Expected body: either results, a JSON array string of records, or result, a
					// message shown to the user. With neither key nothing is shown.
					JSONObject obj = json.getJSONObject("body");
					if (obj.has("results")) {
						String datas = obj.getString("results");
						loadCarInfo();

						Gson gson = new Gson();
						userList = gson.fromJson(datas,
								new TypeToken<List<UserInfoVO>>() {
								}.getType());
						if (userList != null && userList.size() > 0) {
							initUserInfo(userList.get(0));
						}
					} else if (obj.has("result")) {
						showErrorMsg(obj.getString("result"));
					}
				} catch (JSONException err) {
					disShowProgress();
					Log.e(TAG, "loadUserInfo() Exception: " + err.getMessage());
				} catch (Exception err) {
					disShowProgress();
					Log.e(TAG, "loadUserInfo() Exception: " + err.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	private void initUserInfo(UserInfoVO vo) {
		// Parses the birthday as yyyy-MM-dd and formats it back with the same pattern, so the text
		// view holds the normalised date.
		String birthday = StringUtil.getDate(
				StringUtil.getDate(vo.getBirthday(), "yyyy-MM-dd"),
				"yyyy-MM-dd");
		tv_user_birthday.setText(birthday);
		et_user_name.setText(vo.getCust_name());
		et_user_nick.setText(vo.getNick_name());
		et_user_tel.setText(vo.getTele());
		et_user_qq.setText(vo.getQq());
		et_user_weixin.setText(vo.getWeixin());

		if (!StringUtil.isBlank(vo.getGender())) {
			// Stored gender is 1-based while spinner positions are 0-based, so gender "2" selects
			// position 1. A blank gender also selects position 1.
			int index = StringUtil.getInt(vo.getGender()) - 1;
			sp_user_gender.setSelection(index);
		} else {
			sp_user_gender.setSelection(1);
		}
	}

	private void loadCarInfo() {
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		String url = "http://dreamcar.example/appLoadCarInfo.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				// Dismisses the dialog shown by loadUserInfo; this load never shows one of its
				// own.
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					JSONObject obj = json.getJSONObject("body");
					if (obj.has("results")) {
						String datas = obj.getString("results");

						Gson gson = new Gson();
						carList = gson.fromJson(datas,
								new TypeToken<List<CarInfoVO>>() {
								}.getType());
						if (carList != null && carList.size() > 0) {
							initCarInfo(carList.get(0));
						}
					} else if (obj.has("result")) {
						showErrorMsg(obj.getString("result"));
					}
				} catch (JSONException err) {
					Log.e(TAG, "loadCarInfo() Exception: " + err.getMessage());
				} catch (Exception err) {
					Log.e(TAG, "loadCarInfo() Exception: " + err.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	private void initCarInfo(CarInfoVO vo) {
		// Stored before the brand list is requested, because doSelectList reads them
		// asynchronously as each spinner level arrives.
		brandId = vo.getBrandId();
		seriesId = vo.getSeriesId();
		modelId = vo.getModelId();
		// Type 1 needs no parent id; this call starts the brand, series and model chain.
		selectCarType(sp_car_brand, null, "1");
		et_car_deviceid.setText(vo.getDeviceNo());
		et_car_platename.setText(vo.getChepai());
		et_car_sim.setText(vo.getSimNo());
		et_car_color.setText(vo.getCarColor());
		et_car_vin.setText(vo.getCarVin());
		et_car_engine_no.setText(vo.getEngineNo());
	}

	/**
	 * Shared by all three save buttons. It posts params to the given url, shows the server's
	 * result text if the body has one, and otherwise shows a success message.
	 */
	private void doSave(String request, RequestParams params) {
		showProgress("正在保存，请稍后...");
		HttpUtil.post(request, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					JSONObject data = json.getJSONObject("body");
					if (data.has("result")) {
						showErrorMsg(data.getString("result"));
					} else {
						showErrorMsg("保存成功！");
					}
				} catch (JSONException err) {
					Log.e(TAG, "doSave() Exception: " + err.getMessage());
				} catch (Exception err) {
					Log.e(TAG, "doSave() Exception: " + err.getMessage());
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
	 * Validates name, then nickname, then phone. The first blank or malformed field gets an inline
	 * error and focus, and null is returned, so later fields are not checked. Gender is optional
	 * and omitted when the adapter has no selected id.
	 */
	private RequestParams getUserParams() {
		RequestParams params = new RequestParams();
		params.add("custId", custId);

		String userName = et_user_name.getText().toString();
		if (StringUtil.isBlank(userName)) {
			et_user_name.setError("姓名不能为空");
			et_user_name.requestFocus();
			params = null;
		} else {
			params.add("custName", userName);

			String nickName = et_user_nick.getText().toString();
			if (StringUtil.isBlank(nickName)) {
				et_user_nick.setError("昵称不能为空");
				et_user_nick.requestFocus();
				params = null;
			} else {
				params.add("nickName", nickName);

				if (!StringUtil.isBlank(genderAdapter.getSelectItemId())) {
					String id = genderAdapter.getSelectItemId();
					params.add("gender", id);
				}

				String tel = et_user_tel.getText().toString();
				if (StringUtil.isBlank(tel)) {
					et_user_tel.setError("电话号码不能为空");
					et_user_tel.requestFocus();
					params = null;
				} else if (!StringUtil.isCellPhone(tel)) {
					et_user_tel.setError("电话号码格式不对");
					et_user_tel.requestFocus();
					params = null;
				} else {
					params.add("tele", tel);
					params.add("qq", et_user_qq.getText().toString());
					params.add("weixin", et_user_weixin.getText().toString());
					params.add("addr", et_user_address.getText().toString());
					params.add("idCard", et_user_idcard.getText().toString());

					// Normalised the same way as in initUserInfo, so a date typed by the picker
					// round-trips unchanged.
					String birthday = StringUtil.getDate(
							StringUtil.getDate(tv_user_birthday.getText().toString(),
									"yyyy-MM-dd"), "yyyy-MM-dd");
					params.add("birthday", birthday);
				}
			}
		}

		return params;
	}

	/**
	 * Brand, series and model must each be a selected Pair whose id is not "-1". The first one
	 * that fails shows a message and returns null at once. After that only the plate number is
	 * required; the other fields are sent as typed, even when empty.
	 */
	private RequestParams getCarParams() {
		RequestParams params = new RequestParams();
		params.add("deviceNo", et_car_deviceid.getText().toString());
		Pair brand = (Pair) sp_car_brand.getSelectedItem();
		if (brand != null && !brand.getId().equals("-1")) {
			params.add("brandId", brand.getId());
		} else {
			showErrorMsg("品牌不能为空!");
			params = null;
			return params;
		}

		Pair series = (Pair) sp_car_series.getSelectedItem();
		if (series != null && !series.getId().equals("-1")) {
			params.add("seriesId", series.getId());
		} else {
			showErrorMsg("车系不能为空!");
			params = null;
			return params;
		}

		Pair model = (Pair) sp_car_model.getSelectedItem();
		if (model != null && !model.getId().equals("-1")) {
			params.add("modelId", model.getId());
		} else {
			showErrorMsg("车型不能为空!");
			params = null;
			return params;
		}

		String platename = et_car_platename.getText().toString();
		if (StringUtil.isBlank(platename)) {
			et_car_platename.setError("车牌号不能为空");
			et_car_platename.requestFocus();
			params = null;
		} else {
			params.add("chepai", platename);
			params.add("carColor", et_car_color.getText().toString());
			params.add("simNo", et_car_sim.getText().toString());
			params.add("carVin", et_car_vin.getText().toString());
			params.add("engineNo", et_car_engine_no.getText().toString());
			params.add("carId", carId);
		}

		return params;
	}

	/**
	 * The current and new passwords must be non-blank, and the confirmation must equal the new
	 * one; only then are userId, oldPwd and newPwd added. Because the new password is checked
	 * first, a blank confirmation fails on the equality test.
	 */
	private RequestParams getUserPwd() {
		RequestParams params = new RequestParams();
		String current = et_user_current_pwd.getText().toString();
		if (StringUtil.isBlank(current)) {
			et_user_current_pwd.setError("当前密码不能为空");
			et_user_current_pwd.requestFocus();
			params = null;
		} else {
			String newPwd = et_user_new_pwd.getText().toString();
			if (StringUtil.isBlank(newPwd)) {
				et_user_new_pwd.setError("新密码不能为空");
				et_user_new_pwd.requestFocus();
				params = null;
			} else {
				String cfgPwd = et_user_cfg_pwd.getText().toString();
				if (!newPwd.equals(cfgPwd)) {
					showErrorMsg("新密码和确认密码不一样");
					params = null;
				} else {
					params.add("userId", userId);
					params.add("oldPwd", current);
					params.add("newPwd", newPwd);
				}
			}
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		// Stays null for the birthday click, which sends no request.
		RequestParams params = null;
		switch (v.getId()) {
		case com.baidu.navisdk.R.id.bnav_rg_iv_netrefresh_newbie_close:
			// The picker opens on today's date, not on the birthday currently shown.
			Calendar c = Calendar.getInstance();
			DatePickerDialog dpd = new DatePickerDialog(mContext,
					mDateSetListener, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			dpd.show();
			break;
		case R.id.btn_user_info:
			params = getUserParams();
			if (params != null) {
				doSave("http://dreamcar.example/appFCChangePersonInfo.do", params);
				// After a profile save the phone number is also sent as a device command. The two
				// requests run concurrently, so their messages can arrive in either order.
				doRequest();
			}
			break;
		case R.id.btn_user_pwd:
			params = getUserPwd();
			if (params != null) {
				doSave("http://dreamcar.example/appEditPwd.do", params);
			}
			break;
		case R.id.btn_car_info:
			params = getCarParams();
			if (params != null) {
				doSave("http://dreamcar.example/appEditCarInfo.do", params);
			}
			break;
		}
	}

	/**
	 * Formats the picked date as yyyy-MM-dd with zero padding, the pattern getUserParams parses.
	 * monthOfYear is 0-based, so year 1990, monthOfYear 2 and day 5 give "1990-03-05".
	 */
	private OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int month = monthOfYear + 1;
			String selectMonth = null;
			if (month < 10) {
				selectMonth = "0" + month;
			} else {
				selectMonth = StringUtil.valueOf(month);
			}
			String s;
			if (dayOfMonth < 10) {
				s = "0" + dayOfMonth;
			} else {
				s = StringUtil.valueOf(dayOfMonth);
			}
			String selectDate = new StringBuilder().append(year).append("-")
					.append(selectMonth).append("-").append(s).toString();
			tv_user_birthday.setText(selectDate);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 4 is handled; the returned parentId extra is shown
		// as a message.
		if (requestCode == 1 && resultCode == 4) {
			String modelId = data.getStringExtra("parentId");
			showErrorMsg(modelId);
		}
	}

	// type "1" loads brands, "2" series of a brand, "3" models of a series
	private void selectCarType(final Spinner sp, String parentId,
			final String type) {
		// The spinner and type captured here decide which spinner doSelectList fills when the
		// response arrives. Only brand requests (type "1") omit parent_id.
		MbAction action = new MbAction();
		action.addParameter("_type", type);
		if (!type.equals("1")) {
			action.addParameter("parent_id", parentId);
		}
		RequestService.getInstance().setRequestListener(
				new RequestServiceListener() {

					@Override
					public void requestSuccess(String response) {
						doSelectList(response, sp, type);
					}

					@Override
					public void requestFailed(String error) {
						showErrorMsg(error);
					}
				});
		String url = "http://dreamcar.example/carBSMList.do";
		RequestService.getInstance().startRequest(url, action);
	}

	/**
	 * The response is a JSON array of objects with id and text, each shown as a Pair. The saved id
	 * for this level chooses the row: with ids [5, 9, 12] and a saved seriesId of 12, selectIndex
	 * becomes 2. Malformed JSON is only logged.
	 */
	private void doSelectList(String response, Spinner sp, String type) {
		try {
			JSONArray datas = new JSONArray(response);
			List<Pair> lst = new ArrayList<Pair>();
			ArrayAdapter<Pair> adapter;
			String selectId;
			if (type.equals("1")) {
				selectId = brandId;
			} else if (type.equals("2")) {
				selectId = seriesId;
			} else {
				selectId = modelId;
			}
			int selectIndex = 0;
			for (int i = 0; i < datas.length(); i++) {
				JSONObject data = datas.getJSONObject(i);
				if (data.getString("id").equals(selectId)) {
					selectIndex = i;
				}
				Pair ct = new Pair(data.getString("id"), data.getString("text"));
				lst.add(ct);
				adapter = new ArrayAdapter<Pair>(mContext, cn.velnorex.mobile.chat.R.layout.spinner,
						lst);
				sp.setAdapter(adapter);
			}
			// Index 0 means either no id matched or the match is the first row; in both cases the
			// spinner keeps its default first row.
			if (selectIndex == 0) {
				return;
			}
			if (type.equals("1")) {
				// The count check keeps setSelection within the adapter's range.
				if (sp_car_brand.getCount() > selectIndex) {
					sp_car_brand.setSelection(selectIndex);
				}
			} else if (type.equals("2")) {
				if (sp_car_series.getCount() > selectIndex) {
					sp_car_series.setSelection(selectIndex);
				}
			} else {
				if (sp_car_model.getCount() > selectIndex) {
					sp_car_model.setSelection(selectIndex);
				}
			}
		} catch (JSONException err) {
			Log.e(TAG, "selectCarType() Exception: " + err.getMessage());
		} catch (Exception err) {
			Log.e(TAG, "selectCarType() Exception: " + err.getMessage());
		}
	}

	/**
	 * Sends a command of type scop for the stored deviceNo and userId, with the phone number as
	 * its parameter. The command is built from the field's current text, which getUserParams has
	 * just validated.
	 */
	private void doRequest() {
		String phone = et_user_tel.getText().toString();
		String commandtype = "scop";
		RequestParams params = new RequestParams();
		params.add("commandtype", commandtype);
		params.add("parameter", phone);
		params.add("deviceNo", deviceNo);
		params.add("userId", userId);
		String url = "http://dreamcar.example/appSendCommand.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				// May dismiss the progress dialog shown by doSave, since both requests are in
				// flight together.
				disShowProgress();
				try {
					JSONArray obj = new JSONArray(response);
					// Only the first element's reply field is shown; an empty array or a missing
					// reply shows nothing.
					if (obj != null && obj.length() > 0) {
						JSONObject data = obj.getJSONObject(0);
						if (data.has("reply")) {
							showErrorMsg(data.getString("reply"));
						}
					}
				} catch (JSONException err) {
					Log.e(TAG, "doRequest() Exception: " + err.getMessage());
				} catch (Exception err) {
					Log.e(TAG, "doRequest() Exception: " + err.getMessage());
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
