/*
 * Lets the buyer request a refund for an order passed in as a serialized list bean. onCreate reads
 * the "data" and "position" extras and fills the order summary. The commit button requires a
 * non-blank reason before it opens a full-screen popup asking for the payment password. Confirming
 * with a non-blank password dismisses the popup and calls DoRefundAction, which sends the request
 * and, when body is 1, returns position to the caller with result code 568 and closes. The
 * doRefund flag blocks a second request while one is pending.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

/**
 * 交易管理-> 订单管理->申请退款界面
 *
 */
public class ActivityMyBuyRefund extends Container implements View.OnClickListener {
	/**
	 * Kept as a field because the popup's own listeners dismiss it.
	 */
	private PopupWindow popupWindow;
	private EditText myrefund_reason;
	private MyOrderListBean myOrderListBean;
	/**
	 * True while a refund request is in flight; DoRefundAction ignores calls while it is set.
	 */
	private boolean doRefund = false;
	private View myrefund_commit;
	/**
	 * Index handed in by the caller and handed back in the result, so the caller knows which entry
	 * was refunded.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybuy_refund);
		
		MyActivityManager.getInstance().addActivity(this);
		mContext = this;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// initView dereferences this bean, so the launching intent must supply "data".
			myOrderListBean = (MyOrderListBean) extras.getSerializable("data");
			position = extras.getInt("position");
		}

		initTitle();
		initView();

	}

	private void initTitle() {
		final TextView header_title = (TextView) findViewById(R.id.header_title);
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
		header_title.setText("申请退款");

	}

	private void initView() {
		myrefund_reason = (EditText) findViewById(R.id.myrefund_reason);
		((TextView) findViewById(R.id.myrefund_company))
				.setText(myOrderListBean.getSeller_company());
		((TextView) findViewById(R.id.myrefund_status_note))
				.setText(myOrderListBean.getStatus_note());
		((TextView) findViewById(R.id.myrefund_order_number))
				.setText("订单号:" + myOrderListBean.getOrder_number());

		ImageView myrefund_img = (ImageView) findViewById(R.id.myrefund_img);
		ImageLoader.getInstance().displayImage(myOrderListBean.getThumb(),
				myrefund_img);
		((TextView) findViewById(R.id.myrefund_title)).setText(myOrderListBean
				.getTitle());
		((TextView) findViewById(R.id.myrefund_number)).setText(myOrderListBean
				.getNumber());

		((TextView) findViewById(R.id.myrefund_total_number))
				.setText(myOrderListBean.getNumber());
		((TextView) findViewById(R.id.myrefund_price)).setText("￥"
				+myOrderListBean.getPrice() + "元");
		((TextView) findViewById(R.id.myrefund_total_price)).setText("￥"
				+myOrderListBean.getTotal_fee() + "元");
		((TextView)findViewById(R.id.myrefund_fee)).setText("￥"
				+ myOrderListBean.getFee() + "元");
		((TextView)findViewById(R.id.myrefund_tol_price)).setText("￥"
				+ myOrderListBean.getTotal_fee() + "元");
		
		// The commit view also serves as the anchor that showPop passes to showAtLocation.
		myrefund_commit = findViewById(R.id.myrefund_commit);
		View myrefund_quit = findViewById(R.id.myrefund_quit);
		myrefund_commit.setOnClickListener(this);
		myrefund_quit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			onBackPressed();
			break;
		case R.id.myrefund_quit:
			onBackPressed();
			break;
		case R.id.myrefund_commit:
			// The reason is trimmed, so a reason made only of spaces counts as blank.
			String reason = myrefund_reason.getText().toString().trim();
			if (StringUtil.isBlank(reason)) {
				ToastUtil.showS(mContext, "退款原因不能为空哦!");
			} else {
				showPop();
			}
			break;
		default:
			break;
		}
	}

	private void showPop() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard with HIDE_NOT_ALWAYS before the popup appears.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conentView = layoutInflater.inflate(R.layout.item_pop_myrefund, null);

		final EditText item_refund_popup_payword = (EditText) conentView
				.findViewById(R.id.item_refund_popup_payword);
		Button item_refund_popup_yes = (Button) conentView
				.findViewById(R.id.item_refund_popup_yes);
		Button item_refund_popup_no = (Button) conentView
				.findViewById(R.id.item_refund_popup_no);
		View item_refund_popup_top = conentView
				.findViewById(R.id.item_refund_popup_top);

		// The popup fills the screen and is focusable, so its password field can take input.
		popupWindow = new PopupWindow(conentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置PopupWindow软件盘不挡
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// ADJUST_RESIZE keeps the popup's password field above the keyboard.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// A background drawable is set so that outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击弹窗外，销毁弹窗
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Alpha 150 of 255 dims the backdrop to about 59 percent opacity; the popup layout's root
		// must have a background or this call fails.
		conentView.getBackground().setAlpha(150);
		popupWindow.showAtLocation(myrefund_commit, Gravity.BOTTOM, 0, 0);

		item_refund_popup_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A blank password shows a toast and leaves the popup open.
				String payword = item_refund_popup_payword.getText().toString()
						.trim();
				if (StringUtil.isBlank(payword)) {
					ToastUtil.showS(mContext, "支付密码不能为空哦!");
				} else {
					popupWindow.dismiss();
					DoRefundAction(payword);
				}
			}
		});
		item_refund_popup_top.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				// Returning false lets the touch continue after the popup is dismissed.
				return false;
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
	 * Guarded by doRefund; the reason is read from the field again and checked before sending.
	 */
	private void DoRefundAction(String payword) {
		if (!doRefund) {
			doRefund = true;
			String username = UtilPreference.getStringValue(mContext,
					"username");
			String urlString = "http://www.carshop.example/api/app/trade/orderManage.php";
			RequestParams params = new RequestParams();
			String reason = myrefund_reason.getText().toString().trim();
			if (StringUtil.isBlank(reason)) {
				ToastUtil.showS(mContext, "退款原因不能为空哦!");
			} else {
				params.add("action", "refund");
				params.add("itemid", myOrderListBean.getItemid());
				params.add("username", username);
				params.add("buyer_reason", reason);
				// The reason and password are sent as query parameters of a GET request.
				params.add("payword", payword);
				HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {

					@Override
					public void success(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);

							// Body 1 means success and body 0 shows the server's msg; any other
							// body only clears the flag.
							if (jsonObject.getInt("body") == 1) {
								ToastUtil.showS(mContext,
										jsonObject.getString("msg"));
								Intent i = new Intent();
								i.putExtra("result",position);
								// The caller must match result code 568 and read the "result"
								// extra to learn the position.
								setResult(568, i);
								onBackPressed();
								
							} else if (jsonObject.getInt("body") == 0) {
								ToastUtil.showS(mContext,
										jsonObject.getString("msg"));
							}

							// Cleared after any parsed reply so the user can submit again.
							doRefund = false;
						} catch (JSONException e) {
							e.printStackTrace();
							doRefund = false;
						}
					}

					@Override
					public void failed(Throwable error) {
						// A network failure clears the flag with no message, so a retry is
						// possible.
						doRefund = false;

					}
				});
			}
		}
	}
}
