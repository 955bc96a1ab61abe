/*
 * Shows and edits the vehicle profile whose id is stored in preferences under "carId". On creation
 * it fetches the stored record, resolves the record's brand, series and model ids to display names
 * through three list lookups, and fills the text fields. Tapping a brand, series or model row
 * opens a picker activity for result, and onActivityResult replaces the held selections with the
 * returned objects. The save button validates those selections and the text fields, then posts
 * them. A long press on the device number offers to unbind the device, which logs the user out
 * when the server reports success.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CarInfoVO;
import cn.velnorex.mobile.owner.model.CarModelSeriesVO;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCarInfo extends Container implements View.OnClickListener {
	private final String TAG = "ActivityCarInfo";
	private String carId;
	/**
	 * Replaced by the parsed server list on each successful load; only its first entry is shown.
	 */
	private List<CarInfoVO> carList = new ArrayList<CarInfoVO>();

	private EditText et_car_platename, et_car_sim, et_car_color;
	private TextView et_car_deviceid;
	private TextView tv_car_brand, tv_car_series, tv_car_model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_car_info);
		MyActivityManager.getInstance().addActivity(this);
		Intent i=getIntent();
		// The title bar views use the navigation SDK's resource ids, and the title text comes from
		// the launching intent's "title" extra.
		TextView tv_basemap=((TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist));
		tv_basemap.setText(i.getStringExtra("title"));
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Read before loadCarInfo, which sends it as the request key; save and unbind send the
		// same value.
		carId = UtilPreference.getStringValue(mContext, "carId");
		initView();
		loadCarInfo();
	}

	private void initView() {

		et_car_deviceid = (TextView) findViewById(R.id.et_car_deviceid);
		et_car_deviceid.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				AlertUtils.alert("解绑设备", "确定解绑该设备？", mContext, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doUnbindDevice();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				return true;
			}
		});
		et_car_platename = (EditText) findViewById(R.id.et_car_platename);
		et_car_sim = (EditText) findViewById(R.id.et_car_sim);
		et_car_color = (EditText) findViewById(R.id.et_car_color);

		tv_car_brand = textView(R.id.tv_car_brand);
		tv_car_series = textView(R.id.tv_car_series);
		tv_car_model = textView(R.id.tv_car_model);

		Button btn_car_info = (Button) findViewById(R.id.btn_car_info);
		btn_car_info.setOnClickListener(this);

		findViewById(R.id.ll_car_brand).setOnClickListener(this);
		findViewById(R.id.ll_car_series).setOnClickListener(this);
		findViewById(R.id.ll_car_model).setOnClickListener(this);
	}

	/**
	 * Expects a response whose "body" holds either a "results" array of car records or a "result"
	 * text. When only the text is present, it is shown to the user instead.
	 */
	private void loadCarInfo() {
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		String url = "http://api.example/appLoadCarInfo.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject obj = new JSONObject(response);
					JSONObject bodyObject = obj.getJSONObject("body");
					if (bodyObject.has("results")) {
						String datas = bodyObject.getString("results");
						Gson gson = new Gson();
						carList = gson.fromJson(datas, new TypeToken<List<CarInfoVO>>() {
						}.getType());
						// An empty or missing list leaves the fields blank and the selections
						// null, so a later save stops at the brand check.
						if (carList != null && carList.size() > 0) {
							initCarInfo(carList.get(0));
						}
					} else if (bodyObject.has("result")) {
						showErrorMsg(bodyObject.getString("result"));
					}
				} catch (JSONException e) {
					Log.e(TAG, "json解析出错:" + e.getMessage());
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
	 * Each lookup issues its own request and passes the record's id as parent, so none of them
	 * waits for another. Each lookup sets only its own field and label.
	 */
	private void initCarInfo(CarInfoVO vo) {
		String brandId = vo.getBrandId();
		String seriesId = vo.getSeriesId();
		String modelId = vo.getModelId();
		selectCarType(brandId, null, "1");
		selectCarType(seriesId, brandId, "2");
		selectCarType(modelId, seriesId, "3");

		et_car_deviceid.setText(vo.getDeviceNo());
		et_car_platename.setText(vo.getChepai());
		et_car_sim.setText(vo.getSimNo());
		et_car_color.setText(vo.getCarColor());
	}

	/**
	 * A body without a "result" key counts as success. A body with one shows that text to the user
	 * as the outcome.
	 */
	private void doSave(String request, RequestParams params) {
		showProgress("正在保存，请稍后...");
		HttpUtil.post(request, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject obj = new JSONObject(response);
					JSONObject bodyObject = obj.getJSONObject("body");
					if (bodyObject.has("result")) {
						showErrorMsg(bodyObject.getString("result"));
					} else {
						showErrorMsg("保存成功！");
					}
				} catch (JSONException e) {
					Log.e(TAG, "json解析出错:" + e.getMessage());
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
	 * Returns null after showing a message when a check fails, so the caller sends nothing. A
	 * selection whose id is "-1" counts as empty, the same as null; the picker screens drop that
	 * id from their lists. Checks run brand, series, model, then plate number, and stop at the
	 * first failure.
	 */
	private RequestParams getCarParams() {
		RequestParams params = new RequestParams();
		params.add("deviceNo", et_car_deviceid.getText().toString());
		if (brand == null || brand.getId().equals("-1")) {
			showErrorMsg("品牌不能为空!");
			return null;
		}
		params.add("brandId", brand.getId());
		if (series == null || series.getId().equals("-1")) {
			showErrorMsg("车系不能为空!");
			return null;
		}
		params.add("seriesId", series.getId());
		if (model == null || model.getId().equals("-1")) {
			showErrorMsg("车型不能为空!");
			return null;
		}
		params.add("modelId", model.getId());
		String platename = et_car_platename.getText().toString();
		if (StringUtil.isBlank(platename)) {
			et_car_platename.setError("车牌号不能为空");
			et_car_platename.requestFocus();
			return null;
		}
		params.add("chepai", platename);
		params.add("carColor", et_car_color.getText().toString());
		params.add("simNo", et_car_sim.getText().toString());
		params.add("carId", carId);
		return params;
	}

	/**
	 * Current selections. They are set either by the lookups in selectCarType or by picker
	 * results, and read by getCarParams and by the series and model row clicks.
	 */
	private CarModelSeriesVO brand;
	private CarModelSeriesVO series;
	private CarModelSeriesVO model;

	/**
	 * Type "1", "2" and "3" ask the shared list endpoint for brands, series and models; a brand
	 * request sends no parent id. The response is parsed as a bare JSON array, unlike the "body"
	 * wrapper the other calls read.
	 */
	private void selectCarType(final String selectedId, String parentId, final String type) {
		RequestParams params = new RequestParams();
		params.add("_type", type);
		if (!type.equals("1")) {
			params.add("parent_id", parentId);
		}
		String url = "http://api.example/carBSMList.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				Gson gson = new Gson();
				List<CarModelSeriesVO> datas = gson.fromJson(response,
						new TypeToken<List<CarModelSeriesVO>>() {
						}.getType());
				// Only an entry whose id equals selectedId is taken. If none matches, the field
				// keeps its previous value and the label is not changed.
				for (CarModelSeriesVO vo : datas) {
					if (vo.getId().equals(selectedId)) {
						if (type.equals("1")) {
							brand = vo;
							tv_car_brand.setText(vo.getText());
						} else if (type.equals("2")) {
							series = vo;
							tv_car_series.setText(vo.getText());
						} else if (type.equals("3")) {
							model = vo;
							tv_car_model.setText(vo.getText());
						}
					}
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	/**
	 * All pickers use request code 1; onActivityResult tells the answering screen apart by result
	 * code. The series and model rows will not open until their parent level is set, because the
	 * picker reads that object's id as parent.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_car_brand:
				Intent intent = new Intent(mContext, ActivityCarBrandSelect.class);
				intent.putExtra("isNextLevel", true);
				startActivityForResult(intent, 1);
				break;
			case R.id.ll_car_series:
				if (brand == null) {
					showErrorMsg("请先选择车品牌！");
					break;
				}
				Bundle b = new Bundle();
				b.putSerializable("brand", brand);
				startActivityForResult(
						new Intent(mContext, ActivityCarSeriesSelect.class).putExtras(b).putExtra(
								"isNextLevel", true), 1);
				break;
			case R.id.ll_car_model:
				if (series == null) {
					showErrorMsg("请先选择车系！");
					break;
				}
				b = new Bundle();
				b.putSerializable("series", series);
				startActivityForResult(
						new Intent(mContext, ActivityCarModelSelect.class).putExtras(b).putExtra(
								"isNextLevel", true), 1);
				break;
			case R.id.btn_car_info:
				RequestParams params = getCarParams();
				if (params != null) {
					doSave("http://api.example/appEditCarInfo.do", params);
				}
				break;
		}
	}

	/**
	 * Result 4 carries a brand and optionally a series and model. Result 3 carries a series and
	 * optionally a model, and result 2 carries just a model.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 4) {
			brand = (CarModelSeriesVO) data.getSerializableExtra("brand");
			tv_car_brand.setText(brand.getText());
			// A new brand makes the lower levels stale, so series and model are cleared first and
			// restored only from extras the picker chain supplied.
			tv_car_series.setText("");
			tv_car_model.setText("");
			series = null;
			model = null;
			if (data.hasExtra("series")) {
				series = (CarModelSeriesVO) data.getSerializableExtra("series");
				tv_car_series.setText(series.getText());
			}
			if (data.hasExtra("model")) {
				model = (CarModelSeriesVO) data.getSerializableExtra("model");
				tv_car_model.setText(model.getText());
			}
		}
		// 车系页面
		if (resultCode == 3) {
			series = (CarModelSeriesVO) data.getSerializableExtra("series");
			tv_car_series.setText(series.getText());
			// Same reset one level down: a new series drops the model unless the model picker
			// returned one with it.
			tv_car_model.setText("");
			model = null;
			if (data.hasExtra("model")) {
				model = (CarModelSeriesVO) data.getSerializableExtra("model");
				tv_car_model.setText(model.getText());
			}
		}
		if (resultCode == 2) {
			model = (CarModelSeriesVO) data.getSerializableExtra("model");
			tv_car_model.setText(model.getText());
		}
	}
	/**
	 * Sends the device number and user id saved in preferences together with carId. The server's
	 * "note" is shown first, and a "result" of "1" ends the session through the activity manager's
	 * logout.
	 */
	private void doUnbindDevice(){
		String deviceid=UtilPreference.getStringValue(mContext,"deviceNo");
		String userId=UtilPreference.getStringValue(mContext,"userId");
		String url="http://api.example/appUnBindObdCar.do";
		RequestParams params=new RequestParams();
		params.add("deviceId", deviceid);
		params.add("userId", userId);
		params.add("carId", carId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject json=new JSONObject(response);
					JSONObject body=json.getJSONObject("body");
					showErrorMsg(body.getString("note"));
					String result=body.getString("result");
					if(result.equals("1")){
						MyActivityManager.getInstance().logout(mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}
}
