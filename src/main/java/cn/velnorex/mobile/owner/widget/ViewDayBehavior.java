/*
 * Shows one day's driving-behavior list for the stored car, and reloads whenever a date is picked
 * in the embedded ViewSelectDate. loadData puts the owning FragmentInformationPage into its
 * loading state and sends the car id and date through HttpUtil.getVirtual. The shared listener
 * then sets the complete or failed state and either fills the list or shows the server's error
 * text.
 */
package cn.velnorex.mobile.owner.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.adapter.BehaviorAdapter;
import cn.velnorex.mobile.owner.fragment.FragmentInformationPage;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日驾驶行为*/
@SuppressLint("InflateParams")
public class ViewDayBehavior extends LinearLayout {

	private final String TAG="ViewDayBehavior";
	
	private Context mContext;
	
	/**
	 * Set only by the two-argument constructor, which also inflates the layout. loadData and the
	 * listener cast it to FragmentInformationPage, so they need that constructor.
	 */
	private Fragment fragment;
	
	private LinearLayout view_loading;
	
	private ListView lv_behavior;
	
	/**
	 * Codes for viewSwitch: loadData sends 1, success sends 2 and failed sends 3.
	 */
	private static final int DATA_LOAD_ING=1;   //加载中
	private static final int DATA_LOAD_COMPLETE=2;  //加载完成
	private static final int DATA_LOAD_FAIL=3; //加载失败
	
	public ViewDayBehavior(Context context) {
		super(context);
		mContext=context;
	}
	
	public ViewDayBehavior(Context context,Fragment fragment) {
		super(context);		
		mContext=context;
		this.fragment=fragment;		
		
		View view=LayoutInflater.from(mContext).inflate(R.layout.view_day_behavior, null);
		
		view_loading=(LinearLayout)view.findViewById(R.id.view_loading);
		lv_behavior=(ListView)view.findViewById(R.id.lvBehavior);
		
		
		// Each date chosen in this picker reaches loadData through onSelectDate.
		LinearLayout ll_select_date=(LinearLayout)view.findViewById(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num_text);
		//添加自定义选择日期控件
		ll_select_date.addView(new ViewSelectDate(mContext,onSelectDate,true,true));
		
		addView(view);
	}
	
	private ViewSelectDate.OnSelectDate onSelectDate=new ViewSelectDate.OnSelectDate() {
		
		@Override
		public void reloadDatas(String selectDate) {
			loadData(selectDate);
		}
	};
	
	private HttpUtil.RequestListener listener=new HttpUtil.RequestListener() {
		
		// The complete state is set before parsing, so malformed JSON still ends loading while the
		// list keeps its previous adapter.
		@Override
		public void success(String response) {

			((FragmentInformationPage)fragment).viewSwitch(view_loading, lv_behavior, DATA_LOAD_COMPLETE);
			
			try{
				JSONObject result = new JSONObject(response);
				
				// results is checked first, so a body with both keys shows data and no error; with
				// neither key only the load state changes.
				if (result.has("results")) {  //有数据时显示
					
					JSONArray list = result.getJSONArray("results");
					// An empty array clears the list, so no rows from the last date stay
					// visible.
					if (list!=null && list.length() > 0) {
						lv_behavior.setAdapter(new BehaviorAdapter(mContext, list));						
					} else {
						lv_behavior.setAdapter(null);
					}
				} else if(result.has("result")){

					((ActivityHome)mContext).showErrorMsg(result.getString("result"));

				}
					
			} catch (JSONException e) {
				// Parse errors and other failures, such as mContext not being an ActivityHome, are
				// only logged.
				Log.e(TAG, "loadData() Exception: "+e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "loadData() Exception: "+e.getMessage());
			}
		}
		
		@Override
		public void failed(Throwable error) {
			((FragmentInformationPage)fragment).viewSwitch(view_loading, lv_behavior, DATA_LOAD_FAIL);
		}
	};
	
	/**
	 * 加载数据
	 * @param date 请求日期*/
	public void loadData(String date){	
		
		((FragmentInformationPage)fragment).viewSwitch(view_loading, lv_behavior, DATA_LOAD_ING);
		
		String carId=UtilPreference.getStringValue(mContext, "carId");
		
		int vType=3;
		
		String url="http://server.example/appDayData.do";
		
		//请求参数
		RequestParams params=new RequestParams();
		params.add("carId", carId);
		params.add("rq", date);
		
		HttpUtil.getVirtual(mContext, vType, url, params, listener);
	}
}
