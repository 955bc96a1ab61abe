/*
 * GPS test tab. It reads the stored device and user ids, binds its views, hooks the host
 * activity's refresh view and then loads data. loadDatas fetches the GPS status. requestListener
 * turns the "body" into a TestGpsVO, and initData shows it and keeps it as the tag of ll_lonlat,
 * whose click opens the locate screen with its coordinates. Tapping ll_star runs doCommand;
 * requestListener1 reads the array reply, saves its rows under the "star_datas" preference and
 * shows the "GPS" row's value in tv_star. initView must run before any load, because both
 * callbacks write into the views it binds.
 */
package cn.velnorex.mobile.install.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.activity.ActivityTestLocate;
import cn.velnorex.mobile.install.config.ConfigApp;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.model.TestGpsVO;
import cn.velnorex.mobile.install.util.GsonUtil;
import cn.velnorex.mobile.install.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS检测
 *
 */
public class FragmentTestGps extends AbstractFragment  {
    private static final String TAG = "FragmentTestGps";
    
    /**
     * Bound once in initView; the response callbacks assume they are already set.
     */
    private TextView tv_speed, tv_azimuth, tv_latlon, tv_time, tv_star, tv_gps_mileage; 
    private LinearLayout ll_star, ll_lonlat;
    /**
     * Read from preferences in onActivityCreated and sent as parameters with every request from
     * this tab.
     */
    private String obdId, userId;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		View newsLayout = inflater.inflate(R.layout.fragment_install_test_gps, container, false);
		return newsLayout;
	}
    

	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // 获取 activity 中的刷新按钮
        TextView tv_refresh = (TextView) ((Activity) mContext).findViewById(R.id.tv_common);
        tv_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadDatas();
			}
		});

        // Must run before loadDatas, which sends obdId as deviceNo.
        obdId = UtilPreference.getStringValue(mContext, "obdId");  
        userId = UtilPreference.getStringValue(mContext, "userId");
        
        initView();
		loadDatas();
    }
 
    private void initView() {
        tv_speed = findTextViewById(R.id.tv_speed);
        tv_azimuth = findTextViewById(R.id.tv_azimuth);
        tv_latlon = findTextViewById(R.id.tv_latlon);
        tv_time = findTextViewById(R.id.tv_time);
        tv_star = findTextViewById(R.id.tv_star);
        tv_gps_mileage = findTextViewById(R.id.tv_gps_mileage);
        
        ll_lonlat = findLayoutById(R.id.ll_lonlat);
        ll_lonlat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		        // The tag is set by initData, so it stays null until the first successful load.
		        TestGpsVO vo = (TestGpsVO) v.getTag();
		        // 数据尚未加载
		        if (vo == null) {
		        	return;
		        }
		        Intent intent = new Intent(mContext, ActivityTestLocate.class);
		        intent.putExtra("lon", vo.getLon());
		        intent.putExtra("lat", vo.getLat());
		        mContext.startActivity(intent);
			}
		});

        ll_star = findLayoutById(R.id.ll_star);
        ll_star.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommand();
			}
		});
    }
    
    /**
     * Fills everything except tv_star, which is set only by the command reply in requestListener1.
     */
    private void initData(TestGpsVO vo) {
    	tv_speed.setText(vo.getSpeed());
    	tv_azimuth.setText(vo.getAzimuth());
    	tv_latlon.setText("点击查看地址");
    	// Keeps the whole VO so a later tap can pass its lon and lat without another request.
    	ll_lonlat.setTag(vo);
    	tv_time.setText(vo.getTimes());
    	tv_gps_mileage.setText(vo.getMileage());
    }
    
	/**
	 * 加载数据
	 */
	private void loadDatas() {
		showProgress("正在加载数据,请稍后...");
	    RequestParams params = new RequestParams();
		params.add("deviceNo", obdId);
		String url = ConfigApp.HC_INSTALL_TEST_GPS;
		// Asynchronous; the reply is handled by requestListener.
		HttpUtil.get(url, params, requestListener);
	}
	 
    private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
        @Override
        public void success(String response) {
            disShowProgress();
            try {
                JSONObject object = new JSONObject(response);
                String datas = object.getString("body");
                // The "body" value is read as a string and parsed again with Gson into the typed
                // object.
                TestGpsVO vo = GsonUtil.getInstance().convertJsonStringToObject(datas, TestGpsVO.class);
                initData(vo);
            } catch (JSONException e) {
                // Failures are only logged, so the screen keeps whatever values it showed before.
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
	 * OBD指令下达
	 */
	private void doCommand() {
	    RequestParams params = new RequestParams();
	    // The same fixed command type is sent from the GSM tab; only the row key read from the
	    // reply differs.
	    params.add("commandtype", "cxzt");
		params.add("userId", userId);
		params.add("deviceNo", obdId);
		
		showProgress("此操作需要与终端通讯,请您耐心等待30—60秒.");
		Window window = progress.getWindow(); //得到对话框的窗口
		WindowManager.LayoutParams wl = window.getAttributes();
		// alpha 1.0 keeps the dialog fully opaque, and dimAmount 0.0 leaves the screen behind it
		// undimmed during the long wait.
		wl.alpha = 1.0f; //设置透明度
		wl.dimAmount = 0.0f; //设置黑暗度
		window.setAttributes(wl);
		String url = ConfigApp.HC_INSTALL_OBD_COMMAND;   
		// A separate listener is needed because this reply is a JSON array, not an object with a
		// "body".
		HttpUtil.get(url, params, requestListener1);
	}
	
    private HttpUtil.RequestListener requestListener1 = new HttpUtil.RequestListener() {
        @Override
        public void success(String response) {
            disShowProgress();
            try {
                JSONArray objects = new JSONArray(response);
                // Only the first array element is read; an empty array throws and is logged.
                JSONObject result = objects.getJSONObject(0);
                // A missing resultFlag, or any value other than "1", shows the "reply" text as the
                // error.
                if (result.has("resultFlag")) {
					if (result.getString("resultFlag").equals("1")) {
						JSONObject data = result.getJSONObject("reply");
						JSONArray array = data.getJSONArray("rows");
						// Saves the raw rows text under "star_datas", replacing any earlier value,
						// including one saved by the GSM tab.
						UtilPreference.saveString(mContext, "star_datas", data.getString("rows"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObj = array.getJSONObject(i);
							// For rows [{"key":"GSM","value":"20"},{"key":"GPS","value":"8"}],
							// tv_star shows "8"; if several rows have the key GPS, the last one
							// wins.
							if (jsonObj.getString("key").equals("GPS")) {
								tv_star.setText(jsonObj.getString("value"));
							}
						}
					} else {
						showErrorMsg(result.getString("reply"));
					}

				} else {
					showErrorMsg(result.getString("reply"));
				}
            } catch (JSONException e) {
                Log.e(TAG, "doCommand() Exception: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "doCommand() Exception: " + e.getMessage());
            }
        }

        @Override
        public void failed(Throwable error) {
            disShowProgress();
            showErrorMsg(error.getMessage());
        }
    };	
}
