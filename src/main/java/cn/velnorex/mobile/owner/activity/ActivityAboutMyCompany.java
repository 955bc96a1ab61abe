/*
 * Shows one of the company's about pages. The item id passed in the launching intent picks the
 * header title and is also sent to the server. The server's reply is either HTML, rendered into a
 * WebView, or a message, shown as a toast. onCreate must read the id before initView and initData,
 * because both use it. The request completes asynchronously, and its success callback calls
 * setView.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAboutMyCompany extends Container implements View.OnClickListener{

    private String itemid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mycompany);
        MyActivityManager.getInstance().addActivity(this);
        // ActivityAboutUs passes "1" for the company introduction and "3" for the contact page;
        // with no extras, itemid stays null.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
           itemid= bundle.getString("itemid");
        }

        initView();
        initData();
    }

    private void initData() {
        String urlString = "http://www.carowner.example/api/app/about/about.php";
        RequestParams params = new RequestParams();
        params.add("itemid",itemid);
        HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The reply's "body" field is a status code. With 1, "msg" holds the page
                    // HTML; with 0, "msg" is a text for the user. Any other value leaves the
                    // screen unchanged.
                    int body = jsonObject.getInt("body");
                    if(body==1) {
                        setView(jsonObject.getString("msg"));
                    }else if(body==0){
                        ToastUtil.showS(mContext,jsonObject.getString("msg"));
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

    protected void setView(String content){
        WebView webview= (WebView) findViewById(com.baidu.navisdk.R.id.bnav_rg_turn_info_panel);
        webview.requestFocus();
        webview.clearCache(true);
        WebSettings settings= webview.getSettings();
        WebSettings webseting = webview.getSettings();
        webseting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版适应屏幕
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先从本地缓存加载数据.
       // The HTML string is loaded as UTF-8 text/html with no base URL, so the content is not tied
       // to any server address.
       webview.loadDataWithBaseURL(null,content,"text/html", "utf-8", null);
    }

    private void initView() {
        Button header_back = (Button) findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(this);

        TextView header_title = (TextView) findViewById(R.id.header_title);
        // Only "1" gives the company-introduction title; every other id, such as "3", gets the
        // contact-us title.
        if(itemid.equals("1")) {
            header_title.setText("公司介绍");
        }else{
            header_title.setText("联系我们");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.header_back:
            onBackPressed();
            break;
        }
    }
}
