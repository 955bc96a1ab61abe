/*
 * Shows the logged-in user's visit records in a pull-to-refresh list, 10 per page. initMarketData
 * requests the page numbered by page, using the stored username and the selected tab's fromid, and
 * appends the parsed rows to homePageMarketBeans, which the adapter displays directly. isLoadMore
 * blocks a second request while one is pending. Each reply or error clears it again, either in the
 * success branch or in setFailed, which also undoes a page increment. Pulling down restarts at
 * page 1, pulling up advances one page, and switching tabs resets paging before reloading.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.CommonAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.StoreVisitListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.ViewHolderUtil;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *到访记录
 */
public class ActivityStoreVisitList extends Container implements OnScrollListener,
		OnItemClickListener, OnClickListener {

	private Context mContext;
	private PullToRefreshListView store_calllist_listview;
	private List<StoreVisitListBean> homePageMarketBeans = new ArrayList<StoreVisitListBean>();
	private StoreCallAdapter moreMarketlistAdapter;
	private int page = 1;
	private GifView gf1;
	private ImageView store_calllist_totop;
	private List<TextView> textViews = new ArrayList<TextView>();
	/**
	 * Filter of the selected tab: "2" for the first tab and "1" for the second, set in onClick.
	 */
	private String fromid = "2";
	//标记是否正在加载
	private boolean isLoadMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_store_visitlist);
		MyActivityManager.getInstance().addActivity(ActivityStoreVisitList.this);
		// initView must run before initMarketData: the reply handlers use gf1 and the list view,
		// and setMarketAdapter there creates the adapter that doSelect later notifies.
		initView();
		initTitle();
		initMarketData();
	}
	
	private void initView(){
		store_calllist_totop = (ImageView) findViewById(R.id.store_calllist_totop);
		store_calllist_totop.setOnClickListener(tocl);
		store_calllist_listview = (PullToRefreshListView) findViewById(R.id.store_calllist_listview);
		// The first call builds the adapter on the still-empty list; later calls only refresh it.
		setMarketAdapter();
		//绑定控件
		gf1 = (GifView) findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		gf1.setGifImage(R.drawable.loadding2);
		gf1.setShowDimension(100, 100);
		gf1.setGifImageType(GifImageType.WAIT_FINISH);
		gf1.setVisibility(View.VISIBLE);
		TextView store_calllist_text1 = (TextView) findViewById(R.id.store_calllist_text1);
		TextView store_calllist_text2 = (TextView) findViewById(R.id.store_calllist_text2);
		store_calllist_text1.setOnClickListener(this);
		store_calllist_text2.setOnClickListener(this);
		textViews.add(store_calllist_text1);
		textViews.add(store_calllist_text2);
	}
	
	//头部
	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
		
		((TextView)findViewById(R.id.header_title)).setText("来访记录");
	}
	
	//返回上一个界面
	private OnClickListener bocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	//获取网络数据
	private void initMarketData() {
		// Does nothing while a request is pending, so a pull or tab switch during loading does not
		// start a second one.
		if(!isLoadMore){
			isLoadMore = true;
			String username = UtilPreference.getStringValue(mContext, "username");
			final String urlString = "http://www.shopdemo.example/api/app/company/visitor_recordlist.php";			
			RequestParams params = new RequestParams();
			params.add("username", username);
			params.add("fromid", fromid);
			params.add("page", String.valueOf(page));
			params.add("rows", "10");
			HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
				
				@Override
				public void success(String response) {
					try {
						JSONObject result = new JSONObject(response);
						int body = result.getInt("body");
						// A body of 0, an empty rows array and a parse error all end in setFailed
						// and its "no more data" toast.
						if(body == 0){
							setFailed();
						}else{
							String data = result.getString("rows");
							Type type = new TypeToken<List<StoreVisitListBean>>(){}.getType(); 
							Gson gson = new Gson();
							List<StoreVisitListBean> fromJson = gson.fromJson(data, type);
							if(fromJson.size()== 0){
								setFailed();
							}else{
								// Rows are appended, not replaced, so pages 1 to n build up in
								// order; refresh and tab switches clear the list first.
								for (StoreVisitListBean productListBean : fromJson) {
									homePageMarketBeans.add(productListBean);
								}
								setMarketAdapter();
								gf1.setVisibility(View.GONE);
								store_calllist_listview.onRefreshComplete();
								isLoadMore = false;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setFailed();
					}
				}
				
				@Override
				public void failed(Throwable error) {
					setFailed();
				}
			});
		}
	}
	
	/**
	 * Rolls back the page that failed so the next pull-up asks for it again: if page 3 returns
	 * nothing, page becomes 2 and the next pull-up requests 3 again. Page 1 is never lowered.
	 */
	private void setFailed(){
		if(page > 1){
			page--;
		}
		gf1.setVisibility(View.GONE);
		store_calllist_listview.onRefreshComplete();
		isLoadMore = false;
		ToastUtil.showS(mContext, "没有更多数据了");
	}
	
	protected void setMarketAdapter() {
		if(moreMarketlistAdapter == null){
			// BOTH enables pull-down refresh and pull-up load-more.
			store_calllist_listview.setMode(Mode.BOTH);
			UtilDensity.setPulltorefreshText(store_calllist_listview);
			ListView lv = store_calllist_listview.getRefreshableView();
			moreMarketlistAdapter = new StoreCallAdapter(mContext,homePageMarketBeans,R.layout.item_store_visitlist);
			lv.setAdapter(moreMarketlistAdapter);
			lv.setOnItemClickListener(this);
			lv.setOnScrollListener(this);
			//下拉刷新
			store_calllist_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
				@Override 
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Waits a second on a worker thread, then switches to the UI thread because
					// Android views and the adapter's data may only be changed there.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);	
								((Activity) mContext).runOnUiThread(new Runnable() {
			
									@Override
									public void run() {
										// Clearing and notifying before the reload empties the
										// screen at once, and page 1 restarts paging.
										homePageMarketBeans.clear();
										moreMarketlistAdapter.notifyDataSetChanged();
										page=1;
										initMarketData();
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				//上拉加载更多
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);	
								((Activity) mContext).runOnUiThread(new Runnable() {
			
									@Override
									public void run() {
										// page is raised before the request; setFailed lowers it
										// again if that page comes back empty or fails.
										page++;
										initMarketData();
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
					
				}
			});
			
		}else{
			moreMarketlistAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Binds each record's time, company, name, phone, address and thumbnail URL into one row; it
	 * shares homePageMarketBeans with the activity, so appended rows show after
	 * notifyDataSetChanged.
	 */
	private class StoreCallAdapter extends CommonAdapter<StoreVisitListBean> {

		private Context context;
		private List<StoreVisitListBean> mDatas;

		public StoreCallAdapter(Context context, List<StoreVisitListBean> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.mDatas = mDatas;
			this.context = context;
		}

		@Override
		public void convert(ViewHolderUtil helper, StoreVisitListBean item,int position) {	
			
			helper.setText(R.id.item_store_visit_recordtime, item.getRecordtime());
			helper.setText(R.id.item_store_visit_company, item.getCompany());
			helper.setText(R.id.item_store_visit_truename, item.getTruename());
			helper.setText(R.id.item_store_visit_telephone, item.getTelephone());
			helper.setText(R.id.item_store_visit_address, item.getAddress());
			helper.setImageByUrl(R.id.item_store_visit_img, item.getThumb());
				
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int totalCount =view.getCount(); 
		// The back-to-top button appears only once the first visible row is past 6 and past half
		// the count. With 40 items, row 5 hides it and row 7 shows it; with 10 items, row 4 hides
		// it and row 6 shows it, since 6 is more than 5.
		if(firstVisibleItem <=6 && firstVisibleItem <= totalCount/2){
		store_calllist_totop.setVisibility(View.INVISIBLE);
		}else{
			store_calllist_totop.setVisibility(View.VISIBLE);
		}
	}
	
	//回到顶部
	private OnClickListener tocl = new OnClickListener() {
		// Jumps back to the first row.
		@Override
		public void onClick(View v) {
			((ListView)store_calllist_listview.getRefreshableView()).setSelection(0);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_calllist_text1:
			fromid = "2";
			doSelect(0);
			break;
		case R.id.store_calllist_text2:
			fromid = "1";
			doSelect(1);
			break;
		default:
			break;
		}
	}
	
	private void doSelect(int i) {
		HttpUtil.onCancelRequest(mContext);
		// Clearing the list and resetting page and isLoadMore lets the guard in initMarketData
		// pass the new tab's request even if an earlier one had not finished.
		homePageMarketBeans.clear();
		moreMarketlistAdapter.notifyDataSetChanged();
		gf1.setVisibility(View.VISIBLE);
		page = 1;
		isLoadMore = false;
		initMarketData();
		// Gives the chosen tab the selector background and orange text, and the other a white
		// background with dark text.
		for (int j = 0; j < textViews.size(); j++) {
			if(j == i){
				textViews.get(j).setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				textViews.get(j).setTextColor(getResources().getColor(R.color.orange));
			}else{
				textViews.get(j).setBackgroundColor(getResources().getColor(R.color.white));
				textViews.get(j).setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			}
		}
	}
}
