/*
 * Shows a paged, searchable list of parts markets loaded from a server, with pull-down to reload
 * from page one and pull-up to fetch the next page. Every load goes through initMarketData, which
 * appends parsed rows to homePageMarketBeans, the list the adapter was built with, and then
 * refreshes the adapter through setMarketAdapter. The fields page, isLoadMore and requestSeq are
 * shared by search, both pull handlers and the response callbacks to decide which page is asked
 * for and whether a response is still wanted. The city is picked in ActivityMoreCityList, started
 * for a result with request code 668.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.MoreMarketlistAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.HomePageMarketBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMoreMarketList extends Container implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	private ImageView market_list_totop;
	private PullToRefreshListView market_list_listview;
	private Context mContext;
	private MoreMarketlistAdapter moreMarketlistAdapter;
	private EditText search_edittext;
	private ImageView search_img;
	private String city;//城市地区id
	private String keyword = "";//关键字
	private GifView gf1;
	/**
	 * Only changed in place with clear and add and never reassigned, so the list handed to the
	 * adapter on its first creation stays the one being filled.
	 */
	private List<HomePageMarketBean> homePageMarketBeans = new ArrayList<HomePageMarketBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_marketlist);
		MyActivityManager.getInstance().addActivity(this);
		mContext = this;
		// initView must run before initMarketData, because it creates the adapter and the loading
		// GIF that the response callbacks use.
		initView();
		initTitle();
		initMarketData();
	}

	private void initView() {
		market_list_totop = (ImageView) findViewById(R.id.market_list_totop);
		market_list_totop.setOnClickListener(tocl);
		market_list_listview = (PullToRefreshListView) findViewById(R.id.market_list_listview);
		setMarketAdapter();
		gf1  = (GifView) findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		gf1.setGifImage(R.drawable.loadding2);
		gf1.setShowDimension(100, 100);
		gf1.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		gf1.setVisibility(View.VISIBLE);
		/**搜索框选城市*/
		search_edittext = (EditText) findViewById(R.id.search_edittext);
		search_edittext.setFocusable(true);
		search_edittext.setOnClickListener(seocl);
		// A city name saved under this preference key is shown in the city label when one exists.
		String stringValue = UtilPreference.getStringValue(mContext, "seacrhcity");
		if (stringValue !=null ) {
			((TextView)findViewById(R.id.search_city)).setText(stringValue);
		}
		search_img = (ImageView) findViewById(R.id.search_img);
		search_edittext.addTextChangedListener(watcher);
		search_img.setOnClickListener(socl);
		// Starts disabled; the watcher enables it once the box holds at least one character and
		// disables it again when emptied.
		search_img.setEnabled(false);
		findViewById(R.id.search_city_ll).setOnClickListener(cocl);
		search_edittext.setOnEditorActionListener(soeal);
	}


	private TextView.OnEditorActionListener soeal = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			int length = search_edittext.getText().length();
			// An empty box starts no search; returning false leaves the editor's default action
			// handling in place.
			if (length > 0) {
				SearchData();
			}
			return false;
		}
	};
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				search_img.setBackgroundResource(R.drawable.shape_halfright_roundrect_orange);
				search_img.setEnabled(true);
			}else {
				search_img.setBackgroundResource(R.drawable.shape_halfright_roundrect_dark);
				search_img.setEnabled(false);
			}
		}
	};
	private View.OnClickListener socl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SearchData();
		}
	};

	private View.OnClickListener seocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			search_edittext.setFocusable(true);
		}
	};
	private View.OnClickListener cocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//选择城市
			startActivityForResult(new Intent(mContext,ActivityMoreCityList.class), 668);
		}
	};
	/**
	 * 搜索
	 */
	private void SearchData() {
		//收起键盘
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);
		// Keyword and city are read fresh at search time, the city from the saved area id rather
		// than from the label text.
		keyword = search_edittext.getText().toString().trim();
		city = UtilPreference.getStringValue(mContext, "seacrhcityareaid");
		// Incrementing requestSeq makes any response still in flight fail its seq check and be
		// dropped, and clearing isLoadMore lets initMarketData start the new request even while
		// that older one runs.
		page = 1;
		requestSeq++;
		isLoadMore = false;
		homePageMarketBeans.clear();
		moreMarketlistAdapter.notifyDataSetChanged();
		gf1.setVisibility(View.VISIBLE);
		initMarketData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 667 for request 668 updates the label, from the "result" extra; the
		// area id used for searching is still read from preferences.
		if (requestCode == 668 && resultCode == 667) {
			Bundle extras = data.getExtras();
			String string = extras.getString("result");
			((TextView)findViewById(R.id.search_city)).setText(string);
		}
	}

	private void initTitle() {
		Button button = (Button) findViewById(R.id.header_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(bocl);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("汽配市场");
	}

	/**
	 * 初始化市场列表数据
	 */
	private int page =1 ;
	/**
	 * Only one request's result is used at a time: isLoadMore is set before the call and cleared on
	 * success or in setfailed, so a pull fired while loading is dropped, while a search replaces the
	 * running request and its result is ignored.
	 */
	private void initMarketData() {
		if (!isLoadMore) {
			isLoadMore =true;
			// Captured so the callbacks can tell whether a search started after this request.
			final int seq = requestSeq;
			String url = "http://www.autoparts.example/api/app/autocity/autocityList.php";
			RequestParams params = new RequestParams();
			params.add("page", String.valueOf(page));
			// Ten rows per page.
			params.add("rows", "10");
			// city stays unset until the first search assigns it.
			params.add("city", city);
			params.add("keyword", keyword);
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					if (seq != requestSeq) {
						return;
					}
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						int body = jsonObject.getInt("body");
						// A body value of 0 is handled like an empty page.
						if (body == 0) {
							setfailed();
						} else {
							String row = jsonObject.getString("rows");
							Type listType = new TypeToken<List<HomePageMarketBean>>() {}.getType();
							Gson gson = new Gson();
							List<HomePageMarketBean> lists = gson.fromJson(row, listType);
							// A non-empty page is appended after the rows already shown; an empty
							// page goes to setfailed, which also ends loading.
							if (lists.size() !=0) {
								for (HomePageMarketBean productListBean : lists) {
									homePageMarketBeans.add(productListBean);
								}
								setMarketAdapter();
								market_list_listview.onRefreshComplete();
								gf1.setVisibility(View.GONE);
								// Cleared only after the rows are in, so a pull-up during the
								// request is turned away.
								isLoadMore = false;
							}else {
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
	 * Shared by network errors, parse errors and empty pages, all ending the pull indicator and
	 * showing the same toast.
	 */
	private void setfailed() {
		market_list_listview.onRefreshComplete();
		isLoadMore =false;
		// Undoes the pull-up increment so the same page is asked for next time; e.g. a pull-up
		// from page 2 asks for 3, finds nothing, and page returns to 2. Page 1 never drops lower.
		if (page > 1) { page--;}
		gf1.setVisibility(View.GONE);
		ToastUtil.showS(this, "没有更多数据了");
	}

	/**
	 * 市场列表适配器
	 */
	protected void setMarketAdapter() {
		// The first call wires the list, adapter and pull handlers; every later call only
		// refreshes the existing adapter.
		if (moreMarketlistAdapter == null) {
			//下拉刷新、上拉加载
			market_list_listview.setMode(PullToRefreshBase.Mode.BOTH);
			//下拉刷新文字设置
			UtilDensity.setPulltorefreshText(market_list_listview);
			ListView listView = market_list_listview.getRefreshableView();
			moreMarketlistAdapter = new MoreMarketlistAdapter(this, homePageMarketBeans);
			listView.setAdapter(moreMarketlistAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
			market_list_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Waits one second on a background thread, then posts to the UI thread,
					// because the list, adapter and views may only be touched there.
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(1000);
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Restarts from page 1 without changing requestSeq; if a
										// request is already running, initMarketData does nothing.
										homePageMarketBeans.clear();
										moreMarketlistAdapter.notifyDataSetChanged();
										page = 1;
										initMarketData();
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(1000);
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// While a request is running, only the pull indicator is
										// closed and page is left as it is.
										if (isLoadMore) {
											market_list_listview.onRefreshComplete();
											return;
										}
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

		}else {
			moreMarketlistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions are offset by one here, so position 1 maps to the first bean.
		HomePageMarketBean homePageMarketBean = homePageMarketBeans.get(position-1);
		int show = homePageMarketBean.getShow();
		// show 0 opens the market's detail list, passing its itemid under the "userid" key; any
		// other value opens the details screen by itemid.
		if (show == 0) {
			//二级界面
			int itemid = homePageMarketBean.getItemid();
			String autocity = homePageMarketBean.getAutocity();
			String thumb = homePageMarketBean.getThumb();
			Intent intent = new Intent(mContext, ActivityMarketDetailList.class);
			intent.putExtra("userid", itemid);
			intent.putExtra("autocity", autocity);
			intent.putExtra("thumb", thumb);
			startActivity(intent);
		}else {
			//三级界面
			Intent intent = new Intent(mContext, ActivityMarketDetails.class);
			intent.putExtra("itemid", homePageMarketBean.getItemid());
			startActivity(intent);
		}
	}

	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	private boolean isLoadMore = false;
	private int requestSeq = 0;
	private View.OnClickListener tocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			market_list_listview.getRefreshableView().setSelection(0);
		}
	};
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The top button stays hidden while the first visible row is at most 6 and at most half
		// the row count; e.g. 20 rows with row 5 first hides it, 8 rows with row 5 first shows it,
		// and row 7 first always shows it.
		int count = view.getCount();
		if (firstVisibleItem <= 6) {
			if (firstVisibleItem <= count/2) {
				market_list_totop.setVisibility(View.INVISIBLE);
			}else {
				market_list_totop.setVisibility(View.VISIBLE);
			}
		}else{
			market_list_totop.setVisibility(View.VISIBLE);
		}
	}

}
