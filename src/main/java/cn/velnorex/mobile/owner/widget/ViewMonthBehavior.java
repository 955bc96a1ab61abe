/*
 * Shows a month's driving-behavior list for the stored car, and reloads whenever a month is picked
 * in the embedded ViewSelectDate. loadData sets the owning FragmentInformationPage to loading and
 * sends the car id and date through HttpUtil.getVirtual. The shared listener then sets the
 * complete or failed state and either fills the list from results or shows the server's result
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
 * 月驾驶行为*/
@SuppressLint("InflateParams")
public class ViewMonthBehavior extends LinearLayout {

	private final String TAG="ViewMonthBehavior";
	
	private Context mContext;
	
	/**
	 * Set only by the two-argument constructor, which also inflates the layout. loadData and the
	 * listener cast it to FragmentInformationPage.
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
	
	public ViewMonthBehavior(Context context) {
		super(context);
		mContext=context;
	}
	
	public ViewMonthBehavior(Context context,Fragment fragment) {
		super(context);		
		mContext=context;
		this.fragment=fragment;		
		
		View view=LayoutInflater.from(mContext).inflate(R.layout.view_month_behavior, null);
		
		view_loading=(LinearLayout)view.findViewById(R.id.view_loading);
		lv_behavior=(ListView)view.findViewById(R.id.lvBehavior);
		
		//选择日期控件
		LinearLayout ll_select_date=(LinearLayout)view.findViewById(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num_text);
		// Built with false, true where the day view passes true, true; each pick reaches loadData
		// through onSelectDate.
		ll_select_date.addView(new ViewSelectDate(mContext, onSelectDate, false, true));
		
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
				if(result.has("results")) { 
					
					JSONArray list = result.getJSONArray("results");
					// An empty array clears the prior adapter, so the previous month's rows
					// are not shown.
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
		
		int vType=2;
		
		String url="http://server.example/appMonthData.do";
		
		//请求参数
		RequestParams params=new RequestParams();
		params.add("carId", carId);
		params.add("rq", date);
		
		HttpUtil.getVirtual(mContext, vType, url, params, listener);
	}
}
