/*
 * Shows two privacy switches, virtual location and GPS, plus an entry to the car trace screen. On
 * create it reads identifiers from preferences and wires the buttons, then asks the server for the
 * current state; initSelect sets isLonLat and isGps from it and redraws the check images. Each
 * switch click requests the opposite of its flag. doRequest flips the flag, redraws and records
 * the value in SettingDao only when the server's result text reports success. Turning virtual
 * location on first goes through an address search, whose coordinates onActivityResult sends.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.dao.SettingDao;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私设置
 *
 */
public class ActivitySettingPrivacy extends Container implements
        View.OnClickListener {
    private final String TAG = "ActivitySettingPrivacy";
    /**
     * Request code for the address search, matched again in onActivityResult.
     */
    private final static int SEARCH_ADDRESS = 1;
    private Context mContext;
    ImageButton ib_lon_lat;
    ImageButton ib_gps;

    SettingDao dao;
    String deviceNo;
    String carId;
    String userId;
    String custId;

    /**
     * Filled only in onActivityResult from the search result's extras.
     */
    String lon;
    String lat;

    /**
     * 经纬度虚拟定位
     */
    boolean isLonLat = false;
    /**
     * GPS ON / OFF
     */
    boolean isGps = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_setting_privacy);
        MyActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        TextView tv_main_title = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
        tv_main_title.setText(intent.getStringExtra("title"));
        Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
        carId = UtilPreference.getStringValue(mContext, "carId");
        userId = UtilPreference.getStringValue(mContext, "userId");
        custId = UtilPreference.getStringValue(mContext, "custId");
        dao = new SettingDao(mContext);
        initView();
        // Runs after initView because its callback calls changeStatus, which needs the image
        // buttons found there.
        initSettingInfo();
    }

    private void initView() {
        ib_lon_lat = (ImageButton) findViewById(R.id.ib_lon_lat);
        ib_lon_lat.setOnClickListener(this);

        ib_gps = (ImageButton) findViewById(R.id.ib_gps);
        ib_gps.setOnClickListener(this);

        TextView tv_privacy_delete = (TextView) findViewById(R.id.tv_privacy_delete);
        tv_privacy_delete.setOnClickListener(this);
    }

    /**
     * 初始化选择状态
     */
    private void initSettingInfo() {
        RequestParams params = new RequestParams();
        params.add("carId", UtilPreference.getStringValue(mContext, "carId"));

        HttpUtil.post("http://api.example/appGetPersonPrivacyDetail.do", params, initSelect);
    }

    private HttpUtil.RequestListener initSelect = new HttpUtil.RequestListener() {

        @Override
        public void success(String response) {

            try {
                JSONObject res = new JSONObject(response);
                JSONObject body = res.getJSONObject("body");
                // A flag changes only if its key is present, and only the value 1 sets it. For
                // example, closeGPS 0 or 2 leaves isGps false. A missing key keeps the earlier
                // value, which is false on first load.
                if (body.has("privacySet")) {
                    isLonLat = body.getInt("privacySet") == 1;
                }

                if (body.has("closeGPS")) {
                    isGps = body.getInt("closeGPS") == 1;
                }
                // Runs only when parsing succeeded. On a JSON error the images stay as the layout
                // set them.
                changeStatus();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failed(Throwable error) {
            showErrorMsg("初始化失败：" + error.getMessage());
        }
    };

    /**
     * 状态变化改变按钮样式
     */
    private void changeStatus() {
        // The checkbox image marks a true flag and checknull marks a false one.
        if (isLonLat) {// 虚拟定位状态
            ib_lon_lat.setImageResource(R.drawable.checkbox);
        } else {
            ib_lon_lat.setImageResource(R.drawable.checknull);
        }

        if (isGps) {
            ib_gps.setImageResource(R.drawable.checkbox);
        } else {
            ib_gps.setImageResource(R.drawable.checknull);
        }
    }

    @Override
    public void onClick(View v) {
        String strStatue;
        // The status sent is the inverse of isGps, so it is the value the flag takes after
        // success. With isGps false, "1" is sent, and a successful reply sets isGps true. It is
        // computed on every click, but only the GPS case uses it.
        if (!isGps) {
            strStatue = "1";// 关闭状态
        } else {
            strStatue = "0";// 开启状态
        }
        switch (v.getId()) {
            case R.id.ib_lon_lat:
                Log.i("======", "虚拟定位状态" + isLonLat);
                // When virtual location is on, a click turns it off at once. When it is off, the
                // user must first pick a place in ActivitySuggestionSearch.
                if (isLonLat) {
                    doVirtualLocal();
                } else {
                    Intent intent = new Intent(this,
                            ActivitySuggestionSearch.class);
                    startActivityForResult(intent, SEARCH_ADDRESS);
                }
                break;
            case R.id.ib_gps:
                RequestParams params = new RequestParams();
                params.add("carId", carId);
                params.add("userId", userId);
                params.add("statusId", strStatue);
                doRequest("http://api.example/appColseGPS.do", params, "setting_privacy_gps", strStatue);
                break;
            case R.id.tv_privacy_delete:
                // Opens the car trace screen with a true "permission" extra. No request is made
                // here.
                Intent intent = new Intent(this, ActivityCarTrace.class);
                intent.putExtra("permission", true);
                startActivity(intent);
                break;

        }
    }

    private void doRequest(String requestUrl, RequestParams params,
                           final String settingName, final String settingValue) {
        // Progress is shown before the call, and both callbacks hide it.
        showProgress("正在设置，请稍后...");
        HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                disShowProgress();
                JSONObject data;
                try {
                    data = new JSONObject(response).getJSONObject("body");

                    if (data.has("result")) {
                        // Success is recognised only by the result text containing 成功. Any other
                        // text is still shown below but changes no state, and a blank settingName
                        // also skips the update.
                        if (data.getString("result").contains("成功") && !StringUtil.isBlank(settingName)) {// 更改设置内容
                            if (settingName.equals("setting_privacy_gps")) {
                                isGps = !isGps;
                            }
                            if (settingName.equals("setting_privacy_position")) {
                                // This parses as (!isLonLat) == true, which is just !isLonLat, so
                                // it flips the flag as the GPS branch does.
                                isLonLat = !isLonLat == true;
                            }
                            changeStatus();
                            // Records the value that was sent, e.g. "setting_privacy_gps" with
                            // "1". deviceNo is used only for this local record.
                            dao.doCreateOrUpdate(deviceNo, userId, carId, settingName, settingValue);
                        }
                        showErrorMsg(data.getString("result"));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "onCheckedChanged() Exception: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "onCheckedChanged() Exception: " + e.getMessage());
                }
            }

            @Override
            public void failed(Throwable error) {
                disShowProgress();
                showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search sends nothing and leaves isLonLat unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SEARCH_ADDRESS:
                    String lon_lat_flag;
                    if (!isLonLat) {
                        lon_lat_flag = "1";
                    } else {
                        lon_lat_flag = "0";
                    }
                    lon = data.getStringExtra("lon");
                    lat = data.getStringExtra("lat");
                    RequestParams params = new RequestParams();
                    params.add("carId", carId);
                    params.add("userId", userId);
                    params.add("statusId", lon_lat_flag);
                    params.add("lon", lon);
                    params.add("lat", lat);
                    // The params are built first, but the request is skipped if either coordinate
                    // is blank, so no state changes.
                    if (StringUtil.isBlank(lon) || StringUtil.isBlank(lat)) {
                        break;
                    }
                    // This path follows a search started while isLonLat was false, so the flag
                    // here is normally "1", sent with the chosen coordinates.
                    doRequest("http://api.example/appVirtualGPS.do", params, "setting_privacy_position", lon_lat_flag);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 经纬度虚拟定位
     */
    private void doVirtualLocal() {
        String lon_lat_flag;
        // Called only while isLonLat is true, so the flag is "0". Turning off sends no
        // coordinates.
        if (!isLonLat) {
            lon_lat_flag = "1";
        } else {
            lon_lat_flag = "0";
        }
        RequestParams params = new RequestParams();
        params.add("carId", carId);
        params.add("userId", userId);
        params.add("statusId", lon_lat_flag);
        doRequest("http://api.example/appVirtualGPS.do", params, "setting_privacy_position", lon_lat_flag);
    }

}
