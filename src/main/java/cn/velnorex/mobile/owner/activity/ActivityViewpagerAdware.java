package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.service.R;

/**
 * A web page (extra "imgurl"): carservice's ActivityViewpagerAdware. Owner's screens also name
 * the page (extra "imgalt": 物流信息, 预约列表, an article's kind...); that name then stays the
 * title instead of the page's own.
 */
public class ActivityViewpagerAdware extends cn.velnorex.mobile.carservice.activity.ActivityViewpagerAdware {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String imgalt = getIntent().getStringExtra("imgalt");
		if (StringUtil.isBlank(imgalt)) {
			// Without a name, the parent screen's behaviour is left as it is, including the page's
			// own title.
			return;
		}
		textView(R.id.adware_title).setText(imgalt);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.adware_progressbar);
		// Replacing the chrome client is what keeps imgalt as the title. This client only drives
		// the progress bar and hides it at 100.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
