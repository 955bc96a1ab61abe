/*
 * Collects one refuel record (amount, fuel type, time and an optional picked address with
 * coordinates) and sends it to the server together with the car, device and customer IDs read from
 * preferences. onCreate sets up the title and back view, then initData loads the IDs and initView
 * binds the inputs. Taps go through onClick to doSave, to an address picker whose result
 * onActivityResult writes into lon, lat and the address label, or to resetting the time. doSave
 * checks the amount, then the fuel type, before sending a GET request whose shared listener shows
 * the server's message and closes the screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.SpinnerAdapter;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRefuelInfo extends Container implements View.OnClickListener{

    private final String TAG = "ActivityRefuelInfo";
    /**
     * Read from preferences once in initData and added unchanged to every save request.
     */
    private String carId, deviceNo, custId;
    private Context mContext;

    // 搜索位置
    private static final int SEARCH_ADDRESS = 0;

    private TextView tv_address, tv_time;
    private EditText et_oil;
    private Spinner sp_oil_type;
    private SpinnerAdapter oilAdapter;
    /**
     * Only onActivityResult fills these, after an address pick; until then they are null when
     * doSave passes them to params.add.
     */
    private String lon, lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_refuel_info);
        MyActivityManager.getInstance().addActivity(ActivityRefuelInfo.this);

        TextView tv_title = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
        tv_title.setText("加油管理");

        View back = findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initData();
        initView();
    }
    private void initData() {
        carId = UtilPreference.getStringValue(ActivityRefuelInfo.this, "carId");
        deviceNo = UtilPreference.getStringValue(ActivityRefuelInfo.this, "deviceNo");
        custId = UtilPreference.getStringValue(ActivityRefuelInfo.this, "custId");

    }

    private void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        // Preset to the current time in the same pattern onClick uses; whatever text the label
        // holds is what doSave sends as "time".
        String current = StringUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        tv_time.setText(current);
        tv_time.setOnClickListener(this);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);

        et_oil = (EditText) findViewById(R.id.et_oil);
        sp_oil_type = (Spinner) findViewById(R.id.sp_oil_type);
        String[] oil_type = getResources().getStringArray(com.baidu.navisdk.R.array.oil_type);
        // The adapter binds the string array to the spinner; doSave reads the chosen entry back
        // through getSelectItemId.
        oilAdapter = new SpinnerAdapter(mContext, sp_oil_type, oil_type);
        Button btn_save = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_scale_indicator);
        btn_save.setOnClickListener(this);
    }

    /**
     * Shared by every doSave request; both callbacks dismiss the progress dialog that doSave shows
     * before sending.
     */
    private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

        @Override
        public void success(String response) {
            disShowProgress();
            try {
                JSONObject json = new JSONObject(response);
                JSONObject json1 = json.getJSONObject("body");
                // If the body has a "result" field, the server's text is shown; if not, the save
                // is reported as successful.
                if (json1.has("result")) {
                    String result = json1.getString("result");
                    showErrorMsg(result);
                } else {
                    showErrorMsg("保存成功");
                }
                // Runs after either branch, so the screen closes even when the server returned a
                // result message; a parse failure jumps to the catch blocks and leaves the screen
                // open.
                onBackPressed();

            } catch (JSONException e) {
                Log.e(TAG, "doSave() Exception: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "doSave() Exception: " + e.getMessage());
            }
        }

        @Override
        public void failed(Throwable error) {
            disShowProgress();
            showErrorMsg(error.getMessage());
        }
    };

    /**
     * 保存
     */
    private void doSave() {
        // The parameters are built before validation and are simply dropped if a check fails.
        RequestParams params = new RequestParams();
        params.add("carId", carId);
        params.add("deviceNo", deviceNo);
        params.add("custId", custId);
        //加油量
        String oil = et_oil.getText().toString();
        // A blank amount stops the save with an inline error; the fuel type is checked only after
        // the amount passes.
        if (StringUtil.isBlank(oil)) {
            et_oil.setError("加油量不能为空");
            et_oil.requestFocus();
        } else {
            params.add("oil", oil);
            //油类型
            if (!StringUtil.isBlank(oilAdapter.getSelectItemId())) {
                String id = oilAdapter.getSelectItemId();
                params.add("oilType", id);

                String time = tv_time.getText().toString();
                params.add("time", time);
                String address = tv_address.getText().toString();
                // The label text "当前位置" is never sent as an address, so "address" is included only
                // after the user has picked a place.
                if (!"当前位置".equals(address)) {
                    params.add("address", address);
                }
                params.add("lon", lon);
                params.add("lat", lat);

                showProgress("正在保存，请稍后...");
                String url = "http://app.carservice.example/appOilManage.do";
                HttpUtil.get(url, params, requestListener);

            } else {
                showErrorMsg("油品不能为空");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.baidu.navisdk.R.id.bnav_rg_scale_indicator: // 保存
                doSave();
                break;
            case R.id.tv_address: // 搜索位置
                Intent intent_tosearch = new Intent(ActivityRefuelInfo.this, ActivitySelectAddress.class);
                intent_tosearch.putExtra("returnType", 1);
                // The request code SEARCH_ADDRESS lets onActivityResult recognise the picker's
                // reply.
                startActivityForResult(intent_tosearch, SEARCH_ADDRESS);
                break;
            case R.id.tv_time: //选择时间
                // Tapping the time does not open a picker; it only resets the label to the current
                // moment.
                String current = StringUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                tv_time.setText(current);
                break;

            default:
                break;
        }
    }

    // 监听回传数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier address and coordinates as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SEARCH_ADDRESS: // 搜索位置
                    lon = data.getStringExtra("lon");
                    lat = data.getStringExtra("lat");
                    tv_address.setText(data.getStringExtra("address"));
                    break;
            }
        }
    }
}
