/*
 * Shows one car's refuel records and fuel summary for a chosen month, and lets the user correct a
 * record's fuel amount. On every resume, refresh() loads the month held in reportTime, which
 * defaults to the first day of the current month. The date picker's callback changes reportTime
 * and reloads. loadData() posts carId and reportTime, and the listener reads the response "body"
 * in three independent parts: "results" fills the list, "month" fills the summary cells, and
 * "result" is shown as a message. Tapping a row opens an edit dialog whose value goes to
 * doUpdateOil(), which reloads the current month when the server reports success.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityRefuelInfo;
import cn.velnorex.mobile.owner.adapter.AdapterRefuel;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CarOilVO;
import cn.velnorex.mobile.owner.model.RefuelVO;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.ViewSelectDate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRefuel extends AbstractFragment {
	private final String TAG = "FragmentRefuel";
	/**
	 * Replaced as a whole by each response that carries "results", then handed to a new
	 * AdapterRefuel.
	 */
	private List<RefuelVO> list = new ArrayList<RefuelVO>();
	private ListView lv_refuel;
	private TextView tv_new_refuel;
	private TextView tv_not_data;
	private TextView tv_month_refuel;
	private TextView tv_drive_mileage;
	private TextView tv_avg_oil;
	private TextView tv_use_money;
	/**
	 * Holds a "yyyy-MM-01" day string. It stays empty until the first refresh and then keeps the
	 * chosen month across resumes.
	 */
	private String reportTime = "";

	private LinearLayout view_loading;
	private LinearLayout view_datas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.fragment_refuel_manager,
				container, false);
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tv_not_data = findTextViewById(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num);
		LinearLayout ll_select_date = findLayoutById(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num_text);
		// The picker reports the chosen month through onSelectDate, which reloads the data for
		// that month.
		ViewSelectDate selectDate = new ViewSelectDate(mContext, onSelectDate,
				false, false, true);
		ll_select_date.addView(selectDate);
		// Looked up inside ll_select_date after the picker is added, so the button belongs to the
		// picker's layout.
		tv_new_refuel = (TextView) ll_select_date
				.findViewById(R.id.tv_new_refuel);
		tv_new_refuel.setText("新增");
		tv_new_refuel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityRefuelInfo.class);
				startActivity(intent);
			}
		});
		lv_refuel = (ListView) fragment.findViewById(R.id.lv_refuel);
		// The summary and loading views must be bound here, because onResume, which runs later in
		// the lifecycle, calls loadData and its listener writes to them.
		initView();

	}

	private void initView() {
		view_loading = (LinearLayout) fragment.findViewById(R.id.view_loading);
		view_datas = (LinearLayout) fragment
				.findViewById(cn.velnorex.mobile.chat.R.id.view_datas);
		tv_month_refuel = (TextView) findTextViewById(R.id.tv_month_refuel);
		tv_drive_mileage = (TextView) findTextViewById(R.id.tv_drive_mileage);
		tv_avg_oil = (TextView) findTextViewById(R.id.tv_avg_oil);
		tv_use_money = (TextView) findTextViewById(R.id.tv_use_money);
	}

	/**
	 * When no month has been chosen yet, today's date formatted as "yyyy-MM" gets "-01" appended,
	 * so the request always names the first day of a month.
	 */
	private void refresh() {
		if (StringUtil.isBlank(reportTime)) {
			String current = StringUtil.getCurrentDate("yyyy-MM");
			reportTime = current + "-01";
			loadData(reportTime);
		} else {
			loadData(reportTime);
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from ActivityRefuelInfo after adding a record
		// reloads the list.
		refresh();
		super.onResume();
	}

	private ViewSelectDate.OnSelectDate onSelectDate = new ViewSelectDate.OnSelectDate() {

		@Override
		public void reloadDatas(String selectDate) {
			// The picker passes only year and month, and "-01" turns it into the same day format
			// that refresh() builds.
			reportTime = selectDate + "-01";
			loadData(reportTime);
		}
	};

	/**
	 * Each summary cell shows its label alone when the value is blank, otherwise the label, a line
	 * break and the value with its unit. The notice dialog appears only when isAutoAddOil is
	 * exactly "0"; null or any other value shows nothing.
	 */
	private void initOilInfo(CarOilVO vo) {
		if (!StringUtil.isBlank(vo.getFeeOil()))
			tv_month_refuel.setText("本月耗油\n" + vo.getFeeOil() + "L");
		else
			tv_month_refuel.setText("本月耗油");
		if (!StringUtil.isBlank(vo.getDriverMile()))
			tv_drive_mileage.setText("行驶里程\n" + vo.getDriverMile() + "km");
		else
			tv_drive_mileage.setText("行驶里程");
		if (!StringUtil.isBlank(vo.getAvgOil()))
			tv_avg_oil.setText("平均油耗\n" + vo.getAvgOil() + "L/100km");
		else
			tv_avg_oil.setText("平均油耗");
		if (!StringUtil.isBlank(vo.getOilFee()))
			tv_use_money.setText("消费金额\n$" + vo.getOilFee());
		else
			tv_use_money.setText("消费金额");
		if (vo.getIsAutoAddOil() != null
				&& vo.getIsAutoAddOil().equals("0")) {
			AlertUtils.alert("提示", "该车暂不支持自动加油统计，请手动添加加油记录", mContext,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
	}

	private void loadData(String time) {
		// viewSwitch gets 1 before the request, 2 in success and 3 in failed.
		viewSwitch(view_loading, view_datas, 1);
		String carId = UtilPreference.getStringValue(mContext, "carId");
		int vType = 5;
		String url = "http://api.example/appLoadOilData.do";
		RequestParams params = new RequestParams();
		params.add("carId", carId);
		params.add("reportTime", time);
		HttpUtil.getVirtual(mContext, vType, url, params, listener);
	}

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			// The data view is switched in before parsing, so a parse error leaves that view
			// showing and is only logged.
			viewSwitch(view_loading, view_datas, 2);
			try {
				JSONObject obj = new JSONObject(response)
						.getJSONObject("body");
				// When "results" is missing, the previous list and adapter stay as they were.
				if (obj.has("results")) {
					String datas = obj.getString("results");
					Gson gson = new Gson();
					list = gson.fromJson(datas,
							new TypeToken<List<RefuelVO>>() {
							}.getType());
					// A null or empty list hides the ListView and shows the no-data text instead.
					if (list != null && list.size() > 0) {
						lv_refuel.setVisibility(View.VISIBLE);
						tv_not_data.setVisibility(View.GONE);
						lv_refuel.setAdapter(new AdapterRefuel(mContext, list,
								clickListener));
					} else {
						lv_refuel.setVisibility(View.GONE);
						tv_not_data.setVisibility(View.VISIBLE);
					}
				}
				if(obj.has("month") ){
					String caroil=obj.getString("month");
					Gson gson = new Gson();
					List<CarOilVO> carOilVOs = gson.fromJson(caroil,
							new TypeToken<List<CarOilVO>>() {
							}.getType());
					// Only the first summary entry is used.
					if(carOilVOs != null && carOilVOs.size() > 0){
						initOilInfo(carOilVOs.get(0));
					}
				}
				// Checked even when the other keys are present, so a message can appear alongside
				// the data.
				if (obj.has("result")) {
					showErrorMsg(obj.getString("result"));
				}
			} catch (JSONException e) {
				Log.e(TAG, "loadData() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "loadData() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			viewSwitch(view_loading, view_datas, 3);
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row's tag is cast to String and used as the record id sent to the server.
			final String oilId = (String) v.getTag();
			final EditText edittext = new EditText(mContext);
			edittext.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			AlertUtils.editAlert(mContext, "修改加油量", edittext,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String oil = edittext.getText().toString();
							// Blank or non-numeric input sets an error on the field and skips the
							// request.
							if (!StringUtil.isBlank(oil)
									&& StringUtil.isNumeric(oil)) {
								doUpdateOil(oilId, oil);
							} else {
								edittext.setError("油量不能为空");
								edittext.requestFocus();
							}
						}
					});
		}
	};

	/**
	 * Uses HttpUtil.get rather than getVirtual and does not change the loading view. The server's
	 * "result" text is always shown, and the month reloads only when that text contains "成功".
	 */
	private void doUpdateOil(String oilId, String oil) {
		String url = "http://api.example/appEditOil.do";
		RequestParams params = new RequestParams();
		params.add("oilId", oilId);
		params.add("oil", oil);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response)
							.getJSONObject("body");
					showErrorMsg(result.getString("result"));
					if (result.getString("result").contains("成功")) {
						refresh();
					}
				} catch (JSONException e) {
					// A malformed reply is only printed; the user sees no message.
					e.printStackTrace();
				}

			}

			@Override
			public void failed(Throwable error) {
				// A network failure shows the throwable's message.
				showErrorMsg(error.getMessage());
			}
		});
	}
}
