/*
 * Shows the current user's collected items in a list that is fetched again from the server each
 * time the screen resumes. onCreate sets up the header and back button, registers the activity
 * with MyActivityManager, reads the stored userId and binds AdapterCollect to the collects list.
 * onResume then calls loadData, which sends a GET with that userId. On success it parses the
 * response's "body" field into CollectVO objects, replaces the list contents and notifies the
 * adapter. An empty or missing result shows the no-data text instead of the list.
 */
package cn.velnorex.mobile.recreation.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.adapter.AdapterCollect;
import cn.velnorex.mobile.recreation.http.HttpUtil;
import cn.velnorex.mobile.recreation.model.CollectVO;
import cn.velnorex.mobile.recreation.utils.MyActivityManager;
import cn.velnorex.mobile.recreation.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCollect extends Container{
	private Context mContext;
	private String userId;
	/**
	 * This same list instance is handed to the adapter in initView, so loadData must change it in
	 * place (clear and addAll) and never reassign it.
	 */
	private List<CollectVO> collects = new ArrayList<CollectVO>();
	private AdapterCollect adapter;
	private ListView listview;
	private TextView tv_not_data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_my_collect);
		MyActivityManager.getInstance().addActivity(this);
		
		((TextView)findViewById(R.id.tv_header)).setText("我的收藏");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Read only once, at creation; every later reload sends this value, so a newly stored
		// userId takes effect only when the activity is created again.
		userId = UtilPreference.getStringValue(mContext, "userId");
		
		// This must run in onCreate, because onResume's loadData callback uses tv_not_data,
		// listview and adapter, and onResume always comes after onCreate.
		initView();
	}
	
	private void initView(){
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		listview = (ListView) findViewById(R.id.listview);
        adapter = new AdapterCollect(mContext, R.layout.item_collect, collects);
        listview.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		// Runs on first display and again on every return to this screen, so the list refreshes
		// each time.
		loadData();
		super.onResume();
	}
	
	private void loadData() {
		showProgress("正在加载数据...");
		String url = "http://media.example/getCollectionList.do";
		RequestParams params = new RequestParams();
    	params.add("userId", userId);
		HttpUtil.get(url , params , new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					// A missing "body" key throws JSONException, which is caught below; the items
					// from the last load then stay on screen.
					String arrays = json.getString("body");
					Gson gson = new Gson();
					List<CollectVO> datas = gson.fromJson(arrays,new TypeToken<List<CollectVO>>() {}.getType());
					
					// For example, 3 items hide the placeholder and show the list, while 0 items
					// or null do the reverse.
					if(datas != null && datas.size() > 0){
						tv_not_data.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}else{
						tv_not_data.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					
					// Reloaded on every resume, so replace the previous items
					collects.clear();
					if(datas != null){
						collects.addAll(datas);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// The progress indicator was already dismissed at the top of success, so a
					// parse failure only logs.
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				// The list keeps whatever it held before the failed request.
				showErrorMsg(error.getMessage());
			}
		});
	}
}
