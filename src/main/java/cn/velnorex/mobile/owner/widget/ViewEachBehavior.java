/*
 * Shows the current batch's driving-behavior records for a picked date, parsed with Gson into
 * BehaviorEachReportVO rows. A date chosen in the embedded ViewSelectDate calls loadData, which
 * sets the owning FragmentInformationPage to loading and sends the stored car id and date through
 * HttpUtil.getVirtual. The shared listener sets the complete or failed state. It then fills the
 * list, swaps in a no-data text, or passes the server's result text to ActivityHome.showErrorMsg.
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
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.adapter.BehaviorEachAdapter;
import cn.velnorex.mobile.owner.fragment.FragmentInformationPage;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.BehaviorEachReportVO;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前批次驾驶行为*/
@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class ViewEachBehavior extends LinearLayout {

	private final String TAG="ViewEachBehavior";
	
	private Context mContext;
	
	// Set only by the two-argument constructor, which also inflates the layout. loadData and the
	// listener cast it to FragmentInformationPage.
	private Fragment fragment;
	
	private LinearLayout view_loading;
	
	private ListView lv_behavior;
	
	// Shown in place of the list when the parsed results list is empty.
	private TextView tv_not_data;
	
	// Codes for viewSwitch: loadData sends 1, success sends 2 and failed sends 3.
	private static final int DATA_LOAD_ING=1;   //加载中
	private static final int DATA_LOAD_COMPLETE=2;  //加载完成
	private static final int DATA_LOAD_FAIL=3; //加载失败
	
	public ViewEachBehavior(Context context) {
		super(context);
		mContext=context;
	}
	
	public ViewEachBehavior(Context context,Fragment fragment) {
		super(context);		
		mContext=context;
		this.fragment=fragment;		
		
		View view=LayoutInflater.from(mContext).inflate(R.layout.view_each_behavior, null);
		
		view_loading=(LinearLayout)view.findViewById(R.id.view_loading);
		lv_behavior=(ListView)view.findViewById(R.id.lvBehavior);
		tv_not_data=(TextView)view.findViewById(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num);
		
		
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
		
		// The complete state is set before parsing, so a malformed reply still ends loading and
		// leaves the list unchanged.
		@Override
		public void success(String response) {

			((FragmentInformationPage)fragment).viewSwitch(view_loading, lv_behavior, DATA_LOAD_COMPLETE);
			
			try{
				// Unlike the day and month views, the payload sits under body; a missing body
				// throws JSONException, which is only logged.
				JSONObject obj= (new JSONObject(response)).getJSONObject("body");
				if(obj.has("results")) {  //有数据时显示
					
					Gson gson=new Gson();
					// results is read back as a JSON string and handed to Gson with a
					// List<BehaviorEachReportVO> type token, so an array of two objects becomes a
					// two-item list.
					String datas=obj.getString("results");
					
					Type type = new TypeToken<List<BehaviorEachReportVO>>() {}.getType();
					List<BehaviorEachReportVO> list = gson.fromJson(datas, type);
					if (list!=null && list.size() > 0) {
						lv_behavior.setVisibility(View.VISIBLE);
						tv_not_data.setVisibility(View.GONE);
						lv_behavior.setAdapter(new BehaviorEachAdapter(mContext, list));
					} else {
						// An empty list only hides the ListView; its old adapter stays set but
						// unseen.
						lv_behavior.setVisibility(View.GONE);
						tv_not_data.setVisibility(View.VISIBLE);
					}
				} else if(obj.has("result")){
					((ActivityHome)mContext).showErrorMsg(obj.getString("result"));
				}
					
			} catch (JSONException e) {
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
		
		int vType=4;
		
		String url="http://server.example/appCurrentData.do";
		
		//请求参数
		RequestParams params=new RequestParams();
		params.add("carId", carId);
		params.add("rq", date);
		
		HttpUtil.getVirtual(mContext, vType, url, params, listener);
	}
}
