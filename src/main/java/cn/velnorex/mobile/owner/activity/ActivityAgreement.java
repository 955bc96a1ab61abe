/*
 * Shows the user agreement from a bundled asset in a WebView and lets the user either go back or
 * accept. Accepting returns result code 24 to the activity that started this one for a result. The
 * WebView is kept in a field so that onDestroy can release it.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;

public class ActivityAgreement extends Container {

    private Context mContext;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.activity_agreement);
        MyActivityManager.getInstance().addActivity(this);
        Button header_back=(Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_rem_dist_icon);
        header_back.setVisibility(View.VISIBLE);
        Button btnBack=(Button) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView= (WebView) findViewById(com.baidu.navisdk.R.id.nsdk_ptr_gridview);
        webView.loadUrl("file:///android_asset/mcs_agreement.html");
    }

    /**
     * Sets result code 24 with an empty intent before calling onBackPressed, because the result is
     * delivered when the activity finishes.
     */
    public void rigister(View view){
        Intent intent = new Intent();
        setResult(24, intent);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView!=null){
            webView.destroy();
        }
    }
}
