package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page in a screen's WebView, keeping its links inside, and puts up a notice when the
 * page cannot be loaded.
 */
public class WebViewView {

	private WebView webView;
	private Context context;

	public void setWebView(WebView webView) {
		this.webView = webView;
		// Links load in this same view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setJS(boolean enabled) {
		// setWebView must be called first, because webView is null until then.
		webView.getSettings().setJavaScriptEnabled(enabled);
	}

	public void openUrl(String url) {
		webView.loadUrl(url);
	}

	/** Replaces a page that fails to load by a short notice. */
	public void alarm404() {
		// Replaces the client set in setWebView, so it repeats that client's link handling.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				view.loadDataWithBaseURL(null, "<p>页面无法打开，请稍候再试。</p>", "text/html", "utf-8", null);
			}
		});
	}
}
