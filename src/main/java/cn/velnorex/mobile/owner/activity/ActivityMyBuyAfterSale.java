/*
 * Shows the buyer's refund and after-sale orders in a pull-to-refresh list, filtered by three
 * tabs. Tapping a tab sets status to 5, 6 or 4, and doSelect then clears the shared
 * myOrderListBeans list and calls initData. initData fetches one page of 10 orders from the remote
 * endpoint and appends the Gson-parsed results to that same list, which the adapter reads
 * directly. The isLoadMore flag stops a second request from starting while one is running. page
 * rises on pull-up, goes back to 1 on pull-down or a tab change, and setFailed moves it back one
 * step.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.CommonAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyOrderListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.ViewHolderUtil;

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

public class ActivityMyBuyAfterSale extends Container implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private List<TextView> textViews = new ArrayList<TextView>();
	private String username;
	/**
	 * One-based page index sent with every request; each page asks for 10 rows.
	 */
	private int page = 1;
	/**
	 * True while a request is running; initData does nothing until success or setFailed clears it.
	 */
	private boolean isLoadMore = false;
	private MyOrderAdapter myOrderAdapter;
	private GifView gf1;
	/**
	 * The adapter is built on this same list instance, so every add or clear here must be followed
	 * by notifyDataSetChanged.
	 */
	private List<MyOrderListBean> myOrderListBeans = new ArrayList<MyOrderListBean>();
	/**
	 * Order status filter sent to the server; 5, 6 and 4 select the first, second and third tab.
	 */
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybuy_aftersale);
		// mContext must be this Activity, because the refresh callbacks cast it to Activity to
		// reach runOnUiThread.
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is absent, so the switch in initView then takes its
			// default branch and loads nothing until a tab is tapped.
			status = bundle.getInt("status");
		}
		initTitle();
		initView();
	}

	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("退款售后");
	}

	private void initView() {
		// username is sent with every list request and is also placed in the logistics page URL.
		username = UtilPreference.getStringValue(mContext, "username");
		my_order_listview = (PullToRefreshListView) findViewById(R.id.my_order_listview);
		// setAdapter must run before the switch below, because doSelect calls notifyDataSetChanged
		// on the adapter it creates.
		setAdapter();
		gf1 = (GifView) findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		gf1.setGifImage(R.drawable.loadding2);
		gf1.setShowDimension(100, 100);
		gf1.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		gf1.setVisibility(View.VISIBLE);

		TextView my_order_text1 = (TextView) findViewById(R.id.my_order_text1);
		TextView my_order_text2 = (TextView) findViewById(R.id.my_order_text2);
		TextView my_order_text3 = (TextView) findViewById(R.id.my_order_text3);

		my_order_text1.setOnClickListener(this);
		my_order_text2.setOnClickListener(this);
		my_order_text3.setOnClickListener(this);

		textViews.add(my_order_text1);
		textViews.add(my_order_text2);
		textViews.add(my_order_text3);

		// Same status-to-tab mapping as onClick; for example status 4 selects tab index 2 and
		// loads status-4 orders.
		switch (status) {
		case 4:
			doSelect(2);
			break;
		case 5:
			doSelect(0);
			break;
		case 6:
			doSelect(1);
			break;

		default:
			break;
		}

	}

	/**
	 * Sends username, a fixed mid, status, page and rows as query parameters, then parses the
	 * lists array into MyOrderListBean objects.
	 */
	private void initData() {
		if (!isLoadMore) {
			isLoadMore = true;
			String url = "http://www.autotrade.example/api/app/trade/buyerOrderList.php";
			RequestParams params = new RequestParams();
			params.put("username", username);
			params.put("mid", "16");
			params.put("status", String.valueOf(status));
			params.put("page", String.valueOf(page));
			params.put("rows", "10");
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// A body value other than 1 is handled like an empty page.
						if (jsonObject.getInt("body") == 1) {
							String lists = jsonObject.getString("lists");
							Type listType = new TypeToken<List<MyOrderListBean>>() {
							}.getType();
							Gson gson = new Gson();
							List<MyOrderListBean> mylist = gson.fromJson(lists,
									listType);
							// An empty page means there are no more orders; setFailed moves page
							// back, so a later pull-up asks for the same page again. For example,
							// page 3 coming back empty resets page to 2, and the next pull-up
							// requests 3 again.
							if (mylist.size() != 0) {
								for (MyOrderListBean myOrderListBean : mylist) {
									myOrderListBeans.add(myOrderListBean);
								}
								// The adapter already exists at this point, so this only refreshes
								// the list.
								setAdapter();
								my_order_listview.onRefreshComplete();
								gf1.setVisibility(View.GONE);
								// The flag is cleared only after the new rows are added, so the
								// next pull can start a request.
								isLoadMore = false;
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
	 * Shared by the empty-page, non-1 body, JSON error and network failure paths; each one shows
	 * the same toast. page never drops below 1.
	 */
	private void setFailed() {
		if (page > 1) {
			page--;
		}
		gf1.setVisibility(View.GONE);
		my_order_listview.onRefreshComplete();
		isLoadMore = false;
		ToastUtil.showS(mContext, "没有更多订单了");

	}

	/**
	 * The first call configures the list and registers the listeners; each later call only
	 * notifies the adapter.
	 */
	private void setAdapter() {
		if (myOrderAdapter == null) {
			// BOTH turns on pull-down (reload from page 1) and pull-up (next page).
			my_order_listview.setMode(PullToRefreshBase.Mode.BOTH);
			UtilDensity.setPulltorefreshText(my_order_listview);
			ListView listView = my_order_listview.getRefreshableView();
			myOrderAdapter = new MyOrderAdapter(mContext, myOrderListBeans,
					R.layout.item_myorder_center);
			listView.setAdapter(myOrderAdapter);
			listView.setOnItemClickListener(this);

			my_order_listview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Waits one second on a background thread, then goes back to the UI
							// thread, because the list and adapter may only be touched there.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// Clearing before the page 1 fetch keeps the fresh
														// results from being appended after the old ones.
														myOrderListBeans.clear();
														myOrderAdapter.notifyDataSetChanged();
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
														// page is advanced before the request; if that page
														// fails, setFailed undoes the increment.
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
			myOrderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh header occupies the first list position
		String itemid = myOrderListBeans.get(position - 1).getItemid();
		Intent intent = new Intent(mContext, ActivityMyBuyOrderDetails.class);
		intent.putExtra("itemid", itemid);
		startActivity(intent);
	}

	/**
	 * The tabs first set status for the next request, then call doSelect with their own tab index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			onBackPressed();
			break;
		case R.id.my_order_text1:
			status = 5;
			doSelect(0);
			break;
		case R.id.my_order_text2:
			status = 6;
			doSelect(1);

			break;
		case R.id.my_order_text3:
			status = 4;
			doSelect(2);
			break;

		default:
			break;
		}

	}

	private void doSelect(int i) {
		// Cancels outstanding requests for this context before the list is cleared for the new
		// filter.
		HttpUtil.onCancelRequest(mContext);
		myOrderListBeans.clear();
		myOrderAdapter.notifyDataSetChanged();
		gf1.setVisibility(View.VISIBLE);
		page = 1;
		// Forced back to false so that initData still sends a request even if an earlier request
		// had set the flag.
		isLoadMore = false;
		initData();
		// Only the tab at index i gets the selector background and orange text; the other tabs are
		// set to white with dark text.
		for (int j = 0; j < textViews.size(); j++) {
			if (j == i) {
				textViews.get(j).setBackgroundResource(
						cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				textViews.get(j).setTextColor(
						getResources().getColor(R.color.orange));
			} else {
				textViews.get(j).setBackgroundColor(
						getResources().getColor(R.color.white));
				textViews.get(j).setTextColor(
						getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			}
		}
	}

	private PullToRefreshListView my_order_listview;

	/**
	 * mDatas is the activity's myOrderListBeans, so rows always show the current contents of that
	 * list.
	 */
	private class MyOrderAdapter extends CommonAdapter<MyOrderListBean> {

		private List<MyOrderListBean> mDatas;
		private Context context;

		public MyOrderAdapter(Context context, List<MyOrderListBean> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.mDatas = mDatas;
			this.context = context;
		}

		@Override
		public void convert(ViewHolderUtil helper, final MyOrderListBean item,
				final int position) {
			helper.setText(R.id.myorder_center_company,
					item.getSeller_company());
			helper.setText(R.id.myorder_center_status_note,
					item.getStatus_note());
			helper.setText(R.id.myorder_center_order_number,
					"订单号:" + item.getOrder_number());
			helper.setImageByUrl(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_toilet,
					item.getThumb());
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_toilet_btn,
					item.getTitle());
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv2,
					item.getNumber());
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking, item
					.getPrice() + "元");
			helper.setText(R.id.myorder_center_fee, "￥" + item.getFee() + "元");
			helper.setText(R.id.myorder_center_total_number, item.getNumber());
			helper.setText(R.id.myorder_center_total_price, "￥"
					+ item.getTotal_fee() + "元");
			// Rows are recycled, so labels, visibility and click listeners are all set again for
			// every item.
			final TextView myorder_center_et1 = (TextView) helper
					.getView(R.id.myorder_center_et1);
			final TextView myorder_center_et2 = (TextView) helper
					.getView(R.id.myorder_center_et2);
			final TextView myorder_center_et3 = (TextView) helper
					.getView(R.id.myorder_center_et3);
			final int itemstatus = item.getStatus();

			// Status 4 shows three buttons, with the first label depending on whether comment
			// equals "1". Status 5 shows two buttons, status 6 shows only the second, and any
			// other status hides all three.
			if (itemstatus == 4) {

				if (item.getComment().equals("1")) {
					myorder_center_et1.setText("查看评价");
				} else {
					myorder_center_et1.setText("立即评价");
				}
				myorder_center_et2.setText("查看详情");
				myorder_center_et3.setText("申请售后");
				myorder_center_et1.setVisibility(View.VISIBLE);
				myorder_center_et2.setVisibility(View.VISIBLE);
				myorder_center_et3.setVisibility(View.VISIBLE);
			} else if (itemstatus == 5) {
				myorder_center_et1.setText("查看进度");
				myorder_center_et2.setText("联系商家");
				myorder_center_et1.setVisibility(View.VISIBLE);
				myorder_center_et2.setVisibility(View.VISIBLE);
				myorder_center_et3.setVisibility(View.GONE);
			} else if (itemstatus == 6) {
				myorder_center_et2.setText("查看详情");
				myorder_center_et1.setVisibility(View.GONE);
				myorder_center_et2.setVisibility(View.VISIBLE);
				myorder_center_et3.setVisibility(View.GONE);
			} else {
				myorder_center_et1.setVisibility(View.GONE);
				myorder_center_et2.setVisibility(View.GONE);
				myorder_center_et3.setVisibility(View.GONE);
			}

			// Captured here for the details button; the other two buttons look the id up again by
			// position.
			final String itemid = item.getItemid();

			myorder_center_et1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only status-4 orders open the evaluation screen; for other statuses the tap
					// does nothing.
					if (itemstatus == 4) {
						String itemid = myOrderListBeans.get(position)
								.getItemid();
						Intent intent = new Intent(mContext,
								ActivityMyBuyOrderEvaluate.class);
						intent.putExtra("itemid", itemid);
						startActivity(intent);
					}
				}
			});

			myorder_center_et2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The details screen opens for status 4 and 6, the two cases where this button
					// is labelled as details.
					if (itemstatus == 4 || itemstatus == 6) {
						Intent intent = new Intent(mContext,
								ActivityMyBuyOrderDetails.class);
						intent.putExtra("itemid", itemid);
						startActivity(intent);
					}
				}
			});

			myorder_center_et3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds a web page URL from the order id and username and opens it in a
					// viewer activity titled as logistics information.
					if (itemstatus == 6) {
						String itemid = myOrderListBeans.get(position)
								.getItemid();
						String imgurl = "http://www.autotrade.example/jq/carriageinfo.html?orderid="
								+ itemid + "&username=" + username;
						Intent intent = new Intent(mContext,
								cn.velnorex.mobile.carservice.activity.ActivityViewpagerAdware.class);
						intent.putExtra("imgurl", imgurl);
						intent.putExtra("imgalt", "物流信息");
						startActivity(intent);
					}
				}
			});

		}
	}

}
