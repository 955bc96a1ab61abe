/*
 * Loads one order by its itemid and shows it in a form where the seller can enter a new price and
 * fee name. onCreate reads itemid and calls initData. On success, initData parses the whole
 * response into MyOrderDetailsBean and calls setView. setView fills the views and only then
 * attaches the commit listener, so nothing can be submitted before the details arrive. On commit,
 * the price must be non-blank, and DoCommit sends an edit_price request guarded by isCommit.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyOrderDetailsBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMySaleChangeOrder extends Container implements View.OnClickListener {

	private String itemid;
	private MyOrderDetailsBean myOrderDetailsBean;
	private EditText myorder_details_after_price;
	private EditText myorder_details_after_name;
	/**
	 * Blocks a second submit while one is pending. It is set before the request and cleared on
	 * every response path.
	 */
	private boolean isCommit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysale_changeorder);
		mContext = ActivityMySaleChangeOrder.this;
		MyActivityManager.getInstance().addActivity(ActivityMySaleChangeOrder.this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getString("itemid");
		}
		initTitle();
		initData();
	}

	/**
	 * If body is not 1, the JSON is malformed or the request fails, the form stays empty and the
	 * commit button never gets a listener.
	 */
	private void initData() {

		String urlString = "http://www.autotrade.example/api/app/trade/ordercontent.php";
		String username = UtilPreference.getStringValue(mContext, "username");
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("itemid", itemid);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jo = new JSONObject(response);
					int bd = jo.getInt("body");
					if (bd == 1) {
						Type listType = new TypeToken<MyOrderDetailsBean>() {
						}.getType();
						Gson gson = new Gson();
						// The whole response, not one nested field, is deserialized into the bean.
						myOrderDetailsBean = gson.fromJson(response, listType);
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

	/**
	 * Assigns the two EditText fields that onClick reads. This is safe to rely on only because the
	 * commit listener is attached at the end of this method.
	 */
	protected void setView() {
		((TextView) findViewById(R.id.myorder_details_company)).setText(myOrderDetailsBean.getCompany());
		((TextView) findViewById(R.id.myorder_details_status_note)).setText(myOrderDetailsBean.getStatus_note());
		((TextView) findViewById(R.id.myorder_details_order_number)).setText(myOrderDetailsBean.getOrder_number());
		final ImageView myorder_details_img = (ImageView) findViewById(R.id.myorder_details_img);
		final View myorder_details_commit = findViewById(R.id.myorder_details_commit);
		myorder_details_after_price = (EditText) findViewById(R.id.myorder_details_after_price);
		myorder_details_after_name = (EditText) findViewById(R.id.myorder_details_after_name);
		ImageLoader.getInstance().displayImage(myOrderDetailsBean.getThumb(), myorder_details_img);
		((TextView) findViewById(R.id.myorder_details_title)).setText(myOrderDetailsBean.getTitle());
		((TextView) findViewById(R.id.myorder_details_number)).setText(myOrderDetailsBean.getNumber());
		((TextView) findViewById(R.id.myorder_details_brand)).setText(myOrderDetailsBean.getBrand());
		((TextView) findViewById(R.id.myorder_details_total_number)).setText(myOrderDetailsBean.getNumber());
		((TextView) findViewById(R.id.myorder_details_price)).setText("￥" + myOrderDetailsBean.getPrice() + "元");
		((TextView) findViewById(R.id.myorder_details_total_price)).setText("￥"
				+ myOrderDetailsBean.getTotal_fee() + "元");
		((TextView) findViewById(R.id.myorder_details_fee)).setText("￥"
				+ myOrderDetailsBean.getFee() + "元");
		((TextView) findViewById(R.id.myorder_details_total_price)).setText("￥"
				+ myOrderDetailsBean.getTotal_fee() + "元");
		((TextView) findViewById(R.id.myorder_details_name)).setText(myOrderDetailsBean.getBuyer_name());
		((TextView) findViewById(R.id.myorder_details_phone)).setText(myOrderDetailsBean.getBuyer_mobile());
		((TextView) findViewById(R.id.myorder_details_address)).setText(myOrderDetailsBean.getBuyer_address());
		myorder_details_commit.setOnClickListener(this);
	}

	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("修改订单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			onBackPressed();
			break;
		case R.id.myorder_details_commit:
			String price = myorder_details_after_price.getText().toString()
					.trim();
			// The price is trimmed first, so input of only spaces becomes "" and gets a toast
			// instead of a request.
			if (StringUtil.isBlank(price)) {
				ToastUtil.showS(mContext, "修改价格不能为空");
			} else {
				DoCommit(price);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the price is checked; the fee name may be empty and is sent as it is.
	 */
	private void DoCommit(String price) {
		if (!isCommit) {
			isCommit = true;
			String username = UtilPreference.getStringValue(mContext, "username");
			String name = myorder_details_after_name.getText().toString().trim();
			String urlString = "http://www.autotrade.example/api/app/trade/orderManage.php";
			RequestParams params = new RequestParams();
			params.add("action", "edit_price");
			params.add("confirm_order", "1");
			params.add("fee", price);
			params.add("fee_name", name);
			params.add("itemid", itemid);
			params.add("username", username);
			HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject returnData = new JSONObject(response);
						int body = returnData.getInt("body");
						// A body of 1 shows the server's msg and closes the screen. A body of 0
						// shows msg and stays on the screen, and any other value only releases
						// isCommit.
						if (body == 1) {
							ToastUtil.showS(mContext, returnData.getString("msg"));
							onBackPressed();
						} else if (body == 0) {
							ToastUtil.showS(mContext, returnData.getString("msg"));
						}
						isCommit = false;
					} catch (JSONException e) {
						e.printStackTrace();
						isCommit = false;
					}
				}

				@Override
				public void failed(Throwable error) {
					isCommit = false;
				}
			});
		}

	}
}
