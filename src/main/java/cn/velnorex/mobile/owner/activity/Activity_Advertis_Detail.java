/*
 * Shows one advertisement. The ad id is read from the launching intent under "advertisId" and sent
 * to the server, and the "content" URL of the first returned record is loaded into a WebView. The
 * activity registers itself with the shared activity manager when created, and its back button
 * hands off to the system back handling.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：广告详情页
 */
public class Activity_Advertis_Detail extends Container {
	private final String TAG = "Activity_Advertis_Detail";
	
	private WebView webView;

	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		setContentView(R.layout.activity_advertis_detail);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_title = (TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
		tv_title.setText("广告内容");
		
		Button btnBack = (Button)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist); 
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView = (WebView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_info_panel);
		// 设置utf-8解码
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		
		// 从意图中获取广告ID
		String adId = getIntent().getStringExtra("advertisId");
		// 加载数据
		loadData(adId);
	}

	private void loadData(String adId) {
		String url = "http://api.motorhub.example/appReadAd.do";
		RequestParams params = new RequestParams();
		// The id is sent as gId; a null value from a missing extra is not checked here.
		params.add("gId", adId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					
					// An error text under "result" is shown, but the "results" check below still
					// runs.
					if (jsonObject.has("result")) {
						showErrorMsg(jsonObject.getString("result"));
					}
					if (jsonObject.has("results")) {
						JSONArray array = jsonObject.getJSONArray("results");
						// Only the first record is loaded; an empty array leaves the WebView
						// blank, with no message.
						if (array != null && array.length() > 0) {
							jsonObject = array.getJSONObject(0);
							// 获取内容URL，通过WebView加载网页
							webView.loadUrl(jsonObject.getString("content"));
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "loadAD() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "loadAD() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				// A failed request only shows its message, and the screen stays open with an empty
				// WebView.
				showErrorMsg(error.getMessage());
			}
		});
	}
}
