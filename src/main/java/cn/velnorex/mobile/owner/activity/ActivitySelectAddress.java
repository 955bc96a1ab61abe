/*
 * Lets the user search for a point of interest in a city on a Baidu map and returns its
 * coordinates and address to the caller as the activity result. The city and keyword fields are
 * filled from preferences, and their values are saved back on each valid search. The search runs
 * through BaiduMapView.interestSearch, whose callback stores lat, lon and selectAddress in fields.
 * OK returns a result only when those coordinates are set, building the intent for one of two
 * classes chosen by the returnType extra. The MapView receives the activity's pause, resume and
 * destroy events.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

public class ActivitySelectAddress extends Container {

    private final String TAG = "ActivitySelectAddress";
    /**
     * All three stay null until the interestSearch callback fills them; OK refuses to return while
     * lon or lat is blank.
     */
    String lon, lat, selectAddress;
    Button btn_OK, btn_search;
    /**
     * 1 targets ActivityRefuelInfo and 2 targets ActivitySettingPrivacy; any other value,
     * including the default 0, makes OK do nothing.
     */
    int returnType = 0;
    private Context mContext;
    private MapView mMapView = null;
    /**
     * Created when the field is initialized; onCreate calls initMap before handing it the layout's
     * MapView.
     */
    private BaiduMapView baiduMap = new BaiduMapView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        MyActivityManager.getInstance().addActivity(this);

        TextView tv_top_title = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
        tv_top_title.setText("选择地址");

        Button btnBack = (Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mContext = this;

        Intent intent = getIntent();
        // Falls back to 0 when the caller did not supply the extra, which disables the OK button's
        // return.
        returnType = intent.getIntExtra("returnType", 0);

        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        // initMap runs with this activity before setMapView receives the MapView found above.
        baiduMap.initMap(this);
        baiduMap.setMapView(mMapView, 16);

        btn_search = (Button) findViewById(cn.velnorex.mobile.chat.R.id.btn_search);
        btn_OK = (Button) findViewById(R.id.btn_OK);
        // One listener serves both buttons and tells them apart by comparing the clicked view with
        // these fields, so both must be assigned before any click.
        btn_search.setOnClickListener(clickListener);
        btn_OK.setOnClickListener(clickListener);

        // 初始化城市名
        EditText et_city = (EditText) findViewById(R.id.et_city);
        String city = UtilPreference.getStringValue(mContext, "city");
        // Only null is skipped; a stored empty string still sets empty text.
        if (city != null) {
            et_city.setText(city);
        }
        // 初始化地址
        EditText et_address = (EditText) findViewById(R.id.et_address);
        String poi = UtilPreference.getStringValue(mContext, "poi");
        if (poi != null) {
            et_address.setText(poi);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // View does not override equals, so this is an identity check against the search
            // button.
            if (btn_search.equals(v)) {
                EditText et_city = (EditText) findViewById(R.id.et_city);
                EditText et_address = (EditText) findViewById(R.id.et_address);

                // The test is an exact match with "", so text made only of spaces passes and
                // reaches the search.
                if (et_city.getText().toString().equals("")) {
                    showErrorMsg("您必需输入城市名（例如：北京）！");
                    et_city.requestFocus();
                } else if (et_address.getText().toString().equals("")) {
                    showErrorMsg("您必需输入兴趣点（例如：加油站）！");
                    et_address.requestFocus();
                } else {
                    // 保存城市名
                    UtilPreference.saveString(mContext, "city", et_city.getText().toString());
                    // 保存地址
                    UtilPreference.saveString(mContext, "poi", et_address.getText().toString());

                    // Results arrive later through mapCallBack.interestSearch; nothing is set
                    // here.
                    baiduMap.interestSearch(et_city.getText().toString(), et_address.getText().toString(), mapCallBack, true);
                }

            } else if (btn_OK.equals(v)) {
                Intent intent = new Intent();
                // The target class is chosen before the coordinate check, so an unsupported
                // returnType returns silently without an error message.
                if (returnType == 1) {
                    intent.setClass(mContext, ActivityRefuelInfo.class);
                } else if (returnType == 2) {
                    intent.setClass(mContext, ActivitySettingPrivacy.class);
                } else {
                    return;
                }
                // Blank lon or lat means no search result has been received yet.
                if (StringUtil.isBlank(lon) || StringUtil.isBlank(lat)) {
                    showErrorMsg("请先点击查看进行定位获取经纬度!");
                    return;
                }
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                intent.putExtra("address", selectAddress);
                ((ActivitySelectAddress) mContext).setResult(RESULT_OK, intent);
                finish();
            }
        }

    };

    /**
     * Only interestSearch does any work; the other callbacks are empty bodies that satisfy the
     * interface.
     */
    private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

        @Override
        public void suggestionSearch(SuggestionResult suggestionresult) throws Exception {
        }

        @Override
        public void carInfo(DevicestatusVO carStatus) throws Exception {
        }

        @Override
        public void address(BDLocation location) throws Exception {
        }

        @Override
        public void interestSearch(PoiResult poiResults, int index) throws Exception {
            // The index comes from BaiduMapView; appending "" turns each value into a string, so a
            // latitude of 39.9 becomes "39.9" and a null address becomes the text null.
            lat = poiResults.getAllPoi().get(index).location.latitude + "";
            lon = poiResults.getAllPoi().get(index).location.longitude + "";
            selectAddress = poiResults.getAllPoi().get(index).address + "";

        }

        @Override
        public void navigationStatus(Boolean isNavi) {
        }

        @Override
        public void telephoneLocation(BDLocation mLocation) {
        }

        @Override
        public void address(ReverseGeoCodeResult locationResult) throws Exception {
        }
    };

    @Override
    protected void onPause() {
        // The map view is paused before super, and it is handled the same way in onResume and
        // onDestroy below.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
