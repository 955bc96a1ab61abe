/*
 * Shows a paged list of stores for the market given in the launching intent, with autocity as the
 * title and thumb as the header image, inside a pull-to-refresh scroll view. initData fetches ten
 * rows per page, appends them to goodShopListBeans and refreshes the one adapter built over that
 * list. isLoadMore stops a second request while one is in flight, and requestSeq lets a new search
 * drop replies meant for older ones. Pulling down restarts at page 1, pulling up asks for the next
 * page, and searching restarts at page 1 with the typed keyword. Tapping a row opens that store.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.BrandStoreListAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.GoodShopListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMarketDetailList extends Container  implements OnItemClickListener{
	
	private String autocity;
	/**
	 * Read with getInt, so it stays 0 when the extras are missing or lack the key. It is sent as
	 * qpcid.
	 */
	private int userid;
	private String thumb;
	private Context mContext;
	private PullToRefreshScrollView  marke_sl;
	/**
	 * True while a page request is in flight. initData sends nothing while it is set. A successful
	 * append or setfailed clears it.
	 */
	private boolean isLoadMore = false;
	/**
	 * Incremented by each search. A reply whose captured value no longer matches is dropped, so a
	 * page for an old keyword is never appended to new results.
	 */
	private int requestSeq = 0;
	/**
	 * One-based page number sent to the server. setfailed moves it back when a later page fails.
	 */
	private int page = 1;// 包含第几页
	private ListView market_listview;
	private BrandStoreListAdapter brandStoreListAdapter;
	private GifView gf1;
	private List<GoodShopListBean> goodShopListBeans = new ArrayList<GoodShopListBean>();
	private EditText search_edittext;
	private LinearLayout search_ll;
	private ImageView search_img;
	/**
	 * Stays null until the first search.
	 */
	private String keyword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_detail);
		MyActivityManager.getInstance().addActivity(this);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			userid = bundle.getInt("userid");	
			autocity = bundle.getString("autocity");
			thumb = bundle.getString("thumb");
		}
		initTitle();			
		initView();
		initData();
	}

	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText(autocity);
		ImageView market_titleimg= (ImageView) findViewById(R.id.market_titleimg);
		ImageLoader.getInstance().displayImage(thumb, market_titleimg);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
	}

	private void initView() {
		
		marke_sl=(PullToRefreshScrollView) findViewById(R.id.marke_sl);
		marke_sl.setMode(Mode.BOTH);
		market_listview= (ListView) findViewById(R.id.market_listview);
		setAdapter();
		gf1 = (GifView) findViewById(R.id.bnav_rg_main_auxiliary_guide);
		gf1 .setGifImage(R.drawable.loadding2);
		gf1.setShowDimension(100,100);
		gf1.setGifImageType(GifImageType.WAIT_FINISH);
		gf1.setVisibility(View.VISIBLE);
		
		 search_edittext = (EditText) findViewById(R.id.search_edittext);
		 search_ll = (LinearLayout) findViewById(R.id.search_ll);	
		 
		 search_edittext.setOnClickListener(seocl);
		 marke_sl.scrollTo(0, 0);
		 //进行搜索城市回填
		String seacrhcity = UtilPreference.getStringValue(mContext, "seacrhcity");
		if(seacrhcity!=null){
			TextView search_city = (TextView) findViewById(R.id.search_city);
			search_city.setText(seacrhcity);
		}
		
		search_img = (ImageView) findViewById(R.id.search_img);
		//设置搜索监听
		search_edittext.addTextChangedListener(watcher);
		//设置搜索按钮事件
		search_img.setOnClickListener(socl);
		// Starts disabled. The watcher enables it once the box has text.
		search_img.setEnabled(false);
		//设置选择城市监听
		findViewById(R.id.search_city_ll).setOnClickListener(cocl);
		
		//设置输入法搜索键事件
		search_edittext.setOnEditorActionListener(soeal);

		marke_sl.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Each pull waits one second on a worker thread, then changes the list and views
				// back on the UI thread through runOnUiThread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							((Activity) mContext).runOnUiThread(new Runnable() {
								public void run() {
									// Clears and redraws first, then requests page 1 without
									// changing requestSeq. If a request is still in flight,
									// initData sends nothing, and that earlier reply is appended
									// to the cleared list.
									goodShopListBeans.clear();
									setAdapter();
								  page =1;
									initData();
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							((Activity) mContext).runOnUiThread(new Runnable() {
								public void run() {
									// While a request is in flight, only the pull indicator is
									// closed, so the page does not advance twice.
									if (isLoadMore) {
										marke_sl.onRefreshComplete();
										return;
									}
									// The page advances before the request. For example, from page
									// 2 it asks for 3, and setfailed moves it back to 2 if nothing
									// comes.
									page++;
									initData();
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	
	}
	//进行数据搜索
	private void SearchData() {
		//方便软键盘隐藏
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Hides the soft keyboard before the list is reloaded.
		imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);
		keyword = search_edittext.getText().toString().trim();
		gf1.setVisibility(View.VISIBLE);
		page = 1;
		// Resets paging and increments requestSeq, then clears isLoadMore so initData sends at
		// once even if an older request is pending. That older reply then fails the sequence check
		// and is dropped.
		requestSeq++;
		isLoadMore = false;
		goodShopListBeans.clear();
		setAdapter();
		initData();
	}
	
	private OnEditorActionListener soeal = new OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			int length = search_edittext.getText().length();
			// Searches on any editor action while the box has text. Returning false leaves the
			// key's default handling in place.
			if(length>0){
				SearchData();
			}
			return false;
		}
	};
	private OnClickListener seocl = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Scrolls the search bar to the top of the scroll view when the box is tapped.
			int top = search_ll.getTop();
			marke_sl.scrollTo(0,top);
			search_edittext.setFocusable(true);
		}
	};
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// The button is orange and enabled only while the box has text, so it cannot start a
			// search from an empty box.
			if(s.length()>0){
				search_img.setBackgroundResource(R.drawable.shape_halfright_roundrect_orange);
				search_img.setEnabled(true);
			}else{
				search_img.setBackgroundResource(R.drawable.shape_halfright_roundrect_dark);
				search_img.setEnabled(false);
			}	
		}
	};
	private OnClickListener socl = new OnClickListener() {

	@Override
	public void onClick(View v) {
			SearchData();
		}	
	};
	private OnClickListener cocl = new OnClickListener() {
		public void onClick(View v) {
			Intent intent2 = new Intent(mContext,ActivityMoreCityList.class);
			// Request code 668 is the one onActivityResult checks for.
			startActivityForResult(intent2, 668);
		}	
	};
	
	@Override	 
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Only a result with code 667 from the city list updates the label. The chosen city is
		// shown but is not among initData's request parameters.
		if(requestCode==668&&resultCode==667){
			String result = data.getExtras().getString("result");
			TextView search_city = (TextView) findViewById(R.id.search_city);
			search_city.setText(result);
		}
	}
	private void initData() {
		// 获取抽拉列表数据
		if (!isLoadMore) {
			isLoadMore = true;
			// Captures the sequence number current at send time, for the stale-reply checks in
			// both callbacks.
			final int seq = requestSeq;
			String url = "http://www.appserver.example/api/app/company/companyList.php";
			RequestParams rps = new RequestParams();
			rps.add("page", String.valueOf(page));
			rps.add("rows", "10");
			rps.add("qpcid", String.valueOf(userid));
			rps.add("keyword", keyword);
			HttpUtil.get(url, rps, new RequestListener() {

				@Override
				public void success(String response) {
					// A reply from before the latest search is ignored entirely, leaving the
					// in-flight flag as the newer request set it.
					if (seq != requestSeq) {
						return;
					}
					try {
						JSONObject body = new JSONObject(response);
						// A body value of 0, an empty rows array and a parse error all go through
						// setfailed, which steps the page back and shows the "no more data" toast.
						if (body.getInt("body") == 0) {
							setfailed();
						} else {
							String rows = body.getString("rows");
							Type listType = new TypeToken<List<GoodShopListBean>>() {
							}.getType();
							Gson gson = new Gson();
							// Gson turns the rows string into GoodShopListBean objects, which are
							// appended so earlier pages stay in the list.
							List<GoodShopListBean> goodShopListBeanx = gson.fromJson(rows, listType);
							if (goodShopListBeanx.size() != 0) {
								for (GoodShopListBean productListBean : goodShopListBeanx) {
									goodShopListBeans.add(productListBean);
								}
								// 刷新
								setAdapter();
								marke_sl.onRefreshComplete();
								gf1.setVisibility(View.GONE);
								isLoadMore = false;
							} else {
								setfailed();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
				       setfailed();
					}
				}

				@Override
				public void failed(Throwable error) {
					if (seq != requestSeq) {
						return;
					}
					setfailed();
				}
			});

		}
	}

	/**
	 * Closes the pull indicator, clears the in-flight flag, hides the loading animation and steps
	 * the page back by one unless it is already 1. For example, a failed page 3 leaves page 2, so
	 * the next pull-up retries page 3. The same toast appears for network failures too.
	 */
	private void setfailed() {
		marke_sl.onRefreshComplete();
		isLoadMore = false;
		gf1.setVisibility(View.GONE);
		if (page > 1) {
			page--;
		}
		ToastUtil.showS(mContext, "没有更多数据了");
	}

	/**
	 * The adapter is built once over goodShopListBeans, which is only changed in place, so later
	 * calls just notify it. UtilDensity's height helper runs again after every change.
	 */
	protected void setAdapter() {
		if (brandStoreListAdapter == null) {
			brandStoreListAdapter = new BrandStoreListAdapter(mContext,
					goodShopListBeans);
			market_listview.setAdapter(brandStoreListAdapter);
			UtilDensity.setListViewHeightBasedOnChildren(market_listview);
			market_listview.setOnItemClickListener(this);
		} else {
			brandStoreListAdapter.notifyDataSetChanged();
			UtilDensity.setListViewHeightBasedOnChildren(market_listview);
		}
	}

	private OnClickListener bocl = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Passes the row's userid to ActivityCompanyStore as a String extra under the key userid.
		int userid = goodShopListBeans.get(position).getUserid();
		Intent intent = new Intent(mContext, ActivityCompanyStore.class);
		intent.putExtra("userid", String.valueOf(userid));
		startActivity(intent);
	}
}
