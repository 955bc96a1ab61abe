/*
 * Shows the G-sensor history records for one device as a tappable list. onCreate reads the "name"
 * extra and the stored "obdId" preference and passes both to loadDatas. loadDatas starts an
 * asynchronous GET whose reply goes to requestListener. That callback either shows the server's
 * error text or turns the returned array into TestSensorHistoryVO objects and then into one row
 * map per record. It keeps the objects in list, which the item-click listener reads by position to
 * open ActivityTestLocate. The loading dialog opened by loadDatas is dismissed in both the success
 * and failure callbacks.
 */
package cn.velnorex.mobile.install.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.config.ConfigApp;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.model.TestSensorHistoryVO;
import cn.velnorex.mobile.install.util.MyActivityManager;
import cn.velnorex.mobile.install.util.StringUtil;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * G-sensor历史列表
 *
 */
public class ActivityTestSensorHistory extends Container {
    private static final String TAG = "ActivityTestSensorHistory";

    private Context mContext;
    private ListView lv_history;
    /**
     * Assigned only by a successful response; row i of the adapter is built from element i, so
     * positions from clicks index straight into it.
     */
    private List<TestSensorHistoryVO> list;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ActivityTestSensorHistory.this;
        
        setContentView(R.layout.activity_install_test_sensor_history);
        MyActivityManager.getInstance().addActivity(this);

        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("G-sensor历史列表");
        
        Button btnBack = (Button) findViewById(R.id.backBtn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });

        lv_history = (ListView) findViewById(R.id.lv_history);
        
        // Sent as the "names" query parameter; the device number comes from the "obdId" preference
        // saved elsewhere.
        String name = getIntent().getStringExtra("name");
        String deviceNo = UtilPreference.getStringValue(ActivityTestSensorHistory.this, "obdId");
        loadDatas(name, deviceNo);
    }

	/**
	 * 加载数据
	 */
	private void loadDatas(String name, String deviceNo) {
		showProgress("正在加载数据,请稍后...");
	    RequestParams params = new RequestParams();
		params.add("deviceNo", deviceNo);
	    params.add("names", name);
		String url = ConfigApp.HC_INSTALL_TEST_SENSOR_HISTORY;
		// Returns at once; the result arrives later in requestListener.
		HttpUtil.get(url, params, requestListener);
	}
	 
    private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
        @Override
        public void success(String response) {
            disShowProgress();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject data = object.getJSONObject("body");
                // A "result" key in the body marks a failed query: its text is shown, and the
                // current list and adapter are left untouched.
                if (data.has("result")) {
                	// 如果查询失败不跳转页面，在原页面显示提示消息
                	showErrorMsg(data.getString("result"));
                } else {
	                String datas = data.getString("results");
	                Gson gson = new Gson();
	                // Gson builds a generic List from the "results" JSON array via the TypeToken;
	                // the callback then walks every element.
	                list = gson.fromJson(datas, new TypeToken<List<TestSensorHistoryVO>>() {}.getType());
	                List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
	                
	                for (TestSensorHistoryVO vo : list) {
	                	Map<String, String> map = new HashMap<String, String>();
	                	map.put("name", vo.getNames());
	                	map.put("time", vo.getTimes());
	                	String speedval = vo.getSpeedval();
	                	// When speedval is blank, no "detail" entry is put, so that row's detail
	                	// view is bound with no text.
	                	if (!StringUtil.isBlank(speedval)) {
	                		// 第3个逗号之前为G值变化量，之后为速度变化值
	                		int poi = StringUtil.getCharacterPosition(speedval, ",", 3);
	                		String change = speedval.substring(0, poi);
	                		String gvalue = speedval.substring(poi+1, speedval.length());
	                		map.put("detail", "G值变化量：" + change + "   速度变化值：" + gvalue);
	                	}
	                	maps.add(map);
	                }
	                SimpleAdapter adapter = new SimpleAdapter(mContext, maps, R.layout.item_install_test_sensor_history, 
	                		new String[]{"name", "time", "detail"}, new int[]{R.id.tv_name, R.id.tv_time, R.id.tv_detail});
	                lv_history.setTag(list);
	                lv_history.setAdapter(adapter);
	                // The click listener is attached only after list is filled, so a tap cannot
	                // reach list before the first successful load.
	                lv_history.setOnItemClickListener(myOnItemClickListener);
                }
            } catch (JSONException e) {
                // Parse errors are only logged; the dialog is already dismissed, and the user sees
                // no message and keeps the old list.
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
  
    private AdapterView.OnItemClickListener  myOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        	// arg2 is the tapped row's position, which equals the index into list.
        	TestSensorHistoryVO vo = list.get(arg2);
            if (vo != null) {
                // 跳转至定位页面
                Intent intent = new Intent(mContext, ActivityTestLocate.class);
                // ActivityTestLocate receives the record's coordinates as the "lon" and "lat"
                // extras.
                intent.putExtra("lon", vo.getLon());
                intent.putExtra("lat", vo.getLat());
                mContext.startActivity(intent);
            }
        }
    };    
}
