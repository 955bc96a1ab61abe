/*
 * Fragment for purchase requests that shows a remote shop page in a WebView and offers a button
 * opening Activity_BuyList_Launch. onCreateView inflates the layout and onActivityCreated then
 * runs initView, so views are looked up only after the hierarchy exists. It also holds request
 * code for two ConfigApp2 endpoints: loadData fills buyListVOList from HC_BUYLIST, and
 * approvalOrder, which onBuyListItemClick forwards to, posts a new status to
 * HC_CHANGEPRUORDERSTATUS. Network failures in both are shown through showErrorMsg.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.Activity_BuyList_Launch;
import cn.velnorex.mobile.chat.adapter.AdapterBuyList;
import cn.velnorex.mobile.chat.config.ConfigApp2;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.BuyListVO;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBuyList extends AbstractFragment {
	private final String TAG = "FragmentBuyList";

	private TextView tv_not_data;
	private ListView mListView;
	private BaseAdapter mBaseAdapter;
	/**
	 * Filled only by loadData, which clears it before adding each reply, so rows from two
	 * responses are never mixed.
	 */
	private List<BuyListVO> buyListVOList = new ArrayList<BuyListVO>();
	/**
	 * Checks the clicked view's id so one listener can serve several views; only the buylaunch
	 * button does anything.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.buylaunch) {
				startActivity(new Intent(mContext, Activity_BuyList_Launch.class));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.fragment_buylist, container, false);

		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		refresh();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	/**
	 * onCancel and onAgree behave identically: the status string the adapter passes decides which
	 * state the order moves to.
	 */
	private AdapterBuyList.OnBuyListItemClick onBuyListItemClick = new AdapterBuyList.OnBuyListItemClick() {
		@Override
		public void onCancel(String purId, String status) {
			approvalOrder(purId, status);
		}

		@Override
		public void onAgree(String purId, String status) {
			approvalOrder(purId, status);
		}
	};

	private void refresh() {
	}

	private void initView() {
		fragment.findViewById(R.id.buylaunch).setOnClickListener(onClickListener);
		WebView webview = (WebView) fragment.findViewById(R.id.webBuyView);

		webview.requestFocus();
		// clearCache(true) also deletes files on disk, and the WebView cache is shared by the
		// whole app; together with LOAD_NO_CACHE below, the page is fetched from the network each
		// time initView runs.
		webview.clearCache(true);

		WebSettings settings = webview.getSettings();
		//设置WebView使用缓存级别
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置在文档显示时，滚动条是否叠加显示
		webview.setScrollbarFadingEnabled(true);

		//设置是否支持JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		//设置启用应用缓存
		webview.getSettings().setAppCacheEnabled(true);
		//设置是否启用数据库存储API
		webview.getSettings().setDatabaseEnabled(true);
		//设置是否启用DOM 存储
		webview.getSettings().setDomStorageEnabled(true);
		//设置是否允许访问内容URL
		webview.getSettings().setAllowContentAccess(true);
		//是否能读取文件
		webview.getSettings().setAllowFileAccess(true);

		// setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), and the FLAG_DEBUGGABLE
		// test limits remote debugging to debuggable builds.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			//允许远程调试WebView
			WebView.setWebContentsDebuggingEnabled(true);
		}


		// 加载网页
		webview.loadUrl("http://www.shop.example/home?sitefrom=1");
	}

	private void loadData() {
		Log.d(TAG, "加载求购信息(求购列表)数据...");
		RequestParams params = new RequestParams();
		// Asks for page 1 with 50 rows, so only the first 50 entries are requested; nothing here
		// asks for a later page.
		params.add("page", "1");
		params.add("rows", "50");
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		HttpUtil.post(ConfigApp2.HC_BUYLIST, params,
				new HttpUtil.RequestListener() {

					@Override
					public void success(String response) {
						disShowProgress();
						buyListVOList.clear();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// rows is read as a string and handed to Gson; the TypeToken subclass
							// keeps the List<BuyListVO> element type that erasure would otherwise
							// drop.
							String rows=jsonObject.getString("rows");
							Gson gson = new Gson();
							List<BuyListVO> datas = gson.fromJson(rows,
									new TypeToken<List<BuyListVO>>() {
									}.getType());
							buyListVOList.addAll(datas);
							// datas holds the same rows as buyListVOList after the clear, so an
							// empty reply shows tv_not_data and hides the list, and any rows do
							// the reverse.
							if(datas.size()>0){
								tv_not_data.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
							}else{
								tv_not_data.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
							mBaseAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failed(Throwable error) {
						disShowProgress();
						showErrorMsg(error.getMessage());
					}
				});

	}

	private void approvalOrder(String purId, String statusId) {
		RequestParams params = new RequestParams();
		String url = ConfigApp2.HC_CHANGEPRUORDERSTATUS;
		params.add("purId", purId);
		params.add("statusId", statusId);
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonRoot = new JSONObject(response);
					JSONObject jsonBody = jsonRoot.getJSONObject("body");
					String status = jsonBody.getString("result");
					// Only a result of "1" shows the confirmation and calls refresh; any other
					// result returns without a message.
					if (status.equals("1")) {
						showErrorMsg("求购状态设置成功！");
						refresh();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}
}
