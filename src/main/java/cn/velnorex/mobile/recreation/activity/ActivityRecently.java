/*
 * Shows the user's recently played items, reloading them from the server on every resume. onCreate
 * sets the header, wires the back button, registers with MyActivityManager, reads the stored
 * userId and attaches AdapterRecently to the recentlys list. loadData, called from onResume, sends
 * a GET carrying that userId. Its success callback converts the "body" field into RecentlyVO
 * objects, swaps them into the shared list and tells the adapter to redraw. When nothing comes
 * back, a no-data text replaces the list.
 */
package cn.velnorex.mobile.recreation.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.adapter.AdapterRecently;
import cn.velnorex.mobile.recreation.http.HttpUtil;
import cn.velnorex.mobile.recreation.model.RecentlyVO;
import cn.velnorex.mobile.recreation.utils.MyActivityManager;
import cn.velnorex.mobile.recreation.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRecently extends Container{

	private Context mContext;
	private String userId;
	/**
	 * Shared with the adapter created in initView; reloads clear and refill it rather than
	 * assigning a new list, or the adapter would keep showing the old one.
	 */
	private List<RecentlyVO> recentlys = new ArrayList<RecentlyVO>();
	private AdapterRecently adapter;
	private ListView listview;
	private TextView tv_not_data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_recently);
		MyActivityManager.getInstance().addActivity(this);
		
		((TextView)findViewById(R.id.tv_header)).setText("最近播放");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Captured once per activity instance and reused by every reload.
		userId = UtilPreference.getStringValue(mContext, "userId");
		
		// Views and adapter have to exist before the first onResume, whose load callback touches
		// all three.
		initView();
	}
	
	private void initView(){
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		listview = (ListView) findViewById(R.id.listview);
        adapter = new AdapterRecently(mContext, R.layout.item_recently, recentlys);
        listview.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		// Each resume starts a new request, so coming back from playback shows an up-to-date list.
		loadData();
		super.onResume();
	}
	
	private void loadData() {
		showProgress("正在加载数据...");
		String url = "http://media.example/getRecentlyPlayList.do";
		RequestParams params = new RequestParams();
    	params.add("userId", userId);
		HttpUtil.get(url , params , new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					// The array arrives as the string value of "body" and is passed to Gson; if
					// the key is absent, JSONException skips the update below.
					String arrays = json.getString("body");
					Gson gson = new Gson();
					List<RecentlyVO> datas = gson.fromJson(arrays,new TypeToken<List<RecentlyVO>>() {}.getType());
					
					// Two items, say, show the list and hide the placeholder; an empty or null
					// result shows only the placeholder.
					if(datas != null && datas.size() > 0){
						tv_not_data.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}else{
						tv_not_data.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					
					// Reloaded on every resume, so replace the previous items
					recentlys.clear();
					if(datas != null){
						recentlys.addAll(datas);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// Dismissal already happened before parsing, so nothing else needs undoing
					// here.
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				// On failure the previously loaded items remain visible.
				showErrorMsg(error.getMessage());
			}
		});
	}
}
