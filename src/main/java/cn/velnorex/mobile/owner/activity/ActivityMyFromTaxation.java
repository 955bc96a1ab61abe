/*
 * Shows the signed-in user's submitted demand orders in a pull-to-refresh list, split into four
 * status tabs and loaded from a remote list endpoint ten rows per page. A tab change goes through
 * doSelect, which resets the page and list and calls initData. Tab changes come from a click, from
 * the "fromwhere" extra at creation, or from one-shot preference flags read in onRestart. initData
 * runs one request at a time through isLoadMore; a successful page is parsed with Gson and
 * appended, while setFailed rolls the page back. Row clicks and row buttons open edit, receiving
 * or detail screens by status, and deletion removes the row through a Handler message.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyFromTaxationBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyFromTaxation extends Container implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Created on the first setAdapter call and null before it, so setAdapter must run before
	 * anything calls notifyDataSetChanged on it.
	 */
	private MyFromAdapter myFromAdapter;
	/**
	 * One-based page number: pull-up increments it, while pull-down and tab changes reset it to 1.
	 * setFailed decrements it when it is above 1.
	 */
	private int page = 1;
	/**
	 * Sent to the server as the status filter and also read by onItemClick; tab index 0..3 maps to
	 * status 1..4.
	 */
	private int apply_status = 1;

	private GifView gifView;

	private List<MyFromTaxationBean> myFromTaxationBeans = new ArrayList<MyFromTaxationBean>();
	private PullToRefreshListView my_from_listview;
	/**
	 * True while a list request is outstanding. initData does nothing while it is set, so
	 * overlapping pulls or calls start no second request. It is cleared by a non-empty successful
	 * page, by setFailed and by doSelect.
	 */
	private boolean isLoadMore = false;
	/**
	 * Read from the "fromwhere" extra; 1 preselects tab 0 and 2 preselects tab 1, while any other
	 * value leaves the default status 1 with no tab highlighted.
	 */
	private int fromwhere;
	/**
	 * Tab labels in index order; doSelect styles the one at the chosen index as selected.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfrom_taxation);
		MyActivityManager.getInstance().addActivity(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromwhere = extras.getInt("fromwhere");
		}
		// initView must run before initData because the request callbacks use gifView and
		// my_from_listview. When initView already started a request through doSelect, isLoadMore
		// is true and this initData call returns without sending a second one.
		initTitle();
		initView();
		initData();

	}

	private void initView() {
		my_from_listview = (PullToRefreshListView) findViewById(R.id.my_from_listview);
		// Must precede the doSelect calls below, since doSelect notifies myFromAdapter.
		setAdapter();
		gifView = (GifView) findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		gifView.setGifImage(R.drawable.loadding2);
		gifView.setShowDimension(100, 100);
		gifView.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		gifView.setVisibility(View.VISIBLE);
		TextView my_from_text1 = (TextView) findViewById(R.id.my_from_text1);
		TextView my_from_text2 = (TextView) findViewById(R.id.my_from_text2);
		TextView my_from_text3 = (TextView) findViewById(R.id.my_from_text3);
		TextView my_from_text4 = (TextView) findViewById(R.id.my_from_text4);
		my_from_text1.setOnClickListener(this);
		my_from_text2.setOnClickListener(this);
		my_from_text3.setOnClickListener(this);
		my_from_text4.setOnClickListener(this);
		textViews.add(my_from_text1);
		textViews.add(my_from_text2);
		textViews.add(my_from_text3);
		textViews.add(my_from_text4);
		if (fromwhere==1) {
			apply_status=1;
			doSelect(0);
		}else if(fromwhere==2){
			apply_status=2;
			doSelect(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hint dialog is shown on every resume while the stored flag reads false; only the
		// confirm button stores true.
		boolean isfirstmycommit = UtilPreference.getBooleanValue(mContext,
				"isfirstmytaxation");
		if (!isfirstmycommit) {
			View dialogView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_myfrom_toast, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 5);
			builder.setView(dialogView);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UtilPreference.saveBoolean(mContext,
									"isfirstmytaxation", true);
							dialog.dismiss();
						}
					});
			AlertDialog create = builder.create();
			create.show();
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// One-shot value left for this screen: 1 selects tab 0 and 2 selects tab 1. Any nonzero
		// value is then reset to 0, so it applies once.
		int intValue = UtilPreference.getIntValue(mContext, "mysavetaxationback");
		if (intValue!=0) {
			switch (intValue) {
			case 1:
				apply_status = 1;
				doSelect(0);
				break;

			case 2:
				apply_status = 2;
				doSelect(1);
				break;
			}
			UtilPreference.saveInt(mContext, "mysavetaxationback", 0);
		}
		
		// A value of 1 switches to tab 2 (status 3). If both flags are set, both doSelect calls
		// run and the later one wins, ending on tab 2.
		int myreceivingorder = UtilPreference.getIntValue(mContext, "myreceivingorder");
		if (myreceivingorder!=0) {
			switch (myreceivingorder) {
			case 1:
				apply_status=3;
				doSelect(2);
				break;
			default:
				break;
			}
			UtilPreference.saveInt(mContext, "myreceivingorder", 0);
		}
	}

	/**
	 * 初始化顶部
	 */
	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(backClickListener);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("报单");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Drops the call while another request is in flight; the flag is cleared on every
		// completion path.
		if (!isLoadMore) {
			isLoadMore = true;
			String urlString = "http://api.carshop.example/api/app/demand/myapplyList.php";
			RequestParams params = new RequestParams();
			String username = UtilPreference.getStringValue(mContext,
					"username");
			params.add("username", username);
			params.add("apply_status", String.valueOf(apply_status));
			params.add("page", String.valueOf(page));
			// Page size; pull-up asks for the next block of ten.
			params.add("rows", "10");
			HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int body = jsonObject.getInt("body");
						// Only body 1 is treated as success; any other value, or a JSON error,
						// goes to setFailed.
						if (body == 1) {
							String lists = jsonObject.getString("lists");
							Type listType = new TypeToken<List<MyFromTaxationBean>>() {
							}.getType();
							Gson gson = new Gson();
							List<MyFromTaxationBean> fromJson = gson.fromJson(
									lists, listType);
							// An empty page counts as failure. setFailed steps the page back, so
							// if page 3 is empty the page becomes 2 and the next pull-up asks for
							// 3 again.
							if (fromJson.size() != 0) {
								// Page 1 replaces the list and later pages append to it.
								if (page == 1) {
									myFromTaxationBeans.clear();
								}
								for (MyFromTaxationBean mb : fromJson) {
									myFromTaxationBeans.add(mb);
								}
								gifView.setVisibility(View.GONE);
								setAdapter();
								my_from_listview.onRefreshComplete();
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
	 * 获取失败，取消上拉刷新的等待状态，获取失败，page-1
	 */
	private void setFailed() {
		// Keeps the page at 1 or above, hides the spinner, ends the refresh animation and unblocks
		// initData. The same toast is shown for empty pages, server errors and network failures.
		if (page > 1) {
			page--;
		}
		gifView.setVisibility(View.GONE);
		my_from_listview.onRefreshComplete();
		isLoadMore = false;
		ToastUtil.showS(mContext, "没有更多订单了");
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The first call sets up the list once: both pull directions, the adapter, item clicks and
		// the refresh listener. Later calls only notify the adapter.
		if (myFromAdapter == null) {
			my_from_listview.setMode(PullToRefreshBase.Mode.BOTH);
			UtilDensity.setPulltorefreshText(my_from_listview);
			ListView refreshableView = my_from_listview.getRefreshableView();
			myFromAdapter = new MyFromAdapter();
			refreshableView.setAdapter(myFromAdapter);
			refreshableView.setOnItemClickListener(this);
			my_from_listview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Waits one second on a worker thread, then posts back with
							// runOnUiThread so the list and page are changed on the UI thread.
							// This requires mContext to be an Activity.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										((Activity) mContext)
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// Clears the rows and resets to page 1, so the next
														// successful response replaces the list.
														myFromTaxationBeans
																.clear();
														myFromAdapter.notifyDataSetChanged();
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
														// Advances before requesting; setFailed undoes the
														// step if the page comes back empty or fails.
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
			myFromAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除报单
	 * @param position 列表中要移除的位置
	 */
	private void doDelete(int itemid, final int position) {
		// Deletes by server item id; the list position is only used locally after the server
		// confirms.
		String urlString = "http://api.carshop.example/api/app/demand/delApply.php";
		RequestParams requestParams = new RequestParams();
		requestParams.add("itemid", String.valueOf(itemid));
		HttpUtil.get(urlString, requestParams, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if (body == 1) {
						ToastUtil.showS(mContext,
								jsonObject.getString("msg"));
						// The row position travels as the message's what, and the handler removes
						// that index from the list.
						handler.obtainMessage(position).sendToTarget();
					} else if (body == 0) {
						ToastUtil.showS(mContext,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(mContext, "删除失败，请稍后再试");
				}
			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "删除失败，请稍后再试");
			}
		});
	}

	/**
	 * Created while the activity is constructed on the main thread, so removals and adapter
	 * updates run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int pos = msg.what;
			myFromTaxationBeans.remove(pos);
			myFromAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 报单的列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The code subtracts one to turn the list-view position into an index into
		// myFromTaxationBeans.
		int itemid = myFromTaxationBeans.get(position-1).getItemid();
		// Status 3 opens the receiving screen. Status 1 opens the editor only when places remain
		// and the deadline has not passed. Statuses 2 and 4 open the details screen.
		if (apply_status == 3) {// 预定功能
			Intent intent = new Intent(mContext, ActivityMyReceivingOrder.class);
			intent.putExtra("itemid", itemid);
			startActivity(intent);
		} else if (apply_status == 1) {// 点击编辑报单
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String str = sdf.format(curDate);
			// limitnum arrives as text and must be numeric; zero means no places are left.
			int number = Integer.parseInt(myFromTaxationBeans.get(position - 1).getLimitnum());
			try {
				// totime has no seconds, so ":00" is appended to match the pattern. If the current
				// time is 30 seconds into the deadline minute, diff is -30000 ms and the row does
				// not open.
				Date d = sdf.parse(myFromTaxationBeans.get(position - 1).getTotime() + ":00");
				Date s = sdf.parse(str);
				long diff = d.getTime() - s.getTime();
				// When the order is full or expired the click does nothing, which matches the
				// disabled button drawn in getView.
				if (number != 0 && diff >= 0) {
					startActivity(new Intent(mContext,ActivityMySaveTaxation.class).putExtra("itemid", itemid));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {// 进入其他状态的
			Intent intent = new Intent(mContext,ActivityMyFromTaxationDetails.class);
			intent.putExtra("itemid", itemid);
			startActivity(intent);
		}
	}

	/**
	 * 头部点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab sets status index+1 before doSelect, because doSelect's request reads
		// apply_status.
		switch (v.getId()) {
		case R.id.my_from_text1:
			apply_status = 1;
			doSelect(0);
			break;
		case R.id.my_from_text2:
			apply_status = 2;
			doSelect(1);
			break;
		case R.id.my_from_text3:
			apply_status = 3;
			doSelect(2);
			break;
		case R.id.my_from_text4:
			apply_status = 4;
			doSelect(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改选中状态下的效果
	 * 
	 * @param index 选中的标签序号
	 */
	private void doSelect(int index) {
		// Pending requests are cancelled through HttpUtil, and isLoadMore is reset before
		// initData. Without that reset a request dropped by the cancel would leave the guard set
		// and block the new tab's fetch.
		HttpUtil.onCancelRequest(mContext);
		myFromTaxationBeans.clear();
		myFromAdapter.notifyDataSetChanged();
		gifView.setVisibility(View.VISIBLE);
		page = 1;
		isLoadMore = false;
		initData();
		// The chosen tab gets the selector background and orange text; every other tab is reset to
		// white with dark text.
		for (int j = 0; j < textViews.size(); j++) {
			if (j == index) {
				textViews.get(j).setBackgroundResource(
						cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				textViews.get(j).setTextColor(getResources().getColor(R.color.orange));
			} else {
				textViews.get(j).setBackgroundColor(
						getResources().getColor(R.color.white));
				textViews.get(j)
						.setTextColor(
								getResources()
										.getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			}
		}
	}

	/**
	 * 适配器
	 * 
	 */
	private class MyFromAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count comes straight from the shared list. Rows are read by index in getView and
			// onItemClick, not through getItem.
			return myFromTaxationBeans == null ? 0 : myFromTaxationBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View inflate = LayoutInflater.from(mContext).inflate(
					R.layout.item_myfrom_taxation, null);
			TextView item_myfrom_taxation_models = (TextView) inflate
					.findViewById(R.id.item_myfrom_taxation_models);
			View item_myfrom_taxation_ll = inflate
					.findViewById(R.id.item_myfrom_taxation_ll);
			TextView item_myfrom_taxation_order_no = (TextView) inflate
					.findViewById(R.id.item_myfrom_taxation_order_no);
			TextView item_myfrom_taxation_productlist = (TextView) inflate
					.findViewById(R.id.item_myfrom_taxation_productlist);
			TextView item_myfrom_taxation_totime = (TextView) inflate
					.findViewById(R.id.item_myfrom_taxation_totime);
			TextView item_myfrom_taxation_ordertime = (TextView) inflate
					.findViewById(R.id.item_myfrom_taxation_ordertime);
			final TextView item_myfrom_taxation_bt = (TextView) inflate
					.findViewById(R.id.item_myfrom_taxation_bt);
			final TextView item_myfrom_taxation_de = (TextView) inflate
					.findViewById(R.id.item_myfrom_taxation_de);
			final MyFromTaxationBean myFromTaxationBean = myFromTaxationBeans
					.get(position);
			// 设置数据
			String models = myFromTaxationBean.getModels();
			// A blank models string shows a generic label instead of an empty value.
			if (StringUtil.isBlank(models)) {
				item_myfrom_taxation_models.setText("适用车型:通用");
			} else {
				item_myfrom_taxation_models.setText("适用车型:" + models);
			}
			item_myfrom_taxation_productlist.setText("需求:"
					+ myFromTaxationBean.getProductlist());
			item_myfrom_taxation_order_no.setText("订单号:"
					+ myFromTaxationBean.getOrder_no());
			item_myfrom_taxation_totime.setText(myFromTaxationBean.getTotime());
			item_myfrom_taxation_ordertime.setText(myFromTaxationBean
					.getOrdertime());

			// 根据状态设置
			int status = myFromTaxationBean.getApply_status();
			// Uses the same full and expired test as onItemClick, and a full order takes
			// precedence over an expired one. Either case disables the button and keeps the delete
			// control visible.
			if (status == 1) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = sdf.format(curDate);
				// Same numeric parse of limitnum as in onItemClick; zero selects the full branch.
				int number = Integer.parseInt(myFromTaxationBean.getLimitnum());
				try {
					Date d = sdf.parse(myFromTaxationBean.getTotime() + ":00");
					Date s = sdf.parse(str);
					long diff = d.getTime()-s.getTime();
					if (number == 0) {
						item_myfrom_taxation_bt.setText("名额已满");
						item_myfrom_taxation_bt.setEnabled(false);
						item_myfrom_taxation_de.setVisibility(View.VISIBLE);
						item_myfrom_taxation_bt.setBackgroundColor(getResources().getColor(R.color.dark_line));
						item_myfrom_taxation_ll.setBackgroundColor(getResources().getColor(R.color.white));
						item_myfrom_taxation_de.setTextColor(getResources().getColor(R.color.white));
					}else if(diff<0) {
						item_myfrom_taxation_bt.setText("该挂单已过期");
						item_myfrom_taxation_bt.setEnabled(false);
						item_myfrom_taxation_de.setVisibility(View.VISIBLE);
						item_myfrom_taxation_bt.setBackgroundColor(getResources().getColor(R.color.dark_line));
						item_myfrom_taxation_ll.setBackgroundColor(getResources().getColor(R.color.white));
						item_myfrom_taxation_de.setTextColor(getResources().getColor(R.color.white));
					} else {
						item_myfrom_taxation_bt.setEnabled(true);
						item_myfrom_taxation_bt.setText("编辑报单");
						item_myfrom_taxation_de.setVisibility(View.VISIBLE);
						item_myfrom_taxation_ll.setBackgroundColor(getResources().getColor(R.color.white));
						item_myfrom_taxation_de.setTextColor(getResources().getColor(R.color.white));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (status == 3) {
				item_myfrom_taxation_bt.setText("接单");
				item_myfrom_taxation_de.setVisibility(View.GONE);
				item_myfrom_taxation_ll.setBackgroundColor(getResources().getColor(R.color.white));
			} else if (status == 5) {
				item_myfrom_taxation_bt.setVisibility(View.GONE);
				item_myfrom_taxation_de.setText("未中单");
				item_myfrom_taxation_ll.setBackgroundColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.white_less));
				item_myfrom_taxation_de.setBackgroundColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.white_less));
				item_myfrom_taxation_de.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
				item_myfrom_taxation_de.setEnabled(false);
				item_myfrom_taxation_de.setVisibility(View.VISIBLE);
			} else {
				item_myfrom_taxation_ll.setBackgroundColor(getResources().getColor(R.color.white));
				item_myfrom_taxation_bt.setVisibility(View.GONE);
				item_myfrom_taxation_de.setVisibility(View.GONE);
			}
			// 点击删除的监听事件
			item_myfrom_taxation_de.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UtilsDialog.ShowPosDialog("删除后将不可恢复，是否确认删除", mContext,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									int itemid = myFromTaxationBean.getItemid();
									doDelete(itemid, position);
								}
							});
				}
			});
			// 点击按钮的监听事件
			item_myfrom_taxation_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int itemid = myFromTaxationBean.getItemid();
					int status = myFromTaxationBean.getApply_status();
					if (status == 3) {// 预定功能
						startActivity(new Intent(mContext,ActivityMyReceivingOrder.class).putExtra("itemid", itemid));
					} else if (status == 1) {// 点击编辑报单
						startActivity(new Intent(mContext,ActivityMySaveTaxation.class).putExtra("itemid", itemid));
					}
				}
			});
			return inflate;
		}

	}
}
