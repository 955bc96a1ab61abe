/*
 * Builds a vehicle violation query form inside the fragment's layout, with a plate prefix picker,
 * a plate number field and engine and chassis number fields. Two asynchronous sources feed the
 * prefix: a location callback supplies province and city, and a network request loads the prefix
 * table into prefix. Whichever of the two finishes second maps the location to a prefix, shows it
 * and asks the server for that prefix's engine and chassis length rules. Pressing search fetches
 * the same rules again, checks the fields against them and starts the violation list activity only
 * if every check passes.
 */
package cn.velnorex.mobile.carservice.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityViolationRegulationList;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.CarPlatePrefix;
import cn.velnorex.mobile.carservice.util.DialogUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.service.R;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆违章 查询
 *
 */

public class FragmentRegulation extends AbstractFragment implements
		View.OnClickListener {
	private final String TAG = FragmentRegulation.class.getSimpleName();
	private View view_regulation;
	private TextView tv_plate_pre; // 车牌前缀
	private EditText et_car_plate;
	private EditText et_car_engine;// 发动机
	private EditText et_car_chassis;// 车架
	private Button btn_search;

	/**
	 * Null until the prefix table request succeeds; the location callback and selectPrefix both
	 * check it before use.
	 */
	private CarPlatePrefix prefix;
	/**
	 * Empty until the first location fix that has both a province and a city; after that, later
	 * fixes are ignored.
	 */
	private String province = "", city = ""; // 所在地：省,市

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.fragment_regulation,
				container, false);
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LinearLayout ll = findLayoutById(R.id.regulation);
		// 向布局动态添加查询视图
		view_regulation = View.inflate(mContext, R.layout.view_regulation, null);
		ll.addView(view_regulation);

		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_plate_pre = (TextView) view_regulation
				.findViewById(R.id.tv_plate_pre);
		tv_plate_pre.setOnClickListener(this);
		et_car_plate = (EditText) view_regulation
				.findViewById(R.id.et_car_plate);
		et_car_plate.setHint("\u8bf7\u8f93\u51655\u4f4d\u8f66\u724c\u53f7");
		et_car_engine = (EditText) view_regulation
				.findViewById(R.id.et_car_engine);
		et_car_chassis = (EditText) view_regulation
				.findViewById(R.id.et_car_chassis);
		btn_search = (Button) view_regulation.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		// Starts the location request; the result reaches mapCallback, which may run before or
		// after loadCarPlate's response arrives.
		baiduMap = new BaiduMapView();
		baiduMap.telephoneLocation(mContext, mapCallback);
	}

	private BaiduMapView baiduMap;
	private BaiduMapView.MapCallBack mapCallback = new BaiduMapView.MapCallBack() {

		@Override
		public void telephoneLocation(BDLocation bdLocation) {
			// A fix without a province or city is dropped, so the prefix stays as restored or as
			// chosen by the user.
			if (StringUtil.isBlank(bdLocation.getProvince())
					|| StringUtil.isBlank(bdLocation.getCity())) {
				return;
			}
			if (StringUtil.isBlank(province) || StringUtil.isBlank(city)) {
				province = bdLocation.getProvince();
				city = bdLocation.getCity();
				Log.i(TAG, "\u6240\u5728\u5730\u7701\u4efd\uff1a" + province + ",\u5e02:" + city);

				// If the prefix table has not loaded yet, loadCarPlate's success handler does this
				// same mapping later, using the stored province and city.
				if (prefix != null) {
					String prefixStr = prefix.getPPFixByProvince(province,
							city);
					tv_plate_pre.setText(prefixStr);
					loadQueryCondition(prefixStr);
				}
			}
		}

		// The remaining callbacks are not needed by this form and do nothing.
		@Override
		public void address(BDLocation bdLocation) throws Exception {

		}

		@Override
		public void address(ReverseGeoCodeResult geoCodeResult)
				throws Exception {

		}

		@Override
		public void interestSearch(String lat, String lon, String address)
				throws Exception {

		}

		@Override
		public void navigationStatus(boolean successEnable) {
		}
	};

	/**
	 * Fetches the length rules for the given prefix and reshapes the engine and chassis fields. A
	 * code of 99 means any non-blank value, 0 clears the field and makes it non-editable with
	 * TYPE_NULL, and any other n asks for exactly n characters; for example, carenginelen "7"
	 * yields a hint asking for seven characters. A result other than "1" leaves the fields
	 * unchanged.
	 */
	private void loadQueryCondition(String tv_plate_pre) {
		String url = "http://www.carservice.example/api/app/server//getViolationQueryCondition.do";
		RequestParams params = new RequestParams();
		params.add("carnumberprefix", tv_plate_pre);

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject body = new JSONObject(response)
							.getJSONObject("body");

					if ("1".equals(body.getString("result"))) {
						// Reset to editable text first, so a field disabled by an earlier prefix
						// with code 0 becomes editable again.
						et_car_engine.setInputType(InputType.TYPE_CLASS_TEXT);
						switch (StringUtil.getInt(body
								.getString("carenginelen"))) {
						case 99:
							et_car_engine.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u53d1\u52a8\u673a\u53f7");
							break;
						case 0:
							et_car_engine.setText("");
							et_car_engine.setHint("\u4e0d\u586b");
							et_car_engine.setInputType(InputType.TYPE_NULL);
							break;
						default:
							et_car_engine
									.setHint("\u8bf7\u8f93\u5165"
											+ StringUtil.getInt(body
													.getString("carenginelen"))
											+ "\u4f4d\u53d1\u52a8\u673a\u53f7");
							break;
						}

						et_car_chassis.setInputType(InputType.TYPE_CLASS_TEXT);
						switch (StringUtil.getInt(body.getString("carcodelen"))) {
						case 99:
							et_car_chassis.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u8f66\u67b6\u53f7");
							break;
						case 0:
							et_car_chassis.setText("");
							et_car_chassis.setHint("\u4e0d\u586b");
							et_car_chassis.setInputType(InputType.TYPE_NULL);
							break;
						default:
							et_car_chassis.setHint("\u8bf7\u8f93\u5165"
									+ StringUtil.getInt(body
											.getString("carcodelen")) + "\u4f4d\u8f66\u67b6\u53f7");
							break;
						}
					}
				} catch (JSONException e) {
					// A malformed body or a missing key ends here and shows the generic message
					// instead of changing the fields.
					e.printStackTrace();
					showErrorMsg("\u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u5019\u518d\u8bd5");
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("\u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u5019\u518d\u8bd5");
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Restores the last saved query from preferences. The saved plate is split so that its
		// first two characters fill the prefix view and the rest fill the number field; for
		// example, a seven-character plate gives a two-character prefix and a five-character
		// number.
		String chepai = UtilPreference.getStringValue(mContext,
				"violation_chepai");
		String vin = UtilPreference.getStringValue(mContext, "violation_vin");
		String engine_no = UtilPreference.getStringValue(mContext,
				"violation_engine_no");
		if (!StringUtil.isBlank(chepai)) {
			tv_plate_pre.setText(chepai.substring(0, 2));
			et_car_plate.setText(chepai.substring(2));
		}
		if (!StringUtil.isBlank(vin)) {
			et_car_chassis.setText(vin);
		}
		if (!StringUtil.isBlank(engine_no)) {
			et_car_engine.setText(engine_no);
		}

		// The prefix table is loaded after the restore; once a location fix also arrives, the
		// located prefix overwrites the restored one.
		loadCarPlate();
	}

	private void loadCarPlate() {

		String url = "http://www.carservice.example/api/app/server//loadChePaiCodeList.do";
		RequestParams params = new RequestParams();

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				// Parsing of the response is left to CarPlatePrefix.
				prefix = new CarPlatePrefix(response);
				// Maps the location here only if it has already arrived; otherwise the location
				// callback does the mapping.
				if (!StringUtil.isBlank(province)
						&& !StringUtil.isBlank(city)) {
					String prefixStr = prefix.getPPFixByProvince(province,
							city);
					tv_plate_pre.setText(prefixStr);
					loadQueryCondition(prefixStr);
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");

		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");

		// Releases the location component started in initView and drops the reference.
		baiduMap.onDestory();
		baiduMap = null;

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_plate_pre) {
			selectPrefix(null);
		} else if (id == R.id.btn_search) {
			// The plate number must be exactly five characters before any request is made; the
			// prefix text is not checked here.
			if (et_car_plate.getText().toString().length() != 5) {
				et_car_plate.setError("\u8bf7\u8f93\u51655\u4f4d\u8f66\u724c\u53f7");
				et_car_plate.requestFocus();
				return;
			}

			// The rules are fetched again for the prefix currently shown, so the checks use the
			// on-screen prefix even if it changed after the last loadQueryCondition call.
			String url = "http://www.carservice.example/api/app/server//getViolationQueryCondition.do";
			RequestParams params = new RequestParams();
			params.add("carnumberprefix", tv_plate_pre.getText().toString());

			HttpUtil.get(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {
					try {
						JSONObject body = new JSONObject(response)
								.getJSONObject("body");

						// A result other than "1" ends silently, with no error shown and no
						// navigation.
						if ("1".equals(body.getString("result"))) {
							int carenginelen = StringUtil
									.getInt(body.getString("carenginelen"));
							String engine_no = et_car_engine.getText()
									.toString();
							// Uses the same length codes as loadQueryCondition. For example,
							// carenginelen 6 with a five-character entry sets an error, focuses
							// the field and returns before the chassis check.
							switch (carenginelen) {
							case 99:
								if (StringUtil.isBlank(engine_no)) {
									et_car_engine.setError("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u53d1\u52a8\u673a\u53f7");
									et_car_engine.requestFocus();
									return;
								}
								break;
							case 0:
								et_car_engine.setText("");
								break;
							default:
								if (carenginelen != engine_no.length()) {
									et_car_engine.setError("\u8bf7\u8f93\u5165" + carenginelen
											+ "\u4f4d\u53d1\u52a8\u673a\u53f7");
									et_car_engine.requestFocus();
									return;
								}
								break;
							}

							// Chassis numbers follow the same rules as engine numbers: 99 requires
							// non-blank input, 0 clears the field, and any other n requires
							// exactly n characters.
							int carcodelen = StringUtil.getInt(body
									.getString("carcodelen"));
							String vin = et_car_chassis.getText().toString();
							switch (carcodelen) {
							case 99:
								if (StringUtil.isBlank(vin)) {
									et_car_chassis.setError("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u8f66\u67b6\u53f7");
									et_car_chassis.requestFocus();
									return;
								}
								break;
							case 0:
								et_car_chassis.setText("");
								break;
							default:
								if (carcodelen != vin.length()) {
									et_car_chassis.setError("\u8bf7\u8f93\u5165" + carcodelen
											+ "\u4f4d\u8f66\u67b6\u53f7");
									et_car_chassis.requestFocus();
									return;
								}
								break;
							}

							// Reached only when both checks pass. The plate sent is the prefix
							// text followed by the number, and a field cleared by a 0 rule is sent
							// as an empty string.
							Intent intent = new Intent(mContext,
									ActivityViolationRegulationList.class);
							intent.putExtra("chepai", tv_plate_pre.getText()
									.toString()
									+ et_car_plate.getText().toString());
							intent.putExtra("engine_no", et_car_engine
									.getText().toString());
							intent.putExtra("vin", et_car_chassis.getText()
									.toString());
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showErrorMsg(e.getMessage());
					}
				}

				@Override
				public void failed(Throwable error) {
					showErrorMsg(error.getMessage());
				}
			});
		}
	}

	/**
	 * Works as a two-step picker. Called with null, it lists province prefixes; picking one calls
	 * this method again with that choice to list its city parts, and picking a city part sets the
	 * combined prefix and loads its rules. Shows an error and returns while the prefix table is
	 * not loaded.
	 */
	private void selectPrefix(final String proprefix) {
		if (prefix == null) {
			showErrorMsg("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01");
			return;
		}
		String[] array;
		if (!StringUtil.isBlank(proprefix)) {
			array = prefix.getCityPFArr(proprefix);
		} else {
			array = prefix.getProPFArr();
		}
		// Copied into a final local so the click listener can index the chosen entry.
		final String[] ss = array;
		DialogUtil.showDialogList(mContext, ss,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int postion) {
						final String propf = ss[postion];
						if (!StringUtil.isBlank(proprefix)) {
							tv_plate_pre.setText(proprefix + propf);

							loadQueryCondition(proprefix + propf);
						} else {
							selectPrefix(propf);
						}
					}
				}, "\u8f66\u724c\u524d\u7f00", "\u8bf7\u9009\u62e9\uff01");
	}
}
