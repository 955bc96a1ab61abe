/*
 * Shows one purchase order and the actions allowed on it. On create it reads the order id from the
 * launching intent, sets up the header and requests the order detail JSON. A reply whose body is 1
 * is parsed with Gson into the shared bean, and setView then fills the screen from it. The order's
 * integer status sets the labels and visibility of three action views, and onClick branches on
 * both the tapped view and that status, so those actions depend on setView having run. Closing and
 * confirming receipt go through DoCloseAction; paying goes through doPayAction, which runs the
 * Alipay PayTask on a worker thread and posts the result to the handler.
 */
package cn.velnorex.mobile.owner.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyOrderDetailsBean;
import cn.velnorex.mobile.owner.model.MyOrderListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.PayResult;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext is not declared in this class and comes from Container; onCreate sets it to this
 * activity before any request callback reads it.
 */
public class ActivityMyBuyOrderDetails extends Container  implements View.OnClickListener {

    /**
     * Stays null until the detail request succeeds; setView and most onClick branches read it, so
     * they only work after a successful load.
     */
    private MyOrderDetailsBean myOrderDetailsBean;
    /**
     * Order id taken from the "itemid" intent extra; it stays null when the intent has no extras.
     * It is sent as the id for the detail, pay, close and receive requests.
     */
    private String itemid;
    /**
     * Filled from preferences only in setView; doPayAction and DoCloseAction send this field, so
     * they depend on setView having run first.
     */
    private String username;
    /**
     * Copied from the bean in setView and read again by onClick, so labels and click behaviour
     * always agree; it is 0 before the first load.
     */
    private int itemstatus;
    /**
     * Value of Message.what that marks a payment result sent from the pay thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int DELETE_FLAG = 99;
    /**
     * Set while a pay request is in flight so repeated taps on the pay button do not send
     * duplicate requests.
     */
    private boolean isPay = false;
    /**
     * Same guard for DoCloseAction, shared by the close and confirm-receipt actions.
     */
    private boolean dodelete = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_FLAG:
                    int what = (Integer) msg.obj;
                    break;
                case SDK_PAY_FLAG:
                    // msg.obj is the raw string that PayTask.pay returned in doPayAction;
                    // PayResult wraps it so the status code can be read below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showL(mContext, "支付成功");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showL(mContext, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil.showL(mContext, "支付失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and setView call findViewById, or those lookups
        // would return null.
        setContentView(R.layout.activity_mybuy_orderdetails);
        mContext = this;
        MyActivityManager.getInstance().addActivity(this);

