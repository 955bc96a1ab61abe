/*
 * Shows one order handed in by the caller and lets the buyer ask for a refund with a reason and a
 * payment password. onCreate reads the serialized order and its list position, initView fills the
 * layout, and onClick routes the buttons. The commit button opens a bottom popup that dims the
 * window and collects the password. Confirming it closes the popup and calls DoRefundAction, which
 * checks the reason and sends the request. The shared doRefund flag blocks a second request while
 * one is pending, and a success reply returns the position to the caller and closes the activity.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyOrderListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMySaleRefund extends Container implements View.OnClickListener {

	/**
	 * Order received under the "data" extra; initView reads every displayed field from it and
	 * DoRefundAction sends its itemid.
	 */
	private MyOrderListBean myOrderListBean;
	/**
	 * Index of the order in the caller's list, sent back unchanged under "result" so the caller
	 * can find the refunded row; getInt gives 0 when the extra is absent.
	 */
	private int position;
	private EditText myrefund_reason;
	private View myrefund_commit;
	private PopupWindow popupWindow;
	/**
	 * True while a refund request is in flight; the blank-reason branch and each server callback
	 * reset it, so repeated taps send nothing until the reply arrives.
	 */
	private boolean doRefund = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysale_refund);
		MyActivityManager.getInstance().addActivity(this);
		// mContext is used later by the toasts and by the popup inflation.
		mContext = this;
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			myOrderListBean = (MyOrderListBean) extras.getSerializable("data");
			position = extras.getInt("position");
		}
		initTitle();
		initView();
	}

	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("退款");
	}

	private void initView() {
		myrefund_reason = (EditText) findViewById(R.id.myrefund_reason);
		// 商家公司
		((TextView) findViewById(R.id.myrefund_company)).setText(myOrderListBean.getSeller_company());

		// 交易状态提示
		((TextView) findViewById(R.id.myrefund_status_note)).setText(myOrderListBean.getStatus_note());

		// 订单号数
		((TextView) findViewById(R.id.myrefund_order_number)).setText("订单号:" + myOrderListBean.getOrder_number());

		// 商品图片
		ImageView myrefund_img = (ImageView) findViewById(R.id.myrefund_img);
		// The thumbnail loads asynchronously, so the rest of the view fills without waiting for
		// it.
		ImageLoader.getInstance().displayImage(myOrderListBean.getThumb(), myrefund_img);

		// 标题
		((TextView) findViewById(R.id.myrefund_title)).setText(myOrderListBean.getTitle());

		// 购买数量
		((TextView) findViewById(R.id.myrefund_number)).setText(myOrderListBean.getNumber());
		// 购买数量
		((TextView) findViewById(R.id.myrefund_total_number)).setText(myOrderListBean.getNumber());
		// 单价
		((TextView) findViewById(R.id.myrefund_price)).setText("￥" + myOrderListBean.getPrice() + "元");
		// 合计
		((TextView) findViewById(R.id.myrefund_total_price)).setText("￥" + myOrderListBean.getTotal_fee() + "元");

		// 手续费
		((TextView) findViewById(R.id.myrefund_fee)).setText("￥" + myOrderListBean.getFee() + "元");
		((TextView) findViewById(R.id.myrefund_tol_price)).setText("￥" + myOrderListBean.getTotal_fee() + "元");

		// Kept as a field because showPop anchors the popup to this view.
		myrefund_commit = findViewById(R.id.myrefund_commit);
		View myrefund_quit = findViewById(R.id.myrefund_quit);
		myrefund_commit.setOnClickListener(this);
		myrefund_quit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back and quit both leave through onBackPressed with no result set; only commit goes on
		// to the popup.
		switch (v.getId()) {
		case R.id.header_back:
			this.onBackPressed();
			break;
		case R.id.myrefund_quit:
			this.onBackPressed();
			break;
		case R.id.myrefund_commit:
			showPop();
			break;
		}
	}

	private void showPop() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard before the popup appears.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		View conentView = LayoutInflater.from(mContext)
				.inflate(R.layout.item_pop_myrefund, null);
		final EditText item_refund_popup_payword = (EditText) conentView.findViewById(R.id.item_refund_popup_payword);
		Button item_refund_popup_yes = (Button) conentView.findViewById(R.id.item_refund_popup_yes);
		Button item_refund_popup_no = (Button) conentView.findViewById(R.id.item_refund_popup_no);

		// Passing true makes the popup focusable so its password field can take input.
		popupWindow = new PopupWindow(conentView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// An empty background drawable together with setOutsideTouchable lets a touch outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Dims the window to half opacity; poponDismissListener restores full opacity on any
		// dismissal, whether from a button or an outside touch.
		backgroundAlpha((float) 0.5);
		popupWindow.showAtLocation(myrefund_commit, Gravity.BOTTOM, 0, 0);
		popupWindow.setOnDismissListener(new poponDismissListener());
		item_refund_popup_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String payword = item_refund_popup_payword.getText().toString().trim();
				// A blank password only shows a toast, leaving the popup open for another try.
				if (StringUtil.isBlank(payword)) {
					ToastUtil.showS(mContext, "支付密码不能为空哦!");
				} else {
					// Dismissing first lifts the dim before the request starts; the password is
					// passed on, not kept in a field.
					popupWindow.dismiss();
					DoRefundAction(payword);
				}
			}
		});
		item_refund_popup_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha of the whole activity window: 0.5 while the popup shows, 1 after.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	// 弹出窗体的变化监听
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * The reason is checked only here, after the password was entered, so a blank reason discards
	 * that password and the user must reopen the popup.
	 */
	private void DoRefundAction(String payword) {
		if (!doRefund) {
			doRefund = true;
			String username = UtilPreference.getStringValue(mContext, "username");
			String url = "http://www.tradeapp.example/api/app/trade/orderManage.php";
			RequestParams params1 = new RequestParams();

			String buyer_reason = myrefund_reason.getText().toString().trim();
			if (StringUtil.isBlank(buyer_reason)) {
				ToastUtil.showS(mContext, "退款原因不能为空哦!");
				doRefund = false;
			} else {
				// The refund request carries the order's itemid, the username stored in
				// preferences, the reason and the password.
				params1.add("action", "refund_agree");
				params1.add("itemid", myOrderListBean.getItemid());
				params1.add("username", username);
				params1.add("buyer_reason", buyer_reason);
				params1.add("payword", payword);

				HttpUtil.get(url, params1, new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						try {
							JSONObject jb = new JSONObject(response);
							// getInt throws JSONException if body is missing or not numeric; the
							// catch below only re-enables submission.
							int body = jb.getInt("body");
							if (body == 1) {
								ToastUtil.showS(mContext, jb.getString("msg"));
								Intent intent = new Intent();
								intent.putExtra("result", position);
								// Result code 568 with the original position tells the caller
								// which order was refunded before the activity closes.
								ActivityMySaleRefund.this.setResult(568, intent);
								onBackPressed();
							} else if (body == 0) {
								ToastUtil.showS(mContext, jb.getString("msg"));
							}
							doRefund = false;
						} catch (JSONException e) {
							e.printStackTrace();
							doRefund = false;
						}
					}

					@Override
					public void failed(Throwable error) {
						// A network failure shows nothing to the user; it only re-enables
						// submission.
						doRefund = false;
					}
				});
			}
		}
	}
}
