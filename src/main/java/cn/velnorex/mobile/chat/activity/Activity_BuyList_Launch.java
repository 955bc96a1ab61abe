/*
 * Collects a purchase request from the form and posts it. launch checks the product name and the
 * phone before anything is sent. The number, address, shop name and remark are sent as trimmed
 * text, whether empty or not. Both callbacks dismiss the progress dialog, and the screen closes
 * only when result is 1.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.config.ConfigApp2;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起求购: the user asks for a product (name, number), leaves a phone, an address, a shop and a
 * remark; it is posted to appAddCustPurchaseOrders.do for the logged-in userId. The answer's
 * body.result "1" means it was taken.
 */
public class Activity_BuyList_Launch extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_buylist_launch);
		((TextView) findViewById(R.id.tv_header)).setText("发起求购");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launch();
			}
		});
	}

	private void launch() {
		String name = editText(R.id.et_buy_name).getText().toString().trim();
		String phone = editText(R.id.et_buy_phone).getText().toString().trim();
		// The name is checked before the phone, so when both are wrong only the name message
		// shows.
		if (StringUtil.isBlank(name)) {
			showErrorMsg("请输入求购的商品");
			return;
		}
		if (!StringUtil.isCellPhone(phone)) {
			showErrorMsg("手机号码不正确");
			return;
		}
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("name", name);
		// The number is not checked; whatever was typed is sent after trimming.
		params.add("number", editText(R.id.et_buy_number).getText().toString().trim());
		params.add("phone", phone);
		params.add("address", editText(R.id.et_buy_address).getText().toString().trim());
		params.add("shopname", editText(R.id.et_buy_shopname).getText().toString().trim());
		params.add("remark", editText(R.id.et_buy_remark).getText().toString().trim());
		// The progress dialog appears only after both checks pass, so a refused form never opens
		// it.
		showProgress("正在提交，请稍后...");
		HttpUtil.post(ConfigApp2.HC_BUYLAUNCH, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject body = new JSONObject(response).getJSONObject("body");
					// The return after finish skips the failure message below. Any other result,
					// or a body that fails to parse, falls through to that message.
					if ("1".equals(body.getString("result"))) {
						showErrorMsg("求购发布成功！");
						finish();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showErrorMsg("求购发布失败，请稍后再试");
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg("求购发布失败，请稍后再试");
			}
		});
	}
}
