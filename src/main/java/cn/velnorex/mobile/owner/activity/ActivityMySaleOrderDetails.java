/*
 * Shows the details of one sale order that the current user sold, and lets the seller act on it.
 * The order id arrives in the launching Intent, and initData asks the server for the order. On a
 * successful reply, setView fills the screen and attaches the click handlers. onClick then chooses
 * an action from the status stored by setView. Actions that change the order go through
 * DoCloseAction, which sends one request at a time and closes the screen when the server reports
 * success.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyOrderDetailsBean;
import cn.velnorex.mobile.owner.model.MyOrderListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMySaleOrderDetails extends Container implements View.OnClickListener {

	/**
	 * Parsed server reply for this order; it stays null until initData succeeds, so every reader
	 * of it runs only after setView.
	 */
	private MyOrderDetailsBean myOrderDetailsBean;
	private String itemid;
	/**
	 * Seller name used by the order-manage request and the logistics page URL; it is only assigned
	 * in setView, before any action button gets its listener.
	 */
	private String username;
	/**
	 * Order status copied from the reply; onClick uses it to decide what each action button does.
	 */
	private int itemstatus;
	/**
	 * True while an order-manage request is in flight, so repeated confirmations cannot send
	 * duplicate requests.
	 */
	private boolean dodelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysale_orderdetails);
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		// With no extras, itemid stays null and is sent as such in the request.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			itemid = extras.getString("itemid");
		}
		// The title bar is set up right away, while the order data loads asynchronously.
		initTitle();
		initData();
	}

	private void initData() {

		String url = "http://www.tradeapp.example/api/app/trade/ordercontent.php";
		// This local value shadows the field, so the field stays unset until setView runs.
		String username = UtilPreference.getStringValue(mContext, "username");
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("itemid", itemid);

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {

				try {
					JSONObject jb = new JSONObject(response);
					int body = jb.getInt("body");
					// Only a body value of 1 fills the screen; for any other value the layout
					// stays unfilled.
					if (body == 1) {
						Type type = new TypeToken<MyOrderDetailsBean>() {
						}.getType();
						Gson gson = new Gson();
						// The whole response is mapped onto the bean, so its field names must
						// match the top-level JSON keys.
						myOrderDetailsBean = gson.fromJson(response, type);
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

		View myorder_details_product = findViewById(R.id.myorder_details_product);
		myorder_details_product.setOnClickListener(this);
		// Stored in the field for onClick; the local variable below holds the same value for the
		// branches here.
		this.itemstatus = myOrderDetailsBean.getStatus();
		username = UtilPreference.getStringValue(mContext, "username");
		TextView myorder_details_et1 = (TextView) findViewById(R.id.myorder_details_et1);
		TextView myorder_details_et2 = (TextView) findViewById(R.id.myorder_details_et2);
		TextView myorder_details_et3 = (TextView) findViewById(R.id.myorder_details_et3);
		// Each status from 1 to 5 sets which of the three action buttons show and their labels,
		// and any other status hides all three. For example, status 4 shows only the first button,
		// to view or write a review.
		int itemstatus = myOrderDetailsBean.getStatus();
		if (itemstatus == 1) {
			myorder_details_et1.setText("关闭订单");
			myorder_details_et2.setText("联系买家");
			myorder_details_et3.setText("修改订单");
			myorder_details_et1.setVisibility(View.VISIBLE);
			myorder_details_et2.setVisibility(View.VISIBLE);
			myorder_details_et3.setVisibility(View.VISIBLE);
		} else if (itemstatus == 2) {
			myorder_details_et1.setText("打印订单");
			myorder_details_et2.setText("联系买家");
			myorder_details_et3.setText("确认发货");
			myorder_details_et1.setVisibility(View.VISIBLE);
			myorder_details_et2.setVisibility(View.VISIBLE);
			myorder_details_et3.setVisibility(View.VISIBLE);
		} else if (itemstatus == 3) {
			myorder_details_et1.setText("物流信息");
			myorder_details_et2.setText("联系买家");
			myorder_details_et3.setText("直接收款");
			myorder_details_et1.setVisibility(View.VISIBLE);
			myorder_details_et2.setVisibility(View.VISIBLE);
			myorder_details_et3.setVisibility(View.VISIBLE);
		} else if (itemstatus == 4) {
			// A comment flag of "1" picks the view-review label; any other value picks the
			// write-review label. A null flag would throw here.
			if (myOrderDetailsBean.getComment().equals("1")) {
				myorder_details_et1.setText("查看评价");
			} else {
				myorder_details_et1.setText("立即评价");
			}
			myorder_details_et1.setVisibility(View.VISIBLE);
			myorder_details_et2.setVisibility(View.GONE);
			myorder_details_et3.setVisibility(View.GONE);
		} else if (itemstatus == 5) {
			myorder_details_et1.setText("同意退款");
			myorder_details_et2.setText("联系买家");
			myorder_details_et1.setVisibility(View.VISIBLE);
			myorder_details_et2.setVisibility(View.VISIBLE);
			myorder_details_et3.setVisibility(View.GONE);
		}

		else {
			myorder_details_et1.setVisibility(View.GONE);
			myorder_details_et2.setVisibility(View.GONE);
			myorder_details_et3.setVisibility(View.GONE);
		}

		// Listeners are attached even to hidden buttons, so onClick must check itemstatus itself.
		myorder_details_et1.setOnClickListener(this);
		myorder_details_et2.setOnClickListener(this);
		myorder_details_et3.setOnClickListener(this);

		((TextView) findViewById(R.id.myorder_details_company)).setText(myOrderDetailsBean.getCompany());
		((TextView) findViewById(R.id.myorder_details_status_note)).setText(myOrderDetailsBean.getStatus_note());

		// 订单号
		((TextView) findViewById(R.id.myorder_details_order_number)).setText(myOrderDetailsBean.getOrder_number());
		ImageView myorder_details_img = (ImageView) findViewById(R.id.myorder_details_img);
		ImageLoader.getInstance().displayImage(myOrderDetailsBean.getThumb(), myorder_details_img);

		// 标题
		((TextView) findViewById(R.id.myorder_details_title)).setText(myOrderDetailsBean.getTitle());

		((TextView) findViewById(R.id.myorder_details_number)).setText(myOrderDetailsBean.getNumber());
		((TextView) findViewById(R.id.myorder_details_brand)).setText(myOrderDetailsBean.getBrand());
		// 购买数量
		((TextView) findViewById(R.id.myorder_details_total_number)).setText(myOrderDetailsBean.getNumber());
		// 单价
		((TextView) findViewById(R.id.myorder_details_price)).setText("￥" + myOrderDetailsBean.getPrice() + "元");
		// 合计
		((TextView) findViewById(R.id.myorder_details_total_price))
				.setText("￥" + myOrderDetailsBean.getTotal_fee() + "元");
		// 手续费
		((TextView) findViewById(R.id.myorder_details_fee)).setText("￥" + myOrderDetailsBean.getFee() + "元");
		((TextView) findViewById(R.id.myorder_details_total_price))
				.setText("￥" + myOrderDetailsBean.getTotal_fee() + "元");
		// 买家姓名
		((TextView) findViewById(R.id.myorder_details_name)).setText(myOrderDetailsBean.getBuyer_name());
		// 买家手机
		((TextView) findViewById(R.id.myorder_details_phone)).setText(myOrderDetailsBean.getBuyer_mobile());
		// 详细地址
		((TextView) findViewById(R.id.myorder_details_address)).setText(myOrderDetailsBean.getBuyer_address());

		((TextView) findViewById(R.id.myorder_details_amount)).setText("￥" + myOrderDetailsBean.getAmount() + "元");
		((TextView) findViewById(R.id.myorder_details_total_fee)).setText("￥" + myOrderDetailsBean.getFee() + "元");
		((TextView) findViewById(R.id.myorder_details_total_p)).setText("￥" + myOrderDetailsBean.getTotal_fee() + "元");
		((TextView) findViewById(R.id.myorder_details_total_pay)).setText("￥" + myOrderDetailsBean.getTotal_fee()
				+ "元");
		((TextView) findViewById(R.id.myorder_details_addtime)).setText(myOrderDetailsBean.getAddtime());

		View myorder_details_paytime_ll = findViewById(R.id.myorder_details_paytime_ll);
		String paytime = myOrderDetailsBean.getPaytime();
		// Each optional timestamp row is hidden when its value is blank, so an order with no
		// payment yet shows no pay-time row.
		if (StringUtil.isBlank(paytime)) {
			myorder_details_paytime_ll.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.myorder_details_paytime)).setText(myOrderDetailsBean.getPaytime());
		}

		View myorder_details_sendtime_ll = findViewById(R.id.myorder_details_sendtime_ll);
		String sendtime = myOrderDetailsBean.getSendtime();
		if (StringUtil.isBlank(sendtime)) {
			myorder_details_sendtime_ll.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.myorder_details_sendtime)).setText(myOrderDetailsBean.getSendtime());
		}

		View myorder_details_updatetime_ll = findViewById(R.id.myorder_details_updatetime_ll);
		String updatetime = myOrderDetailsBean.getUpdatetime();
		if (StringUtil.isBlank(updatetime)) {
			myorder_details_updatetime_ll.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.myorder_details_updatetime)).setText(myOrderDetailsBean.getUpdatetime());
		}

	}

	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("订单详情");
	}

	@Override
	public void onClick(View v) {
		// The product row opens the product page. The first and third buttons act according to the
		// stored status.
		switch (v.getId()) {
		case R.id.header_back:
			this.onBackPressed();
			break;
		case R.id.myorder_details_product:
			// 跳转到商品详情
			startActivity(new Intent(mContext, ActivityNewProductDetails.class).putExtra("itemid", Integer
					.parseInt(myOrderDetailsBean.getMallid())));
			break;

		case R.id.myorder_details_et1:

			// Status 1 asks for confirmation and then closes the order. Status 3 opens the
			// logistics page. Status 4 opens the review screen. Status 5 opens the refund screen.
			if (itemstatus == 1) {
				UtilsDialog.ShowPosDialog("是否确认关闭订单", mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DoCloseAction("close", itemid);
					}
				});
			} else if (itemstatus == 3) {
				// The logistics page URL is built from the order id and the seller name stored by
				// setView.
				String imgurl = "http://www.tradeapp.example/jq/carriageinfo.html?orderid=" + itemid + "&username="
						+ username;
				Intent intent = new Intent(mContext, ActivityViewpagerAdware.class);
				intent.putExtra("imgurl", imgurl);
				intent.putExtra("imgalt", "物流信息");
				startActivity(intent);
			} else if (itemstatus == 4) {
				Intent intent = new Intent(mContext, ActivityMyBuyOrderEvaluate.class);
				intent.putExtra("itemid", itemid);
				startActivity(intent);
			} else if (itemstatus == 5) {
				Gson gson = new Gson();
				Intent intent = new Intent(mContext, ActivityMySaleRefund.class);
				// Serialising the detail bean and parsing it back as a list bean copies every
				// field whose JSON name matches, which lets the refund screen take the type it
				// expects.
				intent.putExtra("data", gson.fromJson(gson.toJson(myOrderDetailsBean), MyOrderListBean.class));
				startActivity(intent);
			}

			break;

		case R.id.myorder_details_et3:
			// Status 1 opens the edit-order screen. Status 2 and status 3 each ask for
			// confirmation and then send the ship-goods or collect-payment action.
			if (itemstatus == 1) {
				Intent intent = new Intent(mContext, ActivityMySaleChangeOrder.class);
				intent.putExtra("itemid", itemid);
				startActivity(intent);

			} else if (itemstatus == 2) {
				UtilsDialog.ShowPosDialog("是否确认发货", mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DoCloseAction("send_goods", itemid);
					}
				});
			} else if (itemstatus == 3) {
				UtilsDialog.ShowPosDialog("是否确认直接收款", mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DoCloseAction("get_pay", itemid);
					}
				});
			}
			break;
		}

	}

	/**
	 * Sends one order-manage action, such as close, send_goods or get_pay, for the given order.
	 * The dodelete flag is set before the request and cleared on every outcome: success, parse
	 * error or network failure. A click that arrives while a request is pending is ignored without
	 * any message.
	 */
	private void DoCloseAction(String action, String itemid) {
		if (!dodelete) {
			dodelete = true;
			String url = "http://www.tradeapp.example/api/app/trade/orderManage.php";
			RequestParams params = new RequestParams();
			params.add("action", action);
			params.add("itemid", itemid);
			params.add("username", username);
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject jb = new JSONObject(response);
						int body = jb.getInt("body");
						// A body value of 1 shows the server message and leaves the screen. A
						// value of 0 shows the message and keeps the screen open, so the user can
						// try again.
						if (body == 1) {
							ToastUtil.showS(mContext, jb.getString("msg"));
							onBackPressed();
						} else if (body == 0) {
							ToastUtil.showS(mContext, jb.getString("msg"));
						}
						// The flag is cleared only after the reply is handled, which keeps it set
						// until this response has been fully processed.
						dodelete = false;
					} catch (JSONException e) {
						e.printStackTrace();
						dodelete = false;
					}

				}

				@Override
				public void failed(Throwable error) {
					// A network failure clears the flag and shows no message, so the user can tap
					// the action again.
					dodelete = false;
				}
			});
		}

	}

}
