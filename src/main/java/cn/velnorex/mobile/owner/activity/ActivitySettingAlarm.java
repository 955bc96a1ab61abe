/*
 * Lists the car's alarm types with SMS and phone notification check boxes, and sends each check
 * box change to the server. loadDatas fetches the alarm list for the stored car id, converts the
 * body's results JSON into SettingAlarmVO objects with Gson, and binds them through
 * AdapterSettingAlarm together with onItemCheckedChanged. Each toggle reads the alarm id from its
 * row, picks a command code for that id and calls doRequest with both notification flags. As a
 * result, every request carries the state of both check boxes in the row. deviceNo, userId and
 * carId are read in onCreate, before loadDatas, so they are set before any toggle can reach
 * doRequest.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterSettingAlarm;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.SettingAlarmVO;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingAlarm extends Container {
    private final String TAG = "ActivitySettingAlarm";
    private Context mContext;
    List<SettingAlarmVO> alarmList;
    /**
     * Built when the field is initialized, before onCreate; the adapter calls it with the row view
     * whose box changed.
     */
    private AdapterSettingAlarm.OnAlarmItemCheckedChanged onItemCheckedChanged = new AdapterSettingAlarm.OnAlarmItemCheckedChanged() {
        @Override
        public void onSMSClick(View v, boolean isChecked) {
            // The alarm id is read back from the row's tv_setting_alarm_value text, not from
            // alarmList.
            String id = ((TextView) v.findViewById(R.id.tv_setting_alarm_value)).getText().toString();

            CheckBox cb_alarm_tel = (CheckBox) v.findViewById(R.id.cb_alarm_tel);

            Log.i("命令类型ID", id);
            // parameter and isSetMsg both follow the SMS box, while isSetPhone is the current
            // state of the phone box in the same row. For example, ticking SMS on a row whose
            // phone box is clear sends parameter 1, isSetMsg 1 and isSetPhone 0.
            String parameter = isChecked ? "1" : "0";
            String isSetMsg = isChecked ? "1" : "0";
            String isSetPhone = cb_alarm_tel.isChecked() ? "1" : "0";
            // An id outside the six handled below leaves this empty, and then no request is sent.
            String commandtype = "";
            // Each id has one code here and a parallel code in onTelClick, so a new alarm type
            // must be added to both chains.
            if ("23".equals(id)) {
                commandtype = "osam";
            } else if ("22".equals(id)) {
                commandtype = "dam";
            } else if ("25".equals(id)) {
                commandtype = "isam";
            } else if ("21".equals(id)) {
                commandtype = "lvam";
            } else if ("24".equals(id)) {
                commandtype = "poam";
            } else if ("102".equals(id)) {
                commandtype = "vlam";
            }

            if (!StringUtil.isBlank(commandtype)) {
                doRequest(commandtype, parameter, id, isSetMsg, isSetPhone);
            }
        }

        @Override
        public void onTelClick(View v, boolean isChecked) {
            String id = ((TextView) v.findViewById(R.id.tv_setting_alarm_value)).getText().toString();

            Log.i("命令类型ID", id);
            // This mirrors onSMSClick: parameter and isSetPhone follow the phone box, and isSetMsg
            // is read from the row's SMS box.
            String parameter = isChecked ? "1" : "0";
            CheckBox cb_alarm_sms = (CheckBox) v.findViewById(R.id.cb_alarm_sms);
            String isSetMsg = cb_alarm_sms.isChecked() ? "1" : "0";
            String isSetPhone = isChecked ? "1" : "0";
            String commandtype = "";
            if ("23".equals(id)) {
                commandtype = "osac";
            } else if ("22".equals(id)) {
                commandtype = "dac";
            } else if ("25".equals(id)) {
                commandtype = "isac";
            } else if ("21".equals(id)) {
                commandtype = "lvac";
            } else if ("24".equals(id)) {
                commandtype = "poac";
            } else if ("102".equals(id)) {
                commandtype = "vlac";
            }

            if (!StringUtil.isBlank(commandtype)) {
                doRequest(commandtype, parameter, id, isSetMsg, isSetPhone);
            }
        }
    };
    private ListView lv_alarm;
    /**
     * Filled from preferences in onCreate and sent with every doRequest call.
     */
    String deviceNo, userId, carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_setting_alarm);
        MyActivityManager.getInstance().addActivity(this);

        Intent intent = getIntent();
        TextView tv_top_title = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
        tv_top_title.setText(intent.getStringExtra("title"));

        Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
        userId = UtilPreference.getStringValue(mContext, "userId");
        carId = UtilPreference.getStringValue(mContext, "carId");

        lv_alarm = (ListView) findViewById(com.baidu.navisdk.R.id.bnav_rg_gps);

        loadDatas();
    }

    private void loadDatas() {

        showProgress("正在加载数据，请稍后...");

        RequestParams params = new RequestParams();
        // This local carId shadows the field and is read from preferences again on each load.
        String carId = UtilPreference.getStringValue(mContext, "carId");
        params.add("carId", carId);

        String url = "http://carservice.example/appLoadWarn.do";

        HttpUtil.get(url, params, new HttpUtil.RequestListener() {

            @Override
            public void success(String response) {
                disShowProgress();

                JSONObject data;
                try {
                    data = new JSONObject(response);
                    data = data.getJSONObject("body");

                    if (data.has("results")) {
                        // results is taken as a raw JSON string and parsed by Gson; the TypeToken
                        // supplies the generic List element type that erasure would otherwise
                        // lose.
                        String datas = data.getString("results");

                        Gson gson = new Gson();
                        alarmList = gson.fromJson(datas, new TypeToken<List<SettingAlarmVO>>() {
                        }.getType());

                        // Each load installs a new adapter over the list that was just parsed,
                        // which is also kept in alarmList.
                        lv_alarm.setAdapter(new AdapterSettingAlarm(mContext, alarmList, onItemCheckedChanged));
                    } else if (data.has("result")) {
                        showErrorMsg(data.getString("result"));
                    }
                } catch (JSONException e) {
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
        });
    }

    /**
     * wranId is sent under the key warnId. The reply is parsed as a top-level JSON array, unlike
     * the body object read by loadDatas.
     */
    private void doRequest(String commandtype, String parameter, String wranId, String isSetMsg, String isSetPhone) {

        showProgress("正在设置，请稍后...");

        RequestParams params = new RequestParams();
        params.add("deviceNo", deviceNo);
        params.add("userId", userId);
        params.add("carId", carId);

        params.add("commandtype", commandtype);
        params.add("parameter", parameter);
        params.add("warnId", wranId);
        params.add("isSetMsg", isSetMsg);  // 是否短信通知(1:通知 0:不通知)
        params.add("isSetPhone", isSetPhone);  // 是否电话通知(1:通知 0:不通知)

        String url = "http://carservice.example/appSetWarn.do";
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {

            @Override
            public void success(String response) {
                disShowProgress();

                JSONArray array;
                try {
                    // If the response is not a JSON array, a JSONException is thrown and only
                    // logged.
                    array = new JSONArray(response);
                    if (array != null && array.length() > 0) {
                        JSONObject data = array.getJSONObject(0);
                        if (data.has("reply")) {
                            // Only the first element's reply is shown, and it is shown even when
                            // the setting succeeded.
                            showErrorMsg(data.getString("reply"));
                        }
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "onItemCheckedChanged() Exception: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "onItemCheckedChanged() Exception: " + e.getMessage());
                }
            }

            @Override
            public void failed(Throwable error) {
                // On transport failure, the progress indicator is dismissed and the error's
                // message is shown.
                disShowProgress();
                showErrorMsg(error.getMessage());
            }
        });
    }
}
