/*
 * Fetches OBD readings for the device number stored in preferences and shows them in thirteen text
 * views. onActivityCreated reads the number, binds the views, hooks the host activity's refresh
 * button and starts the first load. Each load shows a progress message, sends deviceNo and hands
 * the reply to requestListener. That listener maps the reply's "body" to TestObdVO with Gson and
 * initData copies each value into its view. initView must run before any reply is handled, since
 * initData writes into the fields it sets.
 */
package cn.velnorex.mobile.install.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.model.TestObdVO;
import cn.velnorex.mobile.install.util.GsonUtil;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据检测--OBD
 */
public class FragmentTestObd extends
		AbstractFragment {
	private static final String TAG = "FragmentTestObd";
	private TextView tv_mileage; //   公里数
	private TextView tv_mileage_oil; //   公里油耗
	private TextView tv_surplus_oil; //   剩余油量
	private TextView tv_water; //   水温
	private TextView tv_turn_speed; //   转速
	private TextView tv_speed; //   车速
	private TextView tv_throttle; //   节气阀开度
	private TextView tv_temperature; //   环境温度
	private TextView tv_voltage; //   电压
	private TextView tv_air_fuel; //   空燃比
	private TextView tv_engine; // 发动量负荷
	private TextView tv_turn_time; // 发动机运转时间
	private TextView tv_obddate; // 采集日期
	/**
	 * Device number read from preferences in onActivityCreated and sent as deviceNo on every load;
	 * null until then.
	 */
	private String obdId;

	/**
	 * 创建fragment窗体
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.fragment_install_test_obd,
				container, false);
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The refresh button lives in the host activity's layout, not this fragment's, and
		// mContext is cast to Activity, so the host must be an Activity whose layout contains
		// tv_common.
		TextView tv_refresh = (TextView) ((Activity) mContext)
				.findViewById(R.id.tv_common);
		//  刷新按钮监听方法
		tv_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDatas();
			}
		});
		// Must be read before loadDatas, which builds its request from obdId.
		obdId = UtilPreference.getStringValue(mContext, "obdId");
		// Views are bound before the first request is sent, because initData writes into these
		// fields.
		initView();
		loadDatas();
	}

	/**
	 * 初始化所有控件
	 */
	private void initView() {
		tv_mileage = findTextViewById(R.id.tv_mileage);
		tv_mileage_oil = findTextViewById(R.id.tv_mileage_oil);
		tv_surplus_oil = findTextViewById(R.id.tv_surplus_oil);
		tv_water = findTextViewById(R.id.tv_water);
		tv_turn_speed = findTextViewById(R.id.tv_turn_speed);
		tv_speed = findTextViewById(R.id.tv_speed);
		tv_throttle = findTextViewById(R.id.tv_throttle);
		tv_temperature = findTextViewById(R.id.tv_temperature);
		tv_voltage = findTextViewById(R.id.tv_voltage);
		tv_air_fuel = findTextViewById(R.id.tv_air_fuel);
		tv_engine = findTextViewById(R.id.tv_engine);
		tv_turn_time = findTextViewById(R.id.tv_turn_time);
		tv_obddate = findTextViewById(R.id.tv_obddate);
	}

	/**
	 * 显示OBD数据
	 */
	private void initData(TestObdVO vo) {
		// Each value goes straight to setText; a null vo throws here, inside the try in success,
		// and is only logged.
		tv_mileage.setText(vo.getMile());
		tv_mileage_oil.setText(vo.getObdifc());
		tv_surplus_oil.setText(vo.getObdremaininggas());
		tv_water.setText(vo.getObdwatertemp());
		tv_turn_speed.setText(vo.getObdrpm());
		tv_speed.setText(vo.getObdspeed());
		tv_throttle.setText(vo.getObdcta());
		tv_temperature.setText(vo.getObdtemp());
		tv_voltage.setText(vo.getObdbv());
		tv_air_fuel.setText(vo.getObdafr());
		tv_engine.setText(vo.getObdengload());
		tv_turn_time.setText(vo.getObdengruntime());
		tv_obddate.setText(vo.getObddate());
	}

	/**
	 * 加载网络数据
	 */
	private void loadDatas() {
		// Cleared by disShowProgress in both success and failed, so every request ends with the
		// progress hidden.
		showProgress("正在加载数据,请稍后...");
		RequestParams params = new RequestParams();
		params.add("deviceNo", obdId);
		String url = "http://app.example/appQObd.do";
		HttpUtil.get(url, params, requestListener);
	}

	/**
	 * 回调结果
	 */
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		@Override
		public void success(final String response) {
			disShowProgress();
			try {
				JSONObject data = new JSONObject(response);
				// getString also returns a nested object as its JSON text, which Gson then maps
				// onto TestObdVO.
				String datas = data.getString("body");
				final TestObdVO vo = (TestObdVO) GsonUtil.getInstance()
						.convertJsonStringToObject(datas, TestObdVO.class);
				initData(vo);
			} catch (JSONException e) {
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			disShowProgress();
			// The error's message is shown as is; nothing is retried.
			showErrorMsg(error.getMessage());
		}
	};
}
