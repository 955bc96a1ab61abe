/*
 * Shows the signed-in buyer's orders, filtered by one of five status tabs, and fetches them ten at
 * a time over HTTP into myOrderListBeans, which is the list MyOrderAdapter displays. doSelect
 * resets paging and reloads, pull-down refetches page 1 and pull-up asks for the next page;
 * initData appends the rows it gets and setFailed rolls paging back when nothing usable arrives.
 * Each row shows up to three buttons whose labels and actions depend on the order's status:
 * closing an order or confirming receipt goes through DoCloseAction, payment goes through
 * doPayAction and the Alipay PayTask, and refunds go through another activity started for result.
 * Background results reach the UI thread through handler, which removes rows or reports the
 * payment outcome, while the flags isLoadMore, isPay and dodelete keep one request of each kind in
 * flight.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cn.velnorex.mobile.owner.util.PayResult;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;
import cn.velnorex.mobile.owner.util.ViewHolderUtil;

import com.alipay.sdk.app.PayTask;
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

/**
 * 我购买的订单
 */
public class ActivityMyBuyOrderCenter extends Container implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	
	/**
	 * Status filter sent to the server, and also the index of the highlighted tab: text1 sets 0
	 * and text5 sets 4 in onClick.
	 */
	private int status;
	/**
	 * Tab order here must match the status values, because doSelect highlights the entry whose
	 * index equals status.
	 */
	private List<TextView> textViews=new ArrayList<TextView>();
	private PullToRefreshListView my_order_listview;
	private View footView;
	private GifView gf1;
	private MyOrderAdapter myOrderAdapter;
	/**
	 * One-based page number, advanced before a pull-up request and stepped back by setFailed when
	 * that page brings nothing.
	 */
	private int page=1;
	/**
	 * True while a list request is outstanding; initData does nothing while it is set.
	 */
	private boolean isLoadMore=false;
	/**
	 * The adapter holds this same list instance, so the code changes it in place (clear, add,
	 * remove) and then only notifies the adapter.
	 */
	private List<MyOrderListBean> myOrderListBeans=new ArrayList<MyOrderListBean>();
	private String username;
    /**
     * Request code for the refund screen; onActivityResult acts on it only together with result
     * code 568.
     */
    private int REFOUND=567;
    /**
     * Guards doPayAction against a second payment request while the first server call is pending.
     */
    private boolean isPay=false;
    /**
     * Guards DoCloseAction so that only one close or receive request is in flight at a time.
     */
    private boolean dodelete=false;
    /**
     * Message code for the payment result string posted to handler from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Message code telling handler to remove the row whose index is in msg.obj.
     */
    private static final int DELETE_FLAG=99;
	
    /**
     * Reads the starting tab from the "status" extra. Bundle.getInt returns 0 when the key is
     * missing, so status stays 0 either with no extras or without that key.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybuy_ordercenter);
		// Must be set before initView, because the adapter, the toasts and
		// HttpUtil.onCancelRequest in doSelect all use mContext.
		mContext=this;
		MyActivityManager.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
		    status=bundle.getInt("status");
		}
		initTitle();
		// initView ends with doSelect, which starts the first fetch.
		initView();
	}
	
	private void initTitle() {
		Button header_back = (Button)findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
		TextView header_title = (TextView)findViewById(R.id.header_title);
		header_title.setText("订单中心");
	}

	private void initView() {
		username=UtilPreference.getStringValue(mContext, "username");
		
		my_order_listview = (PullToRefreshListView)findViewById(R.id.my_order_listview);
		// Builds the adapter before doSelect runs, because doSelect calls
		// myOrderAdapter.notifyDataSetChanged straight away.
		setAdapter();
		gf1 = (GifView) findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		// Loading animation, shown until the first page arrives or the request fails.
		gf1.setGifImage(R.drawable.loadding2);
		gf1.setShowDimension(100, 100);
		gf1.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		gf1.setVisibility(View.VISIBLE);
		
		TextView my_order_text1 = (TextView) findViewById(R.id.my_order_text1);
		TextView my_order_text2 = (TextView) findViewById(R.id.my_order_text2);
		TextView my_order_text3 = (TextView) findViewById(R.id.my_order_text3);
		TextView my_order_text4 = (TextView) findViewById(R.id.my_order_text4);
		TextView my_order_text5 = (TextView) findViewById(R.id.my_order_text5);
		
		
		my_order_text1.setOnClickListener(this);
		my_order_text2.setOnClickListener(this);
		my_order_text3.setOnClickListener(this);
		my_order_text4.setOnClickListener(this);
		my_order_text5.setOnClickListener(this);
		
		textViews.add(my_order_text1);
		textViews.add(my_order_text2);
		textViews.add(my_order_text3);
		textViews.add(my_order_text4);
		textViews.add(my_order_text5);
		
		// Highlights the starting tab and loads page 1 of its orders.
		doSelect(status);
	}
	
	/**
	 * Fetches one page of orders for the current status and page, ten rows per page. On body 1 it
	 * parses "lists" with Gson and appends the rows, so page 2 with ten results grows the list
	 * from 10 to 20 rows. Every other outcome ends in setFailed.
	 */
	private void initData(){
	    if(!isLoadMore){
	        isLoadMore=true;
	        String url="http://www.carshop.example/api/app/trade/buyerOrderList.php";
	        RequestParams params=new RequestParams();
	        params.put("username", username);
	        params.put("mid", "16");
	        params.put("status", String.valueOf(status));
	        params.put("page", String.valueOf(page));
	        params.put("rows", "10");
	        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				
	            @Override
	            public void success(String response) {
	                try {
	                    JSONObject result=new JSONObject(response);
	                    int body = result.getInt("body");
	                    if(body==1)
	                    {
		                    String data=result.getString("lists");
		                    Type listType = new TypeToken<List<MyOrderListBean>>(){}.getType();
	                        Gson gson = new Gson();
	                        List<MyOrderListBean> fromJson = gson.fromJson(data, listType);
		                	// An empty page counts as the end of the data. setFailed steps the
		                	// page back, so if page 3 is empty, page returns to 2 and the next
		                	// pull-up asks for page 3 again.
		                	if(fromJson.size()==0)
		                	{
		                		setFailed();
		                	}
		                	else
		                	{
		                		for (MyOrderListBean myOrderListBean : fromJson) {
			                        myOrderListBeans.add(myOrderListBean);
			                    }
		                		// The adapter already exists at this point, so setAdapter only
		                		// refreshes the list.
		                		setAdapter();
			                    my_order_listview.onRefreshComplete();
			                    gf1.setVisibility(View.GONE);
			                    // The guard is cleared only after the rows are appended.
			                    isLoadMore=false;
		                	}
	                    }
	                    else
		                {
		                	// Any body value other than 1 is handled the same way as an empty
		                	// page.
		                	setFailed();
		                }
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                    // Malformed JSON, or a missing "body" or "lists" key, throws here and also
	                    // ends in setFailed.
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
	 * Common end for empty, rejected, malformed and failed responses. It stops the spinner and the
	 * pull animation, frees the guard and shows the same "no more orders" toast in every case.
	 * page never drops below 1.
	 */
	private void setFailed(){
		if (page>1) {
	    	page = page-1;
		}
		gf1.setVisibility(View.GONE);
	    my_order_listview.onRefreshComplete();
	    isLoadMore=false;
	    ToastUtil.showS(mContext, "没有更多订单了");
	}
	
	/**
	 * The first call configures pull-to-refresh in both directions, attaches the adapter and the
	 * row click handler, and registers the refresh listener. Every later call only notifies the
	 * adapter.
	 */
	private void setAdapter(){
	    if(myOrderAdapter==null)
	    {
	    	my_order_listview.setMode(PullToRefreshBase.Mode.BOTH);
	    	UtilDensity.setPulltorefreshText(my_order_listview);
	        ListView refreshableView = my_order_listview.getRefreshableView();
	        myOrderAdapter = new MyOrderAdapter(mContext, myOrderListBeans, R.layout.item_myorder_center);
	        refreshableView.setAdapter(myOrderAdapter);
	        refreshableView.setOnItemClickListener(this);
	        
	        my_order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

	            @Override
	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	                // Each pull handler waits one second on a worker thread, then does its work on
	                // the UI thread, where the list and adapter must be changed.
	                new Thread(new Runnable() {
	                    
	                    @Override
	                    public void run() {
	                        try {
	                            Thread.sleep(1000);
	                            ((Activity)mContext).runOnUiThread(new Runnable() {

	                                @Override
	                                public void run() {
	                                	// Clears the rows before resetting to page 1. initData is
	                                	// skipped if another list request is still outstanding.
	                                	myOrderListBeans.clear();
	                                    myOrderAdapter.notifyDataSetChanged();
	                                    page=1;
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
	                new Thread(new Runnable() {

	                    @Override
	                    public void run() {
	                        try {
	                            Thread.sleep(1000);
	                            ((Activity)mContext).runOnUiThread(new Runnable() {

	                                @Override
	                                public void run() {
	                                    // Advances the page before the request; setFailed undoes
	                                    // this if the page comes back empty or the request fails.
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
	    else{
	        myOrderAdapter.notifyDataSetChanged();
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "result" extra is used as an index into myOrderListBeans, and the row at that index
		// is removed.
		if (requestCode==REFOUND && resultCode==568) {
			int result = data.getExtras().getInt("result");
			
			myOrderListBeans.remove(result);
			myOrderAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Binds each MyOrderListBean to the item_myorder_center layout through ViewHolderUtil.
	 * CommonAdapter calls convert once for each row, passing its position.
	 */
	private class MyOrderAdapter extends CommonAdapter<MyOrderListBean>{
	    
	    private List<MyOrderListBean> mDatas;
	    private Context context;
	    public MyOrderAdapter(Context context, List<MyOrderListBean> mDatas, int itemLayoutId) {
	        super(context, mDatas, itemLayoutId);
	        this.mDatas=mDatas;
	        this.context=context;
	    }

	    @Override
	    public void convert(ViewHolderUtil helper, final MyOrderListBean item,final int position) {
	        helper.setText(R.id.myorder_center_company, item.getSeller_company());
	        helper.setText(R.id.myorder_center_status_note, item.getStatus_note());
	        helper.setText(R.id.myorder_center_order_number, "订单号:"+item.getOrder_number());
	        helper.setImageByUrl(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_toilet, item.getThumb());
	        helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_toilet_btn, item.getTitle());
	        helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv2, item.getNumber());
	        helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking, item.getPrice()+"元");
	        helper.setText(R.id.myorder_center_fee, "￥"+item.getFee()+"元");
	        helper.setText(R.id.myorder_center_total_number, item.getNumber());
	        helper.setText(R.id.myorder_center_total_price, "￥"+item.getTotal_fee()+"元");
	        
	        TextView myorder_center_et1 = (TextView) helper.getView(R.id.myorder_center_et1);
	        TextView myorder_center_et2 = (TextView) helper.getView(R.id.myorder_center_et2);
	        TextView myorder_center_et3 = (TextView) helper.getView(R.id.myorder_center_et3);
	        
	        // Buttons by status: 1 shows close, contact seller and pay now; 2 shows remind to
	        // ship, contact and request refund; 3 shows logistics, contact and confirm receipt; 4
	        // shows review and details; 5 shows progress and contact; any other status shows
	        // details only.
	        final int itemstatus=item.getStatus();
	        if (itemstatus==1) {
	        	myorder_center_et1.setText("关闭订单");
	        	myorder_center_et2.setText("联系商家");
	        	myorder_center_et3.setText("立即付款");
	        	// Every branch sets the visibility of all three buttons, because list rows are
	        	// reused and a row that showed a status-4 order would otherwise keep et3 hidden.
	        	myorder_center_et1.setVisibility(View.VISIBLE);
	            myorder_center_et2.setVisibility(View.VISIBLE);
	            myorder_center_et3.setVisibility(View.VISIBLE);
			}
	        else if (itemstatus==2) {
	        	myorder_center_et1.setText("提醒发货");
	        	myorder_center_et2.setText("联系商家");
	        	myorder_center_et3.setText("申请退款");
	        	myorder_center_et1.setVisibility(View.VISIBLE);
	            myorder_center_et2.setVisibility(View.VISIBLE);
	            myorder_center_et3.setVisibility(View.VISIBLE);
			}
	        else if (itemstatus==3) {
	        	myorder_center_et1.setText("物流信息");
	        	myorder_center_et2.setText("联系商家");
	        	myorder_center_et3.setText("确认收货");
	        	myorder_center_et1.setVisibility(View.VISIBLE);
	            myorder_center_et2.setVisibility(View.VISIBLE);
	            myorder_center_et3.setVisibility(View.VISIBLE);
			}
	        else if (itemstatus==4) {
				// A comment value of "1" labels the button "view review"; any other value labels
				// it "review now".
				if (item.getComment().equals("1")) {
					myorder_center_et1.setText("查看评价");
				}else {
					myorder_center_et1.setText("立即评价");
				}
	        	myorder_center_et2.setText("查看详情");
	        	myorder_center_et1.setVisibility(View.VISIBLE);
	            myorder_center_et2.setVisibility(View.VISIBLE);
	            myorder_center_et3.setVisibility(View.GONE);
			}
	        else if (itemstatus==5) {
	        	myorder_center_et1.setText("查看进度");
	        	myorder_center_et2.setText("联系商家");
	        	myorder_center_et1.setVisibility(View.VISIBLE);
	            myorder_center_et2.setVisibility(View.VISIBLE);
	            myorder_center_et3.setVisibility(View.GONE);
			}
	        else
	        {
	        	myorder_center_et1.setText("查看详情");
	        	myorder_center_et1.setVisibility(View.VISIBLE);
	            myorder_center_et2.setVisibility(View.GONE);
	            myorder_center_et3.setVisibility(View.GONE);
	        }
	        // Captured as final so the click listeners below can use it after convert returns.
	        final String itemid=item.getItemid();
	        // The first button acts by status: 1 asks for confirmation, then closes the order; 2
	        // does nothing; 3 opens a logistics page built from the item id and username; 4 opens
	        // the review screen; any other status opens the details.
	        myorder_center_et1.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                if (itemstatus==1) {
	                	UtilsDialog.ShowPosDialog("是否确认关闭订单", MyOrderAdapter.this.mContext, new android.content.DialogInterface.OnClickListener() {
	                        
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            // Passes the row position so handler can remove that row once the
	                            // server confirms.
	                            DoCloseAction("close",position ,itemid);
	                        }
	                    });
	                    
	                }
	                else if (itemstatus==2) {
	                    // no action for this status
	                }
	                else if (itemstatus==3) {
	                    // Reads the item id from the list at the bound position, not from the
	                    // value captured above.
	                    String itemid = myOrderListBeans.get(position).getItemid();
	                    String imgurl="http://www.carshop.example/jq/carriageinfo.html?orderid="+itemid+"&username="+username;
	                    Intent intent=new Intent(MyOrderAdapter.this.mContext,ActivityViewpagerAdware.class);
	                    intent.putExtra("imgurl", imgurl);
	                    intent.putExtra("imgalt", "物流信息");
	                    startActivity(intent);
	                }
	                else if (itemstatus==4) {
	                    String itemid = myOrderListBeans.get(position).getItemid();
	                    Intent intent=new Intent(MyOrderAdapter.this.mContext,ActivityMyBuyOrderEvaluate.class);
	                    intent.putExtra("itemid", itemid);
		                startActivity(intent);
	                }
	                else{
	                    Intent intent=new Intent(MyOrderAdapter.this.mContext,ActivityMyBuyOrderDetails.class);
	                    intent.putExtra("itemid", itemid);
	                    startActivity(intent);
	                }
	            }
	        });
	        // Only status 4 reacts here, by opening the details; for every other status this
	        // button does nothing.
	        myorder_center_et2.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                if (itemstatus==4) {
	                    Intent intent=new Intent(MyOrderAdapter.this.mContext,ActivityMyBuyOrderDetails.class);
	                    intent.putExtra("itemid", itemid);
	                    startActivity(intent);
	                }
	            }
	        });
	        // The third button acts by status: 1 starts payment, 2 opens the refund screen for
	        // result, and 3 asks for confirmation, then sends "receive_goods".
	        myorder_center_et3.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                if (itemstatus==1) {
	                    doPayAction(position, itemid);
	                }
	                else if (itemstatus==2) {
	                    Intent intent=new Intent(MyOrderAdapter.this.mContext,ActivityMyBuyRefund.class);
	                    // putExtra takes the bean directly, so MyOrderListBean must be
	                    // Serializable or Parcelable for this to compile.
	                    intent.putExtra("data", item);
	                    intent.putExtra("position", position);
	                    // The refund screen's answer comes back to onActivityResult under REFOUND.
	                    startActivityForResult(intent, REFOUND);
	                }
	                else if (itemstatus==3) {
	                    UtilsDialog.ShowPosDialog("是否确认收货，确认收货后，资金将转转入卖家账户", MyOrderAdapter.this.mContext, new android.content.DialogInterface.OnClickListener() {
	                        
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            DoCloseAction("receive_goods",position, itemid);                                
	                        }
	                    });
	                }
	            }
	        });
	    }
	}
	
	/**
	 * Asks the server for the payment order string, sending the username, item id, payment "1" and
	 * the row's total fee. On body 1 it runs PayTask.pay with the returned msg on a new thread and
	 * posts the result to handler as SDK_PAY_FLAG.
	 */
	private void doPayAction(int position,String itemid){
	    if (!isPay) {
	        isPay=true;
	        String url="http://www.carshop.example/api/app/trade/nowPay.php";
	        RequestParams params=new RequestParams();
	        params.add("username", username);
	        params.add("itemid", itemid);
	        params.add("payment", "1");
	        // Reads the fee from the list by position, so the position must still point to the
	        // same row.
	        params.add("total_fee", myOrderListBeans.get(position).getTotal_fee());
	        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
                
                @Override
                public void success(String response) {
                    try {
                        JSONObject j=new JSONObject(response);
                        if (j.optInt("body")==1) {
                            final String info = j.optString("msg");
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // PayTask.pay blocks until the payment UI finishes, which is
                                    // why it runs on its own thread and not on the UI thread.
                                    PayTask alipy = new PayTask(ActivityMyBuyOrderCenter.this);
                                    String result = alipy.pay(info);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            // The guard covers only the server call; it is cleared as soon as the
                            // payment thread starts.
                            isPay=false;
                        }
                        else{
                            // A body value other than 1 shows the server's msg and makes no
                            // payment.
                            ToastUtil.showS(mContext, j.getString("msg"));
                            isPay=false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isPay=false;
                    }
                }
                
                @Override
                public void failed(Throwable error) {
                    isPay=false;
                }
            });
	    }
	}
	
	/**
	 * Sends action "close" or "receive_goods" for an item. On body 1 it shows the server's msg and
	 * posts DELETE_FLAG with the row position so handler drops the row. Body 0 shows the msg only,
	 * and any other body value just frees the guard.
	 */
	private void DoCloseAction(String action,final int posi,String itemid){
	    if (!dodelete) {
	        dodelete=true;
	        String urlString="http://www.carshop.example/api/app/trade/orderManage.php";
	        RequestParams params=new RequestParams();
	        params.add("action", action);
	        params.add("itemid", itemid);
	        params.add("username", username);
	        HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
                
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        int body = jsonObject.getInt("body");
                        if (body==1) {
                            ToastUtil.showS(mContext, jsonObject.getString("msg"));
                            Message msg=new Message();
                            msg.what=DELETE_FLAG;
                            // posi is boxed to an Integer here and unboxed by the cast in handler.
                            msg.obj=posi;
                            handler.sendMessage(msg);
                        }
                        else if (body==0) {
                            ToastUtil.showS(mContext, jsonObject.getString("msg"));
                        }
                        dodelete=false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dodelete=false;
                    }
                }
                
                @Override
                public void failed(Throwable error) {
                    dodelete=false;
                }
            });
	    }
	}
	
    /**
     * Created while the activity is being built on the UI thread, so messages sent from the
     * payment thread and network callbacks are handled on that thread.
     */
    private Handler handler=new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
            case DELETE_FLAG:
                // Removes by index, so it relies on the list not having shifted since the row was
                // bound.
                int poss = (Integer) msg.obj;
                myOrderListBeans.remove(poss);
                myOrderAdapter.notifyDataSetChanged();
                break;
            case SDK_PAY_FLAG:
                // PayResult parses the string returned by pay. Status "9000" shows success, "8000"
                // shows that the result is being confirmed, and any other status shows failure.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showL(mContext, "支付成功");
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showL(mContext, "支付结果确认中");
                    } else {
                    	ToastUtil.showL(mContext, "支付失败");
                    }
                }
                break;
            default:
                break;
            }
	    }
	};
	/**
	 * Subtracts one from position because the clicked row position counts the pull-to-refresh
	 * header row. For example, a tap on the first order gives position 1, which maps to index 0.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String itemid = myOrderListBeans.get(position-1).getItemid();
            Intent intent=new Intent(mContext,ActivityMyBuyOrderDetails.class);
            intent.putExtra("itemid", itemid);
            startActivity(intent);
    }

    /**
     * Handles the back button and the five tabs; each tab sets status to its index and reloads
     * through doSelect.
     */
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			onBackPressed();
			break;
		case R.id.my_order_text1:
		    status=0;
			doSelect(status);
			break;
		case R.id.my_order_text2:
		    status=1;
			doSelect(status);
			break;
		case R.id.my_order_text3:
		    status=2;
			doSelect(status);
			break;
		case R.id.my_order_text4:
		    status=3;
			doSelect(status);
			break;
		case R.id.my_order_text5:
		    status=4;
			doSelect(status);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Cancels this screen's pending requests, empties the list, shows the loader and resets paging
	 * before fetching page 1 for the new status. It then restyles the tabs so that only index i
	 * gets the selector background and orange text; for example, i=2 highlights the third tab.
	 */
	private void doSelect(int i) {
	    HttpUtil.onCancelRequest(mContext);
	    myOrderListBeans.clear();
        myOrderAdapter.notifyDataSetChanged();
        gf1.setVisibility(View.VISIBLE);
	    page=1;
	    // Reset so that initData runs even if an earlier list request had left the guard set.
	    isLoadMore=false;
	    initData();
	    
		for (int j = 0;j < textViews.size();j++) {
			if (j == i) {
			    textViews.get(j).setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				textViews.get(j).setTextColor(getResources().getColor(R.color.orange));
			} else {
				textViews.get(j).setBackgroundColor(getResources().getColor(R.color.white));
				textViews.get(j).setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			}
		}
	}

}
