/*
 * Shows the user's reservation records in a paged list that loads more when pulled up, and lets a
 * returning screen mark one order as evaluated. onCreate binds an AdapterOrderRecord to
 * orderRecords and then requests page 1. Each pull from the bottom increments page and posts
 * another request, and the response is appended to that same list. A failed request decrements
 * page, so the next pull retries the same page. Leaving the screen returns result code 200 with a
 * reload flag.
 */
package cn.velnorex.mobile.carservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.velnorex.mobile.carservice.adapter.AdapterOrderRecord;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.OrderRecordVO;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约记录
 */
public class ActivityReserveList extends Container {

	protected static final String TAG = "预约记录";
	
	private ListView mListView;
	private AdapterOrderRecord adapter_FindBranch;
    /**
     * The adapter holds this list from initAdapter onward, so it must stay the same instance;
     * pages are only appended to it, never cleared.
     */
    private List<OrderRecordVO> orderRecords = new ArrayList<OrderRecordVO>();
    /**
     * One-based page sent with each request; a pull raises it before the request and a failure
     * undoes that, so a failed pull from 1 to 2 drops back to 1.
     */
    private int page = 1;
    private int total = 0;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_list);

		// Runs before initViews, so mContext has to be set inside it as well.
		initAdapter();//加载adapter
		initViews();
		loadDatas();
	}

	/**
	* 加载数据
	 */
	private void loadDatas() {

		// parse handles the body on success; on failure the pull indicator is stopped so the list
		// can be pulled again.
		HttpUtil.post("http://www.autoshop.example/api/app/server//loadCarMaintainBusiServiceList.php", params(), new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				Log.d(TAG, response);
				parse(response);
				
			}
			
			@Override
			public void failed(Throwable error) {
				page--;
				PullToRefreshListView mListView = (PullToRefreshListView)findViewById(R.id.listview);
				mListView.onRefreshComplete();
			}
		});
	}
	
	/**
	* 请求参数
	* @return RequestParams 
	 */
	private RequestParams params() {
	    
	    RequestParams params = new RequestParams();
	    
	    params.add("userId", UtilPreference.getStringValue(mContext,"userId"));
	    params.add("carId", UtilPreference.getStringValue(mContext,"carId"));
	    // Fixed page size of two, so page 3 asks for about records five and six.
	    params.add("rows", "2");
	    params.add("page", String.valueOf(page));
	    params.add("username", UtilPreference.getStringValue(mContext,"userName"));
	    
		return params;
	}

	/**
	 * 数据解析
	 * @param json
	 */
	private void parse(String json) {

		try {
			Gson gson = new Gson();

			JSONObject jsonObj = new JSONObject(json);
			
			String rows = jsonObj.getString("rows");
			
			// total changes only when the server sends a positive value; a missing or zero total
			// keeps the previous one.
			if(jsonObj.has("total") && jsonObj.getInt("total")>0){
				total = jsonObj.getInt("total");
			}
			
			List<OrderRecordVO> datas = gson.fromJson(rows, new TypeToken<List<OrderRecordVO>>(){}.getType());
			orderRecords.addAll(datas);
			adapter_FindBranch.notifyDataSetChanged();

			PullToRefreshListView mListView = (PullToRefreshListView)findViewById(R.id.listview);
			// Ends the pull indicator only after rows are appended; a JSONException skips this
			// step.
			mListView.onRefreshComplete();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		
		mContext = this;
		PullToRefreshListView mListView = (PullToRefreshListView)findViewById(R.id.listview);
		
		adapter_FindBranch = new AdapterOrderRecord(mContext,orderRecords);
		mListView.setAdapter(adapter_FindBranch);
        
        // Only pulling up at the end of the list loads more; there is no pull-down reset.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
                page++;
				loadDatas();
			}
        });
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void comeBack(View v) {
		
		onBackPressed();
	}
	
	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		Log.d(TAG, "返回");
		// Returns code 200 with reload=true before finishing, so the caller can refresh when it
		// resumes.
		setResult(200,new Intent().putExtra("reload", true));
		
		super.onBackPressed();
	}
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		mContext = this;
		textView(R.id.tv_header).setText("预约记录");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    
	    // requestCode is compared with each record's ORDER_ID parsed as an int; the first match
	    // gets EVA_TYPE "1" and the scan stops.
	    if(resultCode > 0){
	    
	    	// requestCode 为订单ID，标记该订单已评价
    	    int nSize = orderRecords.size();
    	    for( int i =0; i<nSize; i++){
    	        OrderRecordVO obj = orderRecords.get(i);
    	        
    	        int orderID = Integer.parseInt(obj.getORDER_ID());
    	        if(orderID == requestCode){
    	        	obj.setEVA_TYPE("1");
    	        	adapter_FindBranch.notifyDataSetChanged();
					break ;
    	        }
    	    }
	    }
	}
}
