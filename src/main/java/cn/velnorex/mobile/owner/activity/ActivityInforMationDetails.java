/*
 * Shows the details of one news article and lets a logged-in user add it to their favourites.
 * onCreate reads the item id from the intent and sets up the shared title bar, then initData
 * fetches the article. On a usable response, Gson fills inforMationAdware and initView copies the
 * title, favourite state, edit time and HTML body into the views. Tapping the favourite view sends
 * a second request, and on success the handler switches the star to its selected image. The
 * favourite listener is attached only inside initView, so a click can only happen after the
 * article has loaded.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.InforMationDetails;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.MyWebViewNoScroll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情
 *
 */
public class ActivityInforMationDetails extends Container implements View.OnClickListener{
	/**
	 * Sends the title-bar back button through onBackPressed, so it acts like the system back key.
	 */
	private View.OnClickListener bocl=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	private MyWebViewNoScroll webview;
	/**
	 * Stays null until the article request succeeds and the response is judged readable; initView
	 * and onClick both read it.
	 */
	private InforMationDetails inforMationAdware;
	/**
	 * Stays 0 when the intent has no extras, and Bundle.getInt also gives 0 for a missing key, so
	 * the request then asks for item "0".
	 */
	private int itemid;
	private ImageView adware_img_collect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_details);
		MyActivityManager.getInstance().addActivity(this);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			itemid=extras.getInt("itemid");
		}
		// The title-bar ids come from the chat module's R class, so this layout must include views
		// with those ids.
		TextView adware_title=(TextView) findViewById(cn.velnorex.mobile.chat.R.id.adware_title);
		adware_title.setText("资讯详情");
		Button adware_back=(Button) findViewById(cn.velnorex.mobile.chat.R.id.adware_back);
		adware_back.setOnClickListener(bocl);
		initData();
	}
	/**
	 * 请求后台网络	
	 */
		private void initData() {
			String  imgurl="http://www.carnews.example/api/app/article/content.php";
			RequestParams params=new RequestParams();
			params.add("itemid",String.valueOf(itemid));
			// The failure callback is empty, so on a network error the screen shows only the title
			// bar and no message.
			HttpUtil.get(imgurl,params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					// When isMessyCode returns true, the response is dropped and initView never
					// runs.
					boolean messyCode = UtilDensity.isMessyCode(response);
					if(!messyCode){
						Type listType = new TypeToken<InforMationDetails>() {}.getType();
						Gson gson=new Gson();
						inforMationAdware=gson.fromJson(response, listType);
						initView();
					}
				}
				@Override
				public void failed(Throwable error) {}
			});
	}
		
	private void initView() {
		//标题
		TextView adware_title2=(TextView) findViewById(R.id.adware_title2);
		adware_title2.setText(inforMationAdware.getTitle());
		//收藏
		View adware_collect=findViewById(R.id.adware_collect);
		adware_collect.setOnClickListener(this);
		String userid = UtilPreference.getStringValue(this, "userid");
		// A stored userid shows the favourite view; otherwise it keeps the visibility set in the
		// layout, though its listener is attached either way.
		if(!StringUtil.isBlank(userid)){
			adware_collect.setVisibility(View.VISIBLE);
		}
		
		//收藏
		adware_img_collect=(ImageView) findViewById(R.id.adware_img_collect);
		int collect = inforMationAdware.getCollect();
		// Only the value 1 shows the selected star; 0 or any other value shows the outline star.
		if(collect==1){
			adware_img_collect.setBackgroundResource(R.drawable.pentagon_select);
		}else{
			adware_img_collect.setBackgroundResource(R.drawable.pentagon);
		}
		//资讯时间
		TextView adware_edittime=(TextView)findViewById(R.id.adware_edittime);
		adware_edittime.setText(inforMationAdware.getEdittime());
		//设置webview
		webview=(MyWebViewNoScroll) findViewById(com.baidu.navisdk.R.id.bnav_rg_turn_info_panel);
		   //加载网页
		webview.requestFocus();
		// Clearing the cache and switching to no-cache mode make every visit render the content
		// fresh rather than from earlier loads.
		webview.clearCache(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webview.setScrollbarFadingEnabled(true);
		//自定义的WebView
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		 
		// 设置是否开启DOM存储API权限，默认false，未开启，设置为true,WebView能够使用DOM storage API  
		webview.getSettings().setDomStorageEnabled(true);  
		// 设置WebView可以运行JS脚本
		webview.getSettings().setJavaScriptEnabled(true);
		// 开启应用缓存  
		webview.getSettings().setAppCacheEnabled(true);  
		// 应用可以有数据库  
		webview.getSettings().setDatabaseEnabled(true);  
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAllowContentAccess(false);  
		webview.getSettings().setAllowFileAccess(false); 
		//动态加载
		webview.loadDataWithBaseURL(null,inforMationAdware.getContent(), "text/html", "utf-8", null);
		//覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开  
		webview.setWebViewClient(new WebViewClient() { 
			// Every link tapped in the article is reloaded through loadUrl in this same view, so
			// navigation stays inside the activity.
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器  
				view.loadUrl(url);  
				return true;  
			}  
			
		});
		//自己定义进度条
		 final ProgressBar bar = (ProgressBar) findViewById(cn.velnorex.mobile.chat.R.id.adware_progressbar);  
			//设置加载进度   
		webview.setWebChromeClient(new WebChromeClient() {  
			@Override  
		    public void onProgressChanged(WebView view, int newProgress) { 
				 // At 100 the bar becomes GONE, but later progress only re-shows it when it is
				 // INVISIBLE. So for a link opened after the first page finishes, for example, the
				 // bar stays hidden.
				 if (newProgress == 100) {  
					 bar.setVisibility(View.GONE);  
			        } else {  
			            if (View.INVISIBLE == bar.getVisibility()) {  
			            	bar.setVisibility(View.VISIBLE);  
			            }  
			            bar.setProgress(newProgress);  
			        }  
		        super.onProgressChanged(view, newProgress);  
			    }  
		}); 
	}
	/**
	 * Sent as the message's what value; handleMessage does not read it, so any message marks the
	 * item as collected.
	 */
	private int SUCCESS=1;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread. This lets the network callback change the star image safely.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			adware_img_collect.setBackgroundResource(R.drawable.pentagon_select);
		}
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.adware_collect://收藏资讯
			// Uses the item id returned by the server, not the one taken from the intent.
			int itemidd = inforMationAdware.getItemid();
			Collection(itemidd);
			break;
		default:
			break;
		}
	}
	private void Collection(int itemidd) {
		//mid  收藏大分类，27 资讯
		String username = UtilPreference.getStringValue(this, "username");
		String urlString="http://www.carnews.example/api/app/collect/addcollect.php";
		RequestParams params=new RequestParams();
		params.add("mid","27");
		params.add("itemid",String.valueOf(itemidd));
		params.add("username",username);
		HttpUtil.get(urlString,params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					int body = jsonObject.getInt("body");
					// A body of 1 shows the server message and selects the star, and 0 shows the
					// message only. Any other value does nothing. A missing key or non-JSON text
					// falls into the catch block.
					if (body==1) {
						ToastUtil.showS(ActivityInforMationDetails.this,jsonObject.getString("msg"));
						handler.sendEmptyMessage(SUCCESS);
					}else if(body==0){
						ToastUtil.showS(ActivityInforMationDetails.this,jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(ActivityInforMationDetails.this, "收藏失败，请稍后再试");
				}
			}
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(ActivityInforMationDetails.this, "收藏失败，请稍后再试");
			}
		});
		
	}
	/**
	 * 销毁webview
	 */
	@Override 
	protected void onDestroy() { 
		super.onDestroy(); 
		// webview is assigned only in initView, so it is still null if the article never loaded.
		if (webview != null) { 
			webview.destroy(); 
		} 
	} 
}
