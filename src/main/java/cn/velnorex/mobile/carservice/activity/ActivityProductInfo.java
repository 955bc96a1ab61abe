/*
 * Shows a product's price, score, monthly sales and up to three images, loaded by a GET request
 * for the productId intent extra. onCreate binds all the views before calling loadDatas, since the
 * response callback writes into them. The response also stores the detail URL in the tag of the
 * "详情介绍" link, and clicking the link passes that tag to ActivityProductDetail.
 */
package cn.velnorex.mobile.carservice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.MyActivityManager;
import cn.velnorex.mobile.carservice.widget.ViewProductImg;
import cn.velnorex.mobile.service.R;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品信息
 */
public class ActivityProductInfo extends Container {
	private Context mContext;
	private final String TAG = "ActivityProductInfo";
	/**
	 * These fields are assigned in onCreate and initView before loadDatas starts, because the
	 * callback reads them.
	 */
	LinearLayout ll_product_img;
	TextView tv_product_detail;
	TextView tv_price, tv_evaluate, tv_sale_countl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_product_info);

		// Registers this screen with the same manager whose exit() the login screen's quit button
		// calls.
		MyActivityManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.tv_header)).setText("产品信息");

		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityProductInfo.this.onBackPressed();
			}
		});

		initView();
		ll_product_img = (LinearLayout) findViewById(R.id.ll_product_img);
		tv_product_detail = (TextView) findViewById(R.id.tv_product_detail);
		// The underline and blue color make the text look like a link.
		tv_product_detail.setText(Html.fromHtml("<u>详情介绍</u>"));
		tv_product_detail.setTextColor(Color.rgb(51, 102, 205));

		tv_product_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityProductInfo.this, ActivityProductDetail.class);
				// The tag is null until the response sets it from product_desc, so an early click
				// sends a null desc_url.
				String url = (String) v.getTag();
				intent.putExtra("desc_url", url);
				startActivity(intent);
			}
		});

		// If the extra is missing, productId is null and is still passed to the request.
		String productId = getIntent().getStringExtra("productId");
		loadDatas(productId);
	}

	private void initView() {
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		tv_sale_countl = (TextView) findViewById(R.id.tv_sale_count);

	}

	private void loadDatas(String productId) {

		String url = "http://www.service-host.example/api/app/server//loadAppProductInfo.do";

		RequestParams params = new RequestParams();
		params.add("product_id", productId);

		// Both callbacks dismiss this dialog before doing anything else.
		showProgress("正在加载数据，请稍后...");

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {

				disShowProgress();

				try {
					JSONObject jsonObj = new JSONObject(response);
					JSONObject data = jsonObj.getJSONObject("body");

					// Each field is applied only when its key exists, so a missing key keeps the
					// layout's default text.
					if (data.has("price")) {
						// The price is shown in orange inside HTML, e.g. "12.5" → "价格: 12.5元".
						tv_price.setText(Html.fromHtml("价格:   <font color='#f48000'>" + data.getString("price") + "</font>元"));
					}

					if (data.has("product_desc")) {
						tv_product_detail.setTag(data.getString("product_desc"));
					}

					if (data.has("product_score")) {
						tv_evaluate.setText("评价:" + data.getString("product_score"));
					}

					if (data.has("month_sale")) {
						tv_sale_countl.setText("月销量：" + data.getString("month_sale"));
					}

					// Image URLs are added in a fixed order (real, local, install effect), and the
					// list may end up empty.
					List<String> urlList = new ArrayList<String>();

					if (data.has("real_img")) {
						String url0 = data.getString("real_img");
						urlList.add(url0);
					}

					if (data.has("local_img")) {
						String url1 = data.getString("local_img");
						urlList.add(url1);
					}

					if (data.has("install_effect_img")) {
						String url2 = data.getString("install_effect_img");
						urlList.add(url2);
					}

					// The image view is added even when the list is empty.
					ViewProductImg view = new ViewProductImg(mContext, urlList);
					ll_product_img.addView(view);

				} catch (JSONException e) {
					// A parse error stops the remaining steps, but fields set before it stay on
					// screen.
					Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
}
