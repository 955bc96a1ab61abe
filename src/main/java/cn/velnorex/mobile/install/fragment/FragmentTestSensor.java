/*
 * Fetches sensor records for the device number stored in preferences and lists them in lv_sensor
 * through AdapterSensor. Loading runs from onActivityCreated and from the host activity's refresh
 * button, each time showing a progress message and sending deviceNo. The reply's "body" holds
 * either a "result" message, shown as an error, or a "results" array that Gson turns into a list
 * for a new adapter. The adapter calls back through onItemClick to open a location screen with
 * coordinates or a history screen with a sensor name.
 */
package cn.velnorex.mobile.install.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.activity.ActivityTestLocate;
import cn.velnorex.mobile.install.activity.ActivityTestSensorHistory;
import cn.velnorex.mobile.install.adapter.AdapterSensor;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.model.TestSensorVO;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据检测--Sensor
 */
public class FragmentTestSensor extends AbstractFragment{
	private static final String TAG = "FragmentTestSensor";
	private String obdId;
	private ListView lv_sensor; // 传感器列表

	/**
	 * 创建fragment窗体
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.fragment_install_test_sensor,
				container, false);
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView tv_refresh = (TextView) ((Activity) mContext)
				.findViewById(R.id.tv_common);
		//  刷新按钮监听方法
		tv_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDatas();
			}
		});
		// Bound before the first load, since success sets the adapter on it.
		lv_sensor = (ListView) fragment.findViewById(R.id.lv_sensor);
		// Read before loadDatas, which sends it as deviceNo.
		obdId = UtilPreference.getStringValue(mContext, "obdId");
		loadDatas();
	}

	/**
	 * 加载网络数据
	 */
	private void loadDatas() {
		showProgress("正在加载数据,请稍后...");
		RequestParams params = new RequestParams();
		params.add("deviceNo", obdId);
		String url = "http://app.example/appQGsensor.do";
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
				// From here data is the body object, not the whole reply.
				data = data.getJSONObject("body");
				
				// "result" is checked first, so a body holding both keys only shows the message
				// and leaves the list unchanged.
				if(data.has("result")){
					showErrorMsg(data.getString("result"));
				}else{
					String datas = data.getString("results");
					Gson gson = new Gson();
					// The TypeToken keeps the element type, so Gson builds TestSensorVO objects
					// rather than generic maps.
					List<TestSensorVO> list = gson.fromJson(datas,new TypeToken<List<TestSensorVO>>(){}.getType());
					// A new adapter is set on each load, replacing the previous list.
					lv_sensor.setAdapter(new AdapterSensor(mContext,list,onItemClick));
				}
			} catch (JSONException e) {
				// Parse failures are only logged; the list keeps its previous contents.
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			disShowProgress();
			showErrorMsg(error.getMessage());
		}
	};
	
	/**
	 * Row actions passed to the adapter; both start activities from mContext.
	 */
	private AdapterSensor.OnItemClick onItemClick = new AdapterSensor.OnItemClick(){
		@Override
		public void onCommand(String lon,String lat) {
			// Coordinates arrive and are passed on as strings under "lon" and "lat".
			Intent intent = new Intent(mContext,ActivityTestLocate.class);
			intent.putExtra("lon", lon);
			intent.putExtra("lat", lat);
			mContext.startActivity(intent);
		}
		@Override
		public void onHistory(String name) {
			// The history screen receives only the sensor name under "name".
			Intent intent = new Intent(mContext,ActivityTestSensorHistory.class);
			intent.putExtra("name", name);
			mContext.startActivity(intent);
		}
	};
}
