/*
 * Collects a vehicle's plate, frame number, engine number, fuel type and brand/series/model, then
 * submits them with the stored user, agent and device ids as a binding request. The fuel spinner
 * is filled from a string array and preselected from the last saved position. Tapping the model
 * row opens ActivityCarBrandSelect with request code 1, and onActivityResult keeps the brand,
 * series and model it returns. On the next button, getCarInfo validates the form and builds the
 * parameters or returns null, and requestListener shows the server's result in a dialog that leads
 * back to the main screen.
 */
package cn.velnorex.mobile.install.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.model.CarModelSeriesVO;
import cn.velnorex.mobile.install.util.AlertUtils;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.SpinnerAdapter;
import cn.velnorex.mobile.install.util.StringUtil;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCarInfo extends Container {

	private final String TAG = "ActivityCarInfo";

	private TextView et_car_no;
	private TextView et_car_frame;

	private TextView et_car_engine;
	private Spinner sp_car_oil;

	private SpinnerAdapter oilAdapter;

	private CarModelSeriesVO brand;
	private CarModelSeriesVO series;
	private CarModelSeriesVO model;
	private String deviceNo;
	private String userId;
	private String agentId;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_install_car_info);
		MyActivityManager.getInstance().addActivity(this);
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("车辆信息");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCarInfo.this.onBackPressed();
			}
		});

		// These three values come from preferences and are sent unchanged with every submit;
		// deviceNo is read from the obdId key.
		userId = UtilPreference.getStringValue(mContext, "userId");
		agentId = UtilPreference.getStringValue(mContext, "agentId");
		deviceNo = UtilPreference.getStringValue(mContext, "obdId");
		initView();
		selectOilType();
	}

	private void initView() {
		Button nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(myOnClickListener);
		sp_car_oil = (Spinner) findViewById(R.id.sp_car_oil);
		et_car_no = (TextView) findViewById(R.id.et_car_no);
		et_car_frame = (TextView) findViewById(R.id.et_car_frame);
		et_car_engine = (TextView) findViewById(R.id.et_car_engine);
		findViewById(R.id.rl_model).setOnClickListener(listener);

	}

	private void selectOilType() {
		String[] oil_type = getResources().getStringArray(R.array.oil_type);
		oilAdapter = new SpinnerAdapter(mContext, sp_car_oil,oil_type);
		int oil_selected = UtilPreference.getIntValue(mContext, "oil_selected");
		// Guards against a saved index that no longer fits: a saved 5 with only 3 fuel types
		// leaves the spinner's default selection.
		if (sp_car_oil.getCount() > oil_selected) {
			sp_car_oil.setSelection(oil_selected);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 4 is handled, and model is dereferenced at once, so
		// that result must carry it.
		if (requestCode == 1 && resultCode == 4) {
			brand = (CarModelSeriesVO) data.getSerializableExtra("brand");
			series = (CarModelSeriesVO) data.getSerializableExtra("series");
			model = (CarModelSeriesVO) data.getSerializableExtra("model");
			textView(R.id.tv_model_val).setText(model.getText());
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, ActivityCarBrandSelect.class);
			// isNextLevel is the flag the series and model screens read to chain on to the next
			// level and return brand, series and model together.
			intent.putExtra("isNextLevel", true);
			startActivityForResult(intent, 1);
		}
	};

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A null result means validation failed, and getCarInfo has already marked the
			// offending field where it has one.
			RequestParams params = getCarInfo();
			if (params != null) {
				showProgress("正在加载数据，请稍后...");
				// Account and device ids are added only after validation, so getCarInfo covers
				// just the form fields.
				params.add("userId", userId);
				params.add("agentId", agentId);
				params.add("deviceNo", deviceNo);
				String url = "http://carservice.example/appCarBind.do";
				HttpUtil.get(url, params, requestListener);
			} else {
				showErrorMsg("还有必填项没填");

			}
		}

	};

	/**
	 * 新增车辆信息
	 * 
	 * @return the request parameters, or null if a required field is missing
	 */
	private RequestParams getCarInfo() {
		// Checks run in a fixed order and stop at the first failure: frame number non-blank,
		// engine number non-blank and longer than 4 characters ("1234" fails, "12345" passes), a
		// fuel id chosen, then brand, series and model all set. The plate is added without any
		// check.
		RequestParams params = new RequestParams();
		String carNo = et_car_no.getText().toString();
		String carFrame = et_car_frame.getText().toString();
		String carEngine = et_car_engine.getText().toString();
		params.add("chePai", carNo);
		if (!StringUtil.isBlank(carFrame)) {
			params.add("carVin", carFrame);
			if (!StringUtil.isBlank(carEngine) && carEngine.length() > 4) {
				params.add("engineNo", carEngine);
				if (!StringUtil.isBlank(oilAdapter.getSelectItemId())) {
					String oilId = oilAdapter.getSelectItemId();
					params.add("oilId", oilId);
					// The position is saved as soon as the fuel check passes, before brand, series
					// and model are checked, so even a rejected submit remembers it for
					// selectOilType.
					UtilPreference.saveInt(mContext, "oil_selected", sp_car_oil.getSelectedItemPosition());

					// A missing brand, series or model returns null without marking any field, so
					// only the click handler's generic message appears.
					if (brand != null) {
						params.add("brandId", brand.getId());
						if (series != null) {
							params.add("seriesId", series.getId());
							if (model != null) {
								params.add("modelId", model.getId());
							} else {
								return null;
							}
						} else {
							return null;
						}
					} else {
						return null;
					}

				} else {
					sp_car_oil.requestFocus();
					return null;
				}
			} else {
				et_car_engine.setError("发动机输入格式不对");
				et_car_engine.requestFocus();
				return null;
			}
		} else {
			et_car_frame.setError("车架号不能为空");
			et_car_frame.requestFocus();
			return null;
		}
		return params;
	}

	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			// Progress is dismissed before parsing, so a malformed response still clears it; parse
			// errors are only logged.
			disShowProgress();
			try {
				JSONObject json = new JSONObject(response);
				JSONObject body = json.getJSONObject("body");
				// Without a result key in body nothing is shown and the screen stays open.
				if (body.has("result")) {
					AlertUtils.alert(body.getString("result"), mContext, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Pressing the dialog button hands navigation to
							// MyActivityManager.backToMain instead of just finishing this screen.
							MyActivityManager.getInstance().backToMain();
						}
					});
				}
			} catch (JSONException e) {
				Log.e(TAG, "loadOldUserList() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "loadOldUserList() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			disShowProgress();
			// Network failures show the throwable's message and leave the form as filled in, so
			// the user can submit again.
			showErrorMsg(error.getMessage());
		}
	};

}
