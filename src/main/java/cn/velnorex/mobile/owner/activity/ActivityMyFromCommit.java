/*
 * Shows the current user's demand orders in a paged pull-to-refresh list, split into five status
 * tabs. A tab click, the "fromwhere" extra or a saved return flag on restart sets demand_status
 * and calls doSelect. doSelect clears the list, resets paging and calls initData, which fetches
 * ten rows per page into myFromCommitListBeans and refreshes MyFromAdapter. The isLoadMore flag
 * lets only one fetch run at a time, and setFailed takes back a page step and clears the flag.
 * Each row offers edit, delete or view actions depending on its order status, and a confirmed
 * delete removes the row through a Handler.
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
import cn.velnorex.mobile.owner.model.MyFromCommitListBean;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyFromCommit extends Container implements View.OnClickListener,AdapterView.OnItemClickListener{
	private PullToRefreshListView my_from_listview;
	private List<TextView> textViews = new ArrayList<TextView>();
	private MyFromAdapter myFromAdapter; 
	private GifView loadingGif;
	/**
	 * page is 1-based and is sent as the "page" parameter. demand_status is the status code of the
	 * selected tab; it is sent with every request and starts at 1, matching the first tab.
	 */
	private int page = 1, demand_status = 1;
	private List<MyFromCommitListBean> myFromCommitListBeans = new ArrayList<MyFromCommitListBean>();
	/**
	 * Despite its name, this is a request guard: it is true while a list request is in flight, so
	 * initData ignores further calls until success or setFailed clears it.
	 */
	private boolean isLoadMore = false;
	
	/**
	 * Entry hint read from the starting Intent. A value of 1 opens the first tab and 2 opens the
	 * second. Any other value, including the 0 that getInt returns when the key is absent, keeps
	 * the default status 1.
	 */
	private int fromwhere;
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfrom_commit);
		MyActivityManager.getInstance().addActivity(this);
		
		Bundle extras = getIntent().getExtras();
		if (extras!=null) {
			fromwhere = extras.getInt("fromwhere");
		}
		
		initTitle();
		initView();
		// If fromwhere already selected a tab, initView has started a fetch through doSelect, so
		// this call finds isLoadMore true and does nothing. Otherwise it loads page 1 of status 1.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//判断第一次进入
		boolean isfirstmycommit = UtilPreference.getBooleanValue(mContext, "isfirstmycommit");
		// The flag is saved only when the positive button is pressed, so this hint dialog appears
		// again on every resume until the user confirms it once.
		if (!isfirstmycommit) {
			View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_myfrom_toast, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setView(dialogView);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UtilPreference.saveBoolean(mContext, "isfirstmycommit", true);
					dialog.dismiss();
				}
			});
			AlertDialog ad = builder.create();
			ad.show();
		}
	}
	
	private void initView() {
		my_from_listview = (PullToRefreshListView)findViewById(R.id.my_from_listview);
		// setAdapter must run before the doSelect calls below, because doSelect calls
		// notifyDataSetChanged on myFromAdapter, which stays null until setAdapter creates it.
		setAdapter();
		//gif
		loadingGif = (GifView)findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		loadingGif.setGifImage(R.drawable.loadding2);
		loadingGif.setShowDimension(100, 100);
		loadingGif.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		loadingGif.setVisibility(View.VISIBLE);
		
		TextView my_from_text1 = (TextView)findViewById(R.id.my_from_text1);
		TextView my_from_text2 = (TextView)findViewById(R.id.my_from_text2);
		TextView my_from_text3 = (TextView)findViewById(R.id.my_from_text3);
		TextView my_from_text4 = (TextView)findViewById(R.id.my_from_text4);
		TextView my_from_text5 = (TextView)findViewById(R.id.my_from_text5);
		my_from_text1.setOnClickListener(this);
		my_from_text2.setOnClickListener(this);
		my_from_text3.setOnClickListener(this);
		my_from_text4.setOnClickListener(this);
		my_from_text5.setOnClickListener(this);
		
		textViews.add(my_from_text1);
		textViews.add(my_from_text2);
		textViews.add(my_from_text3);
		textViews.add(my_from_text4);
		textViews.add(my_from_text5);
		
		if (fromwhere==1) {
			//待完善订单进入，选择第一条
			demand_status = 1;
			doSelect(0);
		}else if (fromwhere==2) {
			//报价订单进入，选择第二条
			demand_status = 2;
			doSelect(1);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// 按保存的返回标记切换到对应的标签
		int intValue = UtilPreference.getIntValue(mContext, "mysavecommitback");
		// A tab code left in "mysavecommitback" reselects and reloads that tab (1 or 2). The value
		// is then reset to 0, so it takes effect on one restart only.
		if (intValue!=0) {
			switch (intValue) {
				case 1:
					//完善订单
					demand_status = 1;
					doSelect(0);
					break;
				case 2:
					demand_status = 2;
					doSelect(1);
					break;

				default:
					break;
			}
			UtilPreference.saveInt(mContext, "mysavecommitback", 0);
		}
	}

	private void initTitle() {
		Button header_back = (Button)findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
		TextView header_title = (TextView)findViewById(R.id.header_title);
		header_title.setText("挂单");
	}
	
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/*
	 * 获取数据
	 */
	private void initData() {
		// Only a successful, non-empty page clears the flag in the success path. Every other
		// outcome goes through setFailed, so the flag does not stay set after any response or
		// failure.
		if (!isLoadMore) {
			//未加载
			isLoadMore = true;//正在加载
			String urlString = "http://www.demandserver.example/api/app/demand/mydemandList.php";
			RequestParams params = new RequestParams();
			String username = UtilPreference.getStringValue(mContext, "username");
			params.add("username", username);
			params.add("demand_status", String.valueOf(demand_status));
			params.add("page", String.valueOf(page));
			// The page size is fixed at ten rows per request.
			params.add("rows", "10");
			
			HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
				
				@Override
				public void success(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int body = jsonObject.getInt("body");
						// Only a body of 1 is read as a list. Any other value is handled the same
						// way as an empty page.
						if (body == 1) {
							//获取成功
							String lists = jsonObject.getString("lists");
							Type listType = new TypeToken<List<MyFromCommitListBean>>() {}.getType();
							Gson gson = new Gson();
							List<MyFromCommitListBean> fromJson = gson.fromJson(lists, listType);
							
							// An empty page counts as a failure. Old rows are cleared only for
							// page 1 and only once new data has arrived; later pages are appended,
							// so a pull-up from page 2 adds up to ten rows after the twenty
							// already shown.
							if (fromJson.size()!=0) {
								if (page==1) {
									myFromCommitListBeans.clear();
								}
								for (MyFromCommitListBean productListBean : fromJson) {
									myFromCommitListBeans.add(productListBean);
								}
								loadingGif.setVisibility(View.GONE);
								
								setAdapter();
								my_from_listview.onRefreshComplete();//停止刷新
								isLoadMore = false;//已加载完
							}else {
								setFailed();
							}
						}else {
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
	
	private void setFailed() {
		// Takes back the increment made by a pull-up. For example, if page 3 comes back empty,
		// page drops to 2, so the next pull-up asks for page 3 again. Page 1 is never lowered.
		if (page>1) {
			page--;
		}
		loadingGif.setVisibility(View.GONE);
		my_from_listview.onRefreshComplete();//停止刷新
		isLoadMore = false;//已加载完
		// The same toast is shown for network errors, parse errors, non-1 bodies and empty pages
		// alike.
		ToastUtil.showS(mContext, "没有更多订单了");
	}

	/**
	 * 设置 适配器
	 */
	private void setAdapter() {
		// The first call builds the adapter, the item click listener and the refresh listeners
		// once. Every later call only refreshes the existing adapter.
		if (myFromAdapter==null) {
			//上下拉刷新
			my_from_listview.setMode(PullToRefreshBase.Mode.BOTH);
			UtilDensity.setPulltorefreshText(my_from_listview);//设置文字样式
			ListView refreshableView  = my_from_listview.getRefreshableView();
			myFromAdapter = new MyFromAdapter();
			refreshableView.setAdapter(myFromAdapter);
			refreshableView.setOnItemClickListener(this);
			//设置上下拉监听
			my_from_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					//下拉刷新
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								((Activity) mContext).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										myFromCommitListBeans.clear();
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
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				  //上拉加载
					new Thread(new Runnable() {
							
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								((Activity) mContext).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// page is raised before the fetch. If that page comes back
										// empty, setFailed lowers it again.
										page ++;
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
		}else {
			myFromAdapter.notifyDataSetChanged();
		}
	}
	
	private class MyFromAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return myFromCommitListBeans == null?0:myFromCommitListBeans.size();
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
			View inflate = View.inflate(mContext, R.layout.item_myfrom_commit, null);
			TextView item_myfrom_commit_order_no = (TextView)inflate.findViewById(R.id.item_myfrom_commit_order_no);
			TextView item_myfrom_commit_models = (TextView)inflate.findViewById(R.id.item_myfrom_commit_models);
			TextView item_myfrom_commit_productlist = (TextView)inflate.findViewById(R.id.item_myfrom_commit_productlist);
			TextView item_myfrom_commit_totime = (TextView)inflate.findViewById(R.id.item_myfrom_commit_totime);
			TextView item_myfrom_commit_addtime = (TextView)inflate.findViewById(R.id.item_myfrom_commit_addtime);
			TextView item_myfrom_commit_orders = (TextView)inflate.findViewById(R.id.item_myfrom_commit_orders);
			TextView item_myfrom_commit_bt = (TextView)inflate.findViewById(R.id.item_myfrom_commit_bt);
			TextView item_myfrom_commit_de = (TextView)inflate.findViewById(R.id.item_myfrom_commit_de);
			
			// position and this bean are captured by the click listeners below, so each row's
			// buttons act on the order that was shown when the row was built.
			final MyFromCommitListBean myFromCommitListBean = myFromCommitListBeans.get(position);
			item_myfrom_commit_order_no.setText("订单号:"+myFromCommitListBean.getOrder_no());
			item_myfrom_commit_productlist.setText("需求:"+myFromCommitListBean.getProductlist());
			String models = myFromCommitListBean.getModels();
			if (StringUtil.isBlank(models)) {
				item_myfrom_commit_models.setText("适用车型:通用");
			}else{
				item_myfrom_commit_models.setText("适用车型:"+models);
			}
			item_myfrom_commit_addtime.setText(myFromCommitListBean.getAddtime());
			
			// The status decides the row's controls. Status 1 shows edit plus delete; statuses 2,
			// 5 and 3 show the view-quote button; any other status hides both. The bid count is
			// shown only for status 2.
			final int status = myFromCommitListBean.getDemand_status();
			//判断竞价
			int orders = myFromCommitListBean.getOrders();
			if (status==2) {
				item_myfrom_commit_orders.setText(orders+"");
			}else {
				item_myfrom_commit_orders.setVisibility(View.GONE);
			}
			
			if (status==1) {
				item_myfrom_commit_bt.setText("编辑");
				item_myfrom_commit_de.setVisibility(View.VISIBLE);
			}else if ((status == 2 ) || (status == 5) || (status == 3 )) {
				item_myfrom_commit_de.setVisibility(View.GONE);
				item_myfrom_commit_bt.setText("查看报单");
			}else {
				item_myfrom_commit_de.setVisibility(View.GONE);
				item_myfrom_commit_bt.setVisibility(View.GONE);
			}
			
			item_myfrom_commit_de.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UtilsDialog.ShowPosDialog("删除后将不可恢复，是否确认删除",mContext,new DialogInterface.OnClickListener() {
								
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After the dialog is confirmed, the captured position is handed to
							// doDelete, which uses it as the list index to remove once the server
							// answers.
							int itemid = myFromCommitListBean.getItemid();
							doDelete(itemid,position);
						}
					});
				}
			});
						
			item_myfrom_commit_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This uses the status captured at bind time, matching the button text set
					// above. For statuses other than 1, 2, 3 and 5 the button is hidden, so this
					// branch is never reached.
					if (status==1) {
						//编辑
						startActivity(new Intent(mContext, ActivityMySaveCommit.class)
							.putExtra("itemid", myFromCommitListBean.getItemid()));
					}else if ((status == 2 ) || (status == 5) || (status == 3 )) {
						Intent intent = new Intent(mContext, ActivityMyTaxation.class);
						intent.putExtra("order_no", myFromCommitListBean.getOrder_no());
						startActivity(intent);
					}
				}
			});
			
			
			
			item_myfrom_commit_totime.setText(myFromCommitListBean.getTotime());
			return inflate;
		}
	}
	
	private void doDelete(int itemid,final int position) {
		String urlString = "http://www.demandserver.example/api/app/demand/delOrder.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(itemid));
		
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					// A body of 1 shows the server message and removes the row. A body of 0 only
					// shows the message and keeps the row. Any other body value does nothing.
					if (body==1) {
						ToastUtil.showS(mContext, jsonObject.getString("msg"));
						// 从界面删除信息
						handler.obtainMessage(position).sendToTarget();
					}else if (body==0) {
						ToastUtil.showS(mContext, jsonObject.getString("msg"));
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
	 * Built during field initialisation with the no-argument constructor, so it is bound to the
	 * looper of the thread that constructs the activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int pos = msg.what;
			myFromCommitListBeans.remove(pos);
			myFromAdapter.notifyDataSetChanged();
		};
	};
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The first tab (status 1) opens the edit screen, and every other tab opens the detail
		// screen. The clicked position is one higher than the list index, so position 1 maps to
		// myFromCommitListBeans.get(0).
		if (demand_status==1) {
			startActivity(new Intent(mContext, ActivityMySaveCommit.class)
							.putExtra("itemid", myFromCommitListBeans.get(position-1).getItemid()));
		}else {
			int itemid = myFromCommitListBeans.get(position-1).getItemid();
			Intent intent = new Intent(mContext, ActivityMyFromCommitDetails.class);
			intent.putExtra("itemid", itemid);
			mContext.startActivity(intent);//挂单详情
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Tab order does not follow status codes: tabs 1 to 5 send statuses 1, 2, 5, 4 and 3,
		// while doSelect receives the 0-based tab index used for highlighting.
		switch (v.getId()) {
			case R.id.my_from_text1:
				//待完善订单
				demand_status = 1;
				doSelect(0);
				break;
			case R.id.my_from_text2:
				//等待报价
				demand_status = 2;
				doSelect(1);
				break;
			case R.id.my_from_text3:
				//待支付
				demand_status = 5;
				doSelect(2);
				break;
			case R.id.my_from_text4:
				//历史订单
				demand_status = 4;
				doSelect(3);
				break;
			case R.id.my_from_text5:
				//交易失败
				demand_status = 3;
				doSelect(4);
				break;

			default:
				break;
		}
	}
	
	private void doSelect(int index) {
		//取消请求
		HttpUtil.onCancelRequest(mContext);
		myFromCommitListBeans.clear();
		myFromAdapter.notifyDataSetChanged();
		loadingGif.setVisibility(View.VISIBLE);
		
		page = 1;
		isLoadMore = false;
		initData();
		
		// Only the tab at index gets the selector background and orange text; every other tab goes
		// back to a white background and dark text.
		for (int j = 0; j < textViews.size(); j++) {
			if (j == index) {
				//选中
				textViews.get(index).setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				textViews.get(index).setTextColor(getResources().getColor(R.color.orange));
			}else {
				textViews.get(j).setBackgroundColor(getResources().getColor(R.color.white));
				textViews.get(j).setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			}
		}
	}
	
}
