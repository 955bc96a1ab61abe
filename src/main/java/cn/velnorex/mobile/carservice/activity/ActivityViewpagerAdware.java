/*
 * Opens the page an advertisement points to, whose URL is passed as the "imgurl" extra, in a
 * WebView. The WebViewClient keeps every followed link in the same view. The WebChromeClient
 * drives the progress bar and copies each page's title into the header. Back first steps through
 * the WebView's history and closes the screen only from the first page.
 */
package cn.velnorex.mobile.carservice.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.velnorex.mobile.service.R;

/**
 * The web page an advertisement leads to (extra "imgurl"), titled by the page, with its loading
 * progress.
 */
public class ActivityViewpagerAdware extends Container {

	/**
	 * Kept as a field because onBackPressed needs it to walk back through the page history.
	 */
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_viewpager_adware);
		findViewById(R.id.adware_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.adware_progressbar);
		webView = (WebView) findViewById(R.id.adware_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar is visible only while progress is below 100. For example, 40 shows it at
				// 40 percent, and 100 hides it.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				textView(R.id.adware_title).setText(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("imgurl"));
	}

	@Override
	public void onBackPressed() {
		// As long as the WebView has earlier pages, back goes one page back. Only at the first
		// page does the screen itself close.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
