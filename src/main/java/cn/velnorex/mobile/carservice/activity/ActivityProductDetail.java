/*
 * Shows a product's description page inside the app. The screen registers with MyActivityManager,
 * sets its header title, wires the back button to onBackPressed, and then loads the web page whose
 * URL is passed in the "desc_url" extra.
 */
package cn.velnorex.mobile.carservice.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velnorex.mobile.carservice.util.MyActivityManager;
import cn.velnorex.mobile.service.R;

/**
 * A product's full description: the web page at the extra "desc_url".
 */
public class ActivityProductDetail extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_product_detail);
		MyActivityManager.getInstance().addActivity(this);

		textView(R.id.tv_header).setText("详情介绍");
		button(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		WebView webView = (WebView) findViewById(R.id.webview);
		// JavaScript is turned on so that pages which build or change their content with scripts
		// can run them in this view.
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links followed from the page load in this WebView, instead
		// of being handed to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("desc_url"));
	}
}
