/*
 * Lists the declarations tied to one order number, ten rows per page, fetched from applyList.php
 * and appended to myTaxationBeans. initData requests the current page and is guarded by
 * isLoadMore, so only one request runs at a time. A successful load appends rows and binds or
 * refreshes the adapter. A network error, bad JSON, a body flag other than 1 or an empty page all
 * go through setFailed, which steps the page back. The adapter and the pull-down and pull-up
 * handlers are wired on the first successful load: pull-down resets to page 1 and pull-up advances
 * one page. Each row's order button, gated by the server's canapply flag, and a plain row tap both
 * open ActivityMyPlaceOrder with the row's itemid.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyTaxationBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyTaxation extends Container implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private PullToRefreshListView from_list_listview;
	/**
	 * Page number sent with each request, starting at 1. Pull-up raises it before loading,
	 * pull-down and onRestart reset it to 1, and setFailed lowers it again when a page brings
	 * nothing.
	 */
	private int page = 1;
	private List<MyTaxationBean> myTaxationBeans = new ArrayList<MyTaxationBean>();
	private MyTaxationAdapter myTaxationAdapter;
	/**
	 * True while a request is in flight. initData ignores new calls until the success branch or
	 * setFailed sets it back to false.
	 */
	private boolean isLoadMore = false;
	private GifView loadingGifView;
	private ImageView from_list_totop;
	/**
	 * Order number taken from the launching intent's extras. It is left null when there are no
	 * extras, and it is sent as the order_no parameter.
	 */
	private String order_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytaxation_list);
		MyActivityManager.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			order_no = bundle.getString("order_no");
		}
		// mContext is set to this activity here; the refresh threads later cast it to Activity to
		// post work back to the UI thread.
		mContext = this;
		// initView runs before initData because the response callbacks use loadingGifView and
		// from_list_listview.
		initView();
		initTitle();
		initData();
	}

	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText("报单列表");
	}

	private void initView() {
		from_list_listview = (PullToRefreshListView) findViewById(R.id.from_list_listview);
		loadingGifView = (GifView) findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		loadingGifView.setGifImage(R.drawable.loadding2);
		loadingGifView.setShowDimension(100, 100);
		loadingGifView.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		loadingGifView.setVisibility(View.VISIBLE);
		from_list_totop = (ImageView) findViewById(R.id.from_list_totop);
		// The to-top button's visibility is switched by onScroll as the list moves.
		from_list_totop.setOnClickListener(tocl);
	}

	private View.OnClickListener tocl = new View.OnClickListener() {
		public void onClick(View v) {
			ListView listView = from_list_listview.getRefreshableView();
			// Scrolls the inner ListView, not the pull-to-refresh wrapper, back to its first row.
			listView.setSelection(0);
		}
	};

	private View.OnClickListener bocl = new View.OnClickListener() {
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Coming back to this screen drops the rows and reloads from page 1.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		myTaxationBeans.clear();
		page = 1;
		// If an earlier request is still running, isLoadMore makes this reload a no-op.
		initData();
	}

	private void initData() {
		// 未加载完前,不能再次加载
		if (!isLoadMore) {
			isLoadMore = true;
			String url = "http://www.shop.example/api/app/demand/applyList.php";
			RequestParams params = new RequestParams();
			params.add("order_no", order_no);
			params.add("page", String.valueOf(page));
			// Ten rows are asked for per page.
			params.add("rows", "10");
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String body) {
					try {
						JSONObject jsonObject = new JSONObject(body);
						int body2 = jsonObject.getInt("body");
						// canapply is stored before the body check, so every row's order button
						// follows the latest response's value.
						canapply=jsonObject.getInt("canapply");
						// A body of 1 means lists holds rows; any other value is handled like a
						// failed load.
						if (body2 == 1) {
							String lists = jsonObject.getString("lists");
							// The TypeToken subclass carries the generic List<MyTaxationBean>
							// type, so Gson can build typed beans.
							Type collectionType = new TypeToken<List<MyTaxationBean>>() {
							}.getType();
							Gson gson = new Gson();
							List<MyTaxationBean> MyTaxationBeans = gson
									.fromJson(lists, collectionType);
							// 判断是否加载完成,没有就当成请求失败
							if (MyTaxationBeans.size() != 0) {
								for (MyTaxationBean myTaxationBean : MyTaxationBeans) {
									myTaxationBeans.add(myTaxationBean);
								}
								loadingGifView.setVisibility(View.GONE);
								setAdapter();
								from_list_listview.onRefreshComplete();
								// isLoadMore is cleared only after the rows and adapter are
								// updated, which re-opens initData for the next pull.
								isLoadMore=false;
							} else {
								setFailed();
							}
						} else {
							setFailed();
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
	 * Rolls back the page step so the next pull-up asks for the same page again. If page 3 comes
	 * back empty, page drops to 2, and the next pull-up requests 3 again; page 1 is never lowered.
	 * It also hides the loader, ends the refresh animation, re-opens initData, and shows the same
	 * no-more toast for every kind of failure, network errors included.
	 */
	private void setFailed() {
		if (page > 1) {
			page--;
		}
		loadingGifView.setVisibility(View.GONE);
		from_list_listview.onRefreshComplete();
		isLoadMore = false;
		ToastUtil.showS(mContext, "没有更多报单了");

	}

	private void setAdapter() {
		// The adapter, item and scroll listeners, and both pull directions are set up only on the
		// first successful load; later loads just notify the adapter.
		if (myTaxationAdapter == null) {
			from_list_listview.setMode(PullToRefreshBase.Mode.BOTH);
			UtilDensity.setPulltorefreshText(from_list_listview);
			ListView listView = from_list_listview.getRefreshableView();
			myTaxationAdapter = new MyTaxationAdapter();
			listView.setAdapter(myTaxationAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
			from_list_listview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Each pull waits one second on a background thread, then posts the
							// reload to the UI thread, where the list and adapter are touched.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// The rows are cleared and the adapter notified
														// before page is reset, so the emptied list shows
														// while page 1 loads.
														myTaxationBeans.clear();
														myTaxationAdapter.notifyDataSetChanged();
														page = 1;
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
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// Moves to the next page; its rows are appended
														// after those already held.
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
		} else {
			myTaxationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Server flag from the latest response; a value of 0 makes every row's order button show a
	 * toast instead of opening the order screen.
	 */
	private int canapply;
	private class MyTaxationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count comes straight from myTaxationBeans, so the list shows exactly the rows
			// loaded so far.
			return myTaxationBeans == null ? 0 : myTaxationBeans.size();

		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; getView and onItemClick read rows from
			// myTaxationBeans by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, and convertView is not used.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_mytaxation_list, null);
			ImageView item_mytaxation_img = (ImageView) view
					.findViewById(R.id.item_mytaxation_img);
			TextView item_mytaxation_company = (TextView) view
					.findViewById(R.id.item_mytaxation_company);
			TextView item_mytaxation_totalprice = (TextView) view
					.findViewById(R.id.item_mytaxation_totalprice);
			TextView item_mytaxation_applytime = (TextView) view
					.findViewById(R.id.item_mytaxation_applytime);
			final TextView item_mytaxation_bt = (TextView) view
					.findViewById(R.id.item_mytaxation_bt);
			View item_mytaxation_ll=view.findViewById(R.id.item_mytaxation_ll);
			final MyTaxationBean myTaxationBean = myTaxationBeans.get(position);
			item_mytaxation_company.setText(myTaxationBean.getCompany());
			item_mytaxation_totalprice.setText(myTaxationBean.getTotalprice()+"元");
			item_mytaxation_applytime.setText(myTaxationBean.getApplytime());
			int submitapply = myTaxationBean.getSubmitapply();
			int demand_status2 = myTaxationBean.getDemand_status();
			// Row state: when submitapply is 1, the button reads as already ordered on grey and
			// the row is tinted. Otherwise, a demand_status of 2 shows an order button on white.
			// Any other combination hides the button.
			if(submitapply==1){
				item_mytaxation_bt.setText("已下单");
				item_mytaxation_bt.setBackgroundColor(getResources().getColor(R.color.dark_line));
				item_mytaxation_bt.setClickable(false);
				item_mytaxation_ll.setBackgroundColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.white_less));
			}else if (demand_status2==2) {
				item_mytaxation_bt.setText("下单");
				item_mytaxation_ll.setBackgroundColor(getResources().getColor(R.color.white));
			}else {
				item_mytaxation_bt.setVisibility(View.GONE);
			}
			item_mytaxation_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//判断是否可以下单
					if (canapply==0) {
						ToastUtil.showL(mContext, "您暂时还不能下单!");
					}else {
						Intent intent = new Intent(mContext, ActivityMyPlaceOrder.class);
						intent.putExtra("itemid", myTaxationBean.getItemid());
						startActivity(intent);
					}
				}
			});
			
			String thumb = myTaxationBean.getThumb();
			// The image is loaded only for a non-empty thumb URL; otherwise the layout's default
			// image stays.
			if (thumb != null && !thumb.equals("")) {
				ImageLoader.getInstance().displayImage(thumb, item_mytaxation_img);
			}
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from position because the pull-to-refresh list counts a leading header
		// row, so the tapped position lines up with myTaxationBeans.
		MyTaxationBean myTaxationBean = myTaxationBeans.get(position - 1);
		Intent intent = new Intent(mContext, ActivityMyPlaceOrder.class);
		intent.putExtra("itemid",myTaxationBean.getItemid());
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int count = view.getCount();
		// Shows the to-top button once the first visible row is past index 6 or past half the
		// count. With 10 rows, index 6 is above 5 and shows it; with 40 rows the half is 20, so it
		// appears at index 7.
		if (firstVisibleItem > 6 || firstVisibleItem > count / 2) {
			from_list_totop.setVisibility(View.VISIBLE);
		} else {
			from_list_totop.setVisibility(View.INVISIBLE);
		}
	}
}
