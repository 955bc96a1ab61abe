/*
 * Shows the car's repair appointment records in a list, fetched from the server for the car id
 * stored in preferences and optionally filtered by text typed into a search box. onCreate wires
 * the back and search buttons and starts an unfiltered load. loadData builds the query and passes
 * the shared requestListener to HttpUtil.get. The listener's success callback turns the response
 * body into rows for a SimpleAdapter, or shows the no-data text view instead. carId is read once
 * in onCreate and reused by every later search, so it is set before the first loadData call.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.baidu.navisdk.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRepairAppointment extends Container {

    private final String TAG = "ActivityRepairAppointment";
    ListView lv_repair;
    /**
     * Cached car id from preferences; every search reuses it rather than reading preferences
     * again.
     */
    String carId;
    EditText et_content;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(cn.velnorex.mengcheshang.R.layout.activity_repair_appointment);
        MyActivityManager.getInstance().addActivity(this);

        Button btnBack = (Button) findViewById(R.id.bnav_rg_remain_total_dist);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lv_repair = (ListView) findViewById(cn.velnorex.mengcheshang.R.id.lv_repair);
        // Must be assigned before the initial loadData call below, because that call reads this
        // field.
        carId = UtilPreference.getStringValue(mContext, "carId");

        et_content = (EditText) findViewById(cn.velnorex.mengcheshang.R.id.et_content);
        Button btn_search = (Button) findViewById(cn.velnorex.mobile.chat.R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on unchanged; loadData decides whether it counts as a
                // filter.
                String content = et_content.getText().toString();
                loadData(content);
            }
        });

        // Empty content makes loadData leave out the mname parameter, so the first load lists
        // every record for the car.
        String content = "";
        loadData(content);
    }

    /**
     * 加载数据
     */
    private void loadData(String content) {
        RequestParams params = new RequestParams();
        params.add("carId", carId);
        // When StringUtil.isBlank reports the text as blank, only carId is sent, so clearing the
        // box and searching again brings back the unfiltered list.
        if (!StringUtil.isBlank(content)) {
            params.add("mname", content);
        }

        String url = "http://carservice.example/appQOrders.do";

        // Both listener callbacks dismiss this progress indicator, whether the request succeeds or
        // fails.
        showProgress("正在加载数据，请稍后...");
        HttpUtil.get(url, params, requestListener);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate first
     * calls loadData; all loads share this one instance.
     */
    private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

        @Override
        public void success(String response) {
            disShowProgress();
            JSONObject obj = null;
            try {
                obj = new JSONObject(response);
                // Everything below reads from the body object; if body is missing, a JSONException
                // is thrown and only logged, so the views stay as they were.
                obj = obj.getJSONObject("body");

                TextView tv_not_data = (TextView) findViewById(R.id.bnav_rg_ic_satelite_num);
                // results is checked before result; if the body has neither key, neither view's
                // visibility changes.
                if (obj.has("results")) {

                    // The list is made visible before the array length is checked; the else branch
                    // below switches back to the no-data text when the array is empty.
                    lv_repair.setVisibility(View.VISIBLE);
                    tv_not_data.setVisibility(View.GONE);

                    JSONArray array = obj.getJSONArray("results");
                    if (array != null && array.length() > 0) {
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();

                            // Each row map holds exactly the two keys named in the adapter's from
                            // array; applyTime is reformatted with this pattern before display.
                            String time = StringUtil.getDateForFormat(data.getString("applyTime"), "yyyy-MM-dd HH:mm:ss");
                            map.put("applyTime", time);
                            map.put("contentes", data.getString("contentes"));
                            list.add(map);
                        }

                        // The from and to arrays are paired by index: applyTime goes to
                        // tv_repair_time and contentes to tv_repair_content. Each load sets a new
                        // adapter, replacing the previous rows.
                        SimpleAdapter adapter = new SimpleAdapter(mContext, list, cn.velnorex.mengcheshang.R.layout.item_repair_appointment, new String[]{"applyTime", "contentes"}, new int[]{cn.velnorex.mengcheshang.R.id.tv_repair_time, cn.velnorex.mengcheshang.R.id.tv_repair_content});
                        lv_repair.setAdapter(adapter);
                    } else {
                        lv_repair.setVisibility(View.GONE);
                        tv_not_data.setVisibility(View.VISIBLE);
                    }
                } else if (obj.has("result")) {
                    // Shows the server's message and hides the list.
                    showErrorMsg(obj.getString("result"));
                    lv_repair.setVisibility(View.GONE);
                    tv_not_data.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                // Parse failures are only logged; the progress indicator was already dismissed at
                // the top of this method.
                Log.e(TAG, "loadData() Exception: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "loadData() Exception: " + e.getMessage());
            }

        }

        @Override
        public void failed(Throwable error) {
            disShowProgress();
            showErrorMsg(error.getMessage());
        }
    };
}
