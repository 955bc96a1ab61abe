/*
 * Help screen that loads the bundled help_doc.html asset into a WebView, shows its title in the
 * bnav_rg_remain_dist view and goes back when bnav_rg_remain_total_dist is tapped.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;

/**
 * 帮助文档
 */
public class ActivityHelpDoc extends Container {

    private WebView webView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		MyActivityManager.getInstance().addActivity(this);
		
		((TextView)findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist)).setText("帮助文档");
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

        // The WebView is looked up under the id nsdk_ptr_gridview in the activity_agreement
        // layout.
        webView = (WebView) findViewById(com.baidu.navisdk.R.id.nsdk_ptr_gridview);
        webView.loadUrl("file:///android_asset/help_doc.html");
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The null check covers teardown when onCreate did not reach the lookup.
	    if(webView!=null) {
            webView.destroy();
        }
	}
}