        // When extras are missing, itemid stays null and is sent that way in the detail request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            itemid = extras.getString("itemid");
        }
        // initData is asynchronous, so the header appears at once and the order fields are filled
        // later, when the reply arrives.
        initTitle();
        initData();
    }

    private void initData() {
        String url = "http://www.autotrade.example/api/app/trade/ordercontent.php";
        // This local shadows the field, so the field itself remains unset until setView runs.
        String username = UtilPreference.getStringValue(mContext, "username");
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("itemid", itemid);
        // HttpUtil.get issues the request and calls success with the response text or failed with
        // the error.
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    // getInt throws JSONException when "body" is missing, which the catch below
                    // handles; any value other than 1 leaves the screen unfilled.
                    int body = root.getInt("body");
                    if (body == 1) {
                        // The whole response is mapped onto the bean; for a plain class this
                        // TypeToken gives the same type as MyOrderDetailsBean.class.
                        Type listType = new TypeToken<MyOrderDetailsBean>() {
                        }.getType();
                        Gson gson = new Gson();
                        myOrderDetailsBean = gson.fromJson(response, listType);

                        // Must run after the bean is assigned, because setView reads it straight
                        // away.
                        setView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Throwable error) {

            }
        });
    }

    protected void setView() {
        // Read again here so later pay and close requests have the user name in the field.
        username = UtilPreference.getStringValue(mContext, "username");
        View myorder_details_product = findViewById(R.id.myorder_details_product);//跳转到商品详情
        myorder_details_product.setOnClickListener(this);//监听事件
        TextView myorder_details_et1 = (TextView)findViewById(R.id.myorder_details_et1);
        TextView myorder_details_et2 = (TextView)findViewById(R.id.myorder_details_et2);
        TextView myorder_details_et3 = (TextView)findViewById(R.id.myorder_details_et3);
        // Status picks the action views: 1 shows close, contact and pay; 2 reminder, contact and
        // refund; 3 tracking, contact and confirm receipt; 4 only the evaluate view; 5 progress
        // and contact. Any other value, such as 0 or 6, hides all three.
        itemstatus = myOrderDetailsBean.getStatus();
        if(itemstatus == 1){

            myorder_details_et1.setText("关闭订单");
            myorder_details_et2.setText("联系商家");
            myorder_details_et3.setText("立即付款");
            myorder_details_et1.setVisibility(View.VISIBLE);
            myorder_details_et2.setVisibility(View.VISIBLE);
            myorder_details_et3.setVisibility(View.VISIBLE);//显示所有按钮
        }else if(itemstatus == 2){
            myorder_details_et1.setText("提醒发货");
            myorder_details_et2.setText("联系商家");
            myorder_details_et3.setText("申请退款");
            myorder_details_et1.setVisibility(View.VISIBLE);
            myorder_details_et2.setVisibility(View.VISIBLE);
            myorder_details_et3.setVisibility(View.VISIBLE);//显示所有按钮
        } else if(itemstatus == 3){
            myorder_details_et1.setText("物流信息");
            myorder_details_et2.setText("联系商家");
            myorder_details_et3.setText("确认收货");
            myorder_details_et1.setVisibility(View.VISIBLE);
            myorder_details_et2.setVisibility(View.VISIBLE);
            myorder_details_et3.setVisibility(View.VISIBLE);//显示所有按钮
        } else if(itemstatus == 4){
            myorder_details_et1.setText("立即评价");
            myorder_details_et1.setVisibility(View.VISIBLE);
            myorder_details_et2.setVisibility(View.GONE);
            myorder_details_et3.setVisibility(View.GONE);
        } else if(itemstatus == 5){
            myorder_details_et1.setText("查看进度");
            myorder_details_et2.setText("联系商家");
            myorder_details_et1.setVisibility(View.VISIBLE);
            myorder_details_et2.setVisibility(View.VISIBLE);
            myorder_details_et3.setVisibility(View.GONE);
        } else {
            myorder_details_et1.setVisibility(View.GONE);
            myorder_details_et2.setVisibility(View.GONE);
            myorder_details_et3.setVisibility(View.GONE);//隐藏所有按钮
        }

        // Listeners are attached whatever the status; hidden views take no taps, and visible ones
        // are handled in onClick by matching itemstatus.
        myorder_details_et1.setOnClickListener(this);
        myorder_details_et2.setOnClickListener(this);
        myorder_details_et3.setOnClickListener(this);




        // Plain text fields copied from the bean as returned, with no formatting.
        TextView myorder_details_company = (TextView) findViewById(R.id.myorder_details_company);
        myorder_details_company.setText(myOrderDetailsBean.getCompany());
        TextView myorder_details_status_note = (TextView) findViewById(R.id.myorder_details_status_note);
        myorder_details_status_note.setText(myOrderDetailsBean.getStatus_note());
        TextView myorder_details_order_number = (TextView) findViewById(R.id.myorder_details_order_number);
        myorder_details_order_number.setText(myOrderDetailsBean.getOrder_number());
        ImageView myorder_details_img = (ImageView) findViewById(R.id.myorder_details_img);
        ImageLoader.getInstance().displayImage(
                myOrderDetailsBean.getThumb(), myorder_details_img);
        TextView myorder_details_title = (TextView) findViewById(R.id.myorder_details_title);
        myorder_details_title.setText(myOrderDetailsBean.getTitle());
        TextView myorder_details_number = (TextView) findViewById(R.id.myorder_details_number);
        myorder_details_number.setText(myOrderDetailsBean.getNumber());
        TextView myorder_details_brand = (TextView) findViewById(R.id.myorder_details_brand);
        myorder_details_brand.setText(myOrderDetailsBean.getBrand());
        TextView myorder_details_total_number = (TextView) findViewById(R.id.myorder_details_total_number);
        myorder_details_total_number.setText(myOrderDetailsBean.getNumber());
        TextView myorder_details_price = (TextView) findViewById(R.id.myorder_details_price);
        // Amounts are shown as returned, wrapped in a currency sign and the 元 suffix; a price of
        // "12.50" shows as ￥12.50元.
        myorder_details_price.setText("￥" + myOrderDetailsBean.getPrice() + "元");
        TextView myorder_details_total_price = (TextView) findViewById(R.id.myorder_details_total_price);
        myorder_details_total_price.setText("￥" + myOrderDetailsBean.getTotal_fee() + "元");
        TextView myorder_details_fee = (TextView) findViewById(R.id.myorder_details_fee);
        myorder_details_fee.setText("￥" + myOrderDetailsBean.getFee() + "元");
        TextView myorder_details_total_price1 = (TextView) findViewById(R.id.myorder_details_total_price);
        myorder_details_total_price1.setText("￥" + myOrderDetailsBean.getTotal_fee() + "元");
        TextView myorder_details_name = (TextView) findViewById(R.id.myorder_details_name);
        myorder_details_name.setText(myOrderDetailsBean.getBuyer_name());
        TextView myorder_details_phone = (TextView) findViewById(R.id.myorder_details_phone);
        myorder_details_phone.setText(myOrderDetailsBean.getBuyer_mobile());
        TextView myorder_details_address = (TextView) findViewById(R.id.myorder_details_address);
        myorder_details_address.setText(myOrderDetailsBean.getBuyer_address());
        TextView myorder_details_amount = (TextView) findViewById(R.id.myorder_details_amount);
        myorder_details_amount.setText("￥" + myOrderDetailsBean.getAmount() + "元");
        TextView myorder_details_total_fee = (TextView) findViewById(R.id.myorder_details_total_fee);
        myorder_details_total_fee.setText("￥" + myOrderDetailsBean.getFee() + "元");
        TextView myorder_details_total_p = (TextView) findViewById(R.id.myorder_details_total_p);
        myorder_details_total_p.setText("￥" + myOrderDetailsBean.getTotal_fee() + "元");
        TextView myorder_details_total_pay = (TextView) findViewById(R.id.myorder_details_total_pay);
        myorder_details_total_pay.setText("￥" + myOrderDetailsBean.getTotal_fee() + "元");
        TextView myorder_details_addtime = (TextView) findViewById(R.id.myorder_details_addtime);
        myorder_details_addtime.setText(myOrderDetailsBean.getAddtime());

        // Each time row is hidden when its value is blank; setView only hides rows and never makes
        // one visible, so a row with a value keeps the layout's visibility.
        View myorder_details_paytime_ll = findViewById(R.id.myorder_details_paytime_ll);
        String paytime = myOrderDetailsBean.getPaytime();
        if(StringUtil.isBlank(paytime)){
            myorder_details_paytime_ll.setVisibility(View.GONE);
        } else {
            TextView myorder_details_paytime = (TextView) findViewById(R.id.myorder_details_paytime);
            myorder_details_paytime.setText(myOrderDetailsBean.getPaytime());
        }
        View myorder_details_sendtime_ll = findViewById(R.id.myorder_details_sendtime_ll);
        String sendtime = myOrderDetailsBean.getSendtime();
        if(StringUtil.isBlank(sendtime)){
            myorder_details_sendtime_ll.setVisibility(View.GONE);
        } else {
            TextView myorder_details_sendtime = (TextView) findViewById(R.id.myorder_details_sendtime);
            myorder_details_sendtime.setText(myOrderDetailsBean.getSendtime());
        }
        View myorder_details_updatetime_ll = findViewById(R.id.myorder_details_updatetime_ll);
        String updatetime = myOrderDetailsBean.getUpdatetime();
        if(StringUtil.isBlank(updatetime)){
            myorder_details_updatetime_ll.setVisibility(View.GONE);
        } else {
            TextView myorder_details_updatetime = (TextView) findViewById(R.id.myorder_details_updatetime);
            myorder_details_updatetime.setText(myOrderDetailsBean.getUpdatetime());
        }
    }

    /**
     * Header shows the back button, wired to onClick, and a fixed title.
     */
    private void initTitle() {
        Button header_back = (Button) findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(this);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("订单详情");
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id first and then, for the action views, on the status saved by
        // setView.
        switch (v.getId()) {
            case R.id.header_back:
                onBackPressed();
                break;
            case R.id.myorder_details_product:
                // Integer.parseInt throws NumberFormatException if mallid is not a whole number,
                // and the product screen receives it as an int extra.
                startActivity(new Intent(mContext, ActivityNewProductDetails.class)
                        .putExtra("itemid", Integer.parseInt(myOrderDetailsBean.getMallid())));//跳转到商品详情
                break;
            case R.id.myorder_details_et1:
                // Status 1 asks for confirmation; only the dialog's positive button sends the
                // close request, using the id from the intent.
                if (itemstatus == 1) {
                    UtilsDialog.ShowPosDialog("是否确认关闭订单", mContext, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DoCloseAction("close", itemid);
                        }
                    });
                } else if (itemstatus == 2) {

                } else if (itemstatus == 3) {
                    // This local shadows the field and uses the id from the loaded bean; the
                    // tracking page address, carrying the order id and user name, is passed to the
                    // next screen as the imgurl extra.
                    String itemid = myOrderDetailsBean.getItemid();
                    String imgurl = "http://www.autotrade.example/jq/carriageinfo.html?orderid=" + itemid + "&username=" + username;
                    Intent intent = new Intent(mContext, ActivityViewpagerAdware.class);
                    intent.putExtra("imgurl", imgurl);
                    intent.putExtra("imgalt", "物流信息");
                    startActivity(intent);
                } else if (itemstatus == 4) { //立即评价
                    // Evaluation screen receives the bean's item id as a String extra.
                    String itemid = myOrderDetailsBean.getItemid();
                    Intent intent = new Intent(mContext, ActivityMyBuyOrderEvaluate.class);
                    intent.putExtra("itemid", itemid);
                    startActivity(intent);
                }
                break;
            case R.id.myorder_details_et3:
                if (itemstatus == 1) {
                    // Status 1 pays using the id from the intent.
                    doPayAction(itemid); //立即支付
                } else if (itemstatus == 2) {
                    // The Gson round trip copies the detail bean into a MyOrderListBean by
                    // matching JSON field names, and fields with no match keep their defaults.
                    // putExtra needs that class to be Serializable or Parcelable.
                    Gson gson = new Gson();
                    Intent intent = new Intent(mContext, ActivityMyBuyRefund.class);
                    intent.putExtra("data", gson.fromJson(gson.toJson(myOrderDetailsBean), MyOrderListBean.class));
                    startActivity(intent);
                } else if (itemstatus == 3) {
                    // Confirmation goes through the same request method as closing, with a
                    // different action value.
                    UtilsDialog.ShowPosDialog("是否确认收货，确认收货后，资金将转转入卖家账户", mContext, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DoCloseAction("receive_goods", itemid);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gets a pay string from the server for this order, then hands it to the Alipay PayTask on a
     * new thread.
     */
    private void doPayAction(String itemid) {
        // Taps that arrive while isPay is set do nothing; each exit path of the callbacks below
        // clears it.
        if (!isPay) {
            isPay = true;
            String url = "http://www.autotrade.example/api/app/trade/nowPay.php";
            RequestParams params = new RequestParams();
            params.add("username", username);
            params.add("itemid", itemid);
            params.add("payment", "1");
            // Amount comes from the loaded bean, so this needs setView to have run.
            params.add("total_fee", myOrderDetailsBean.getTotal_fee());
            HttpUtil.get(url, params, new HttpUtil.RequestListener() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject j = new JSONObject(response);
                        // optInt returns 0 when "body" is missing, which leads to the else branch;
                        // getString there throws if "msg" is missing too, and the catch clears the
                        // flag.
                        int i = j.optInt("body");
                        if (i == 1) {
                            // On success "msg" carries the order string that PayTask.pay consumes.
                            final String info = j.optString("msg");
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipy = new PayTask(
                                            ActivityMyBuyOrderDetails.this);
                                    // 调用支付接口，获取支付结果
                                    String result = alipy.pay(info);
                                    // The result goes to the handler through a Message tagged with
                                    // SDK_PAY_FLAG, because this code runs off the UI thread.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                            // The flag is cleared as soon as the thread starts, so it covers only
                            // the server request and not the time the payment screen is open.
                            isPay = false;
                        } else {
                            ToastUtil.showS(mContext, j.getString("msg"));
                            isPay = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isPay = false;
                    }

                }

                @Override
                public void failed(Throwable error) {
                    // A network failure clears the flag so the user can tap pay again.
                    isPay = false;
                }
            });
        }
    }

    /**
     * Sends an order action such as "close" or "receive_goods" for the given id, with the user
     * name from the field.
     */
    private void DoCloseAction(String action, String itemid) {
        // Taps that arrive while a request is running are ignored; each exit path of the callbacks
        // clears dodelete.
        if(!dodelete){
            dodelete = true;
            String urlString = "http://www.autotrade.example/api/app/trade/orderManage.php";
            RequestParams params = new RequestParams();

            params.add("action", action);
            params.add("itemid", itemid);
            params.add("username", username);
            HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int body = jsonObject.getInt("body");
                        // Body 1 shows the server message and leaves the screen; 0 shows the
                        // message and stays; any other value does nothing visible.
                        if (body == 1) {
                            ToastUtil.showS(mContext, jsonObject.getString("msg"));
                            onBackPressed();
                        } else if (body == 0) {
                            ToastUtil.showS(mContext, jsonObject.getString("msg"));
                        }
                        // Cleared after each parsed reply so the action can be tried again.
                        dodelete = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dodelete = false;
                    }

                }

                @Override
                public void failed(Throwable error) {
                    // A network failure clears the flag without telling the user.
                    dodelete = false;
                }
            });
        }

    }
}
