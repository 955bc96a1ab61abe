/*
 * Lists the evaluations of one service at one branch and pages through them as the user pulls up
 * from the bottom. The branch and service come from the busiId and serviceId intent extras. Each
 * request sends these along with the page number and a fixed page size of two. Responses are
 * appended to the list held by the adapter, and the header shows the server's total. A failed
 * request rolls page back, stops the spinner and shows a toast.
 */
package cn.velnorex.mobile.carservice.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mobile.carservice.adapter.AdapterSiteEvaluate;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.FindBranchEvaluateVO;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网点评价
 */
public class ActivitySiteEvaluate extends Container {
	
	private static final String TAG = "网点评价";
	private BaseAdapter mBaseAdapter;
	
	/**
	 * One-based page, raised before each pull request and lowered when the request fails, so the
	 * next pull asks for the same page again.
	 */
	private int page = 1;
    /**
     * Shown as 全部(n); stays 0 until a response carries a positive total.
     */
    private int total = 0;

	private List<FindBranchEvaluateVO> FindBranchEvaluateVOs = new ArrayList<FindBranchEvaluateVO>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_evaluate);
		
		// initViews sets mContext, which initAdapter passes to the adapter, so this order is
		// required.
		initViews();
		initAdapter();
		loadDatas(page);
	}
	
	/**
	 * 加载网点评价数据
	 * @param p 页码
	 */
	private void loadDatas(int p) {

		RequestParams params = new RequestParams();
		// Both extras are read from getExtras() with no fallback, so the starting intent must
		// carry a bundle.
		params.add("busiId", getIntent().getExtras().getString("busiId"));
		params.add("serviceId", getIntent().getExtras().getString("serviceId"));
		params.add("page", String.valueOf(p));
		params.add("rows", "2");

		HttpUtil.post("http://www.autoshop.example/api/app/server//loadBusiServiceEvaList.php", params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {

				parseDatas(response);
			}
			
			@Override
			public void failed(Throwable error) {
				Log.e(TAG, "load failed", error);
				page--;
				PullToRefreshListView mListView = (PullToRefreshListView)findViewById(R.id.listview);
				mListView.onRefreshComplete();
				Toast.makeText(ActivitySiteEvaluate.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 数据解析
	 * @param json
	 */
	protected void parseDatas(String json) {
		Log.d(TAG, json);
		try {

			Gson gson = new Gson();

			JSONObject jsonObj = new JSONObject(json);
			
			String rows = jsonObj.getString("rows");
			if(jsonObj.has("total") && jsonObj.getInt("total")>0){
				total = jsonObj.getInt("total");
			}

			TextView amountTextView = (TextView)findViewById(R.id.amount);
			// With a total of 7 the header reads 全部(7); it is set before the rows are parsed, so
			// it updates even when parsing the rows then fails.
			String amountText = String.format("全部(%d)",total);
			amountTextView.setText(amountText);
			
			List<FindBranchEvaluateVO> datas = gson.fromJson(rows, new TypeToken<List<FindBranchEvaluateVO>>(){}.getType());
			FindBranchEvaluateVOs.addAll(datas);
			mBaseAdapter.notifyDataSetChanged();
			
			PullToRefreshListView mListView = (PullToRefreshListView)findViewById(R.id.listview);
			// Because this is inside the try, a JsonSyntaxException or JSONException leaves the
			// refresh indicator running.
			mListView.onRefreshComplete();
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		mContext = this;
		textView(R.id.tv_header).setText("网点评价");
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		
		PullToRefreshListView mListView = (PullToRefreshListView)findViewById(R.id.listview);
		mBaseAdapter = new AdapterSiteEvaluate(mContext, FindBranchEvaluateVOs);
        
		mListView.setAdapter(mBaseAdapter);
        
		// Loading is triggered only by pulling from the end of the list.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
				loadDatas(page);
			}
		});
	}
 
	/**
	 * 返回
	 * @param v
	 */
	public void comeBack(View v) {
		
		// Finishes without setting a result, so the caller receives no data back.
		finish();
	}
	
}
