/*
 * Hosts a WebView page that drives much of the app's UI: the page is loaded with the stored user,
 * city, coordinates and car as query parameters. The page calls back through the JSObject bridge
 * registered as "app" to open activities, switch the host's header between tab mode and title
 * mode, share to WeChat, Weibo or QQ, start map navigation, and pick or take photos. Native code
 * answers by running "javascript:" URLs in the same WebView, for chat broadcasts, request results
 * and finished image crops. The static instance, header view and click listeners are shared
 * between the host activity and this fragment, so the host must set them before the page calls the
 * bridge. A chosen image goes through onActivityResult to the crop activity, and its path is
 * recorded so that shouldInterceptRequest can serve it under the local.com prefix.
 */
package cn.velnorex.mobile.chat.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.carservice.widget.NavigationHistory;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.activity.ActivityCropImage;
import cn.velnorex.mobile.chat.activity.ActivityFriendInfo;
import cn.velnorex.mobile.chat.activity.ActivityGroupDetails;
import cn.velnorex.mobile.chat.activity.ActivityMyTravel;
import cn.velnorex.mobile.chat.activity.ActivityNewFriend;
import cn.velnorex.mobile.chat.activity.ActivityNewGroup;
import cn.velnorex.mobile.chat.activity.ActivityTravel;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FragmentTravel extends AbstractFragment {
	/**
	 * Request codes checked in onActivityResult; FLAG_MODIFY_FINISH is the crop step that follows
	 * either gallery pick or camera capture.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int FLAG_CREATEFENCE_FINISH = 99;
	/**
	 * Set by takeshot just before the camera starts and read back on the FLAG_CHOOSE_PHONE result
	 * to rebuild the photo's path, because the camera result carries no path of its own.
	 */
	private static String localTempImageFileName = "";
	public static final String IMAGE_PATH = "heiche";
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD,IMAGE_PATH);
	/**
	 * Camera photos are written into this folder under external storage; takeshot creates it on
	 * demand.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
    /**
     * Header view owned by the host activity; every bridge method that shows titles or tabs
     * dereferences it, so SetTabsHeadView must run before the page makes those calls.
     */
    private static View viewTabsHead;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_USERINFO = 22;

    private WebView webview;
	/**
	 * Live fragment, set at the end of setup in onActivityCreated and cleared in onDestroy;
	 * openIndexHtml, the broadcast receiver and the page-finished handler only act through it.
	 */
	public static FragmentTravel instance = null ;
	/**
	 * The bridge fakes clicks on the host by creating a bare View, giving it a looked-up id and
	 * passing it to one of these two listeners.
	 */
	private static View.OnClickListener s_viewSubMenu  = null;
    private static View.OnClickListener s_activityHome  = null;
    /**
     * Ends in "username=" so the user name can be appended directly, followed by the remaining
     * "&key=value" pairs.
     */
    private static String s_indexHtml = "http://www.travelapp.example/jq/carlife-travel.html?username=";
    private BaiduMapView baiduMap = null;
    /**
     * Canonical paths of cropped images the page may load; written on the main thread in
     * onActivityResult and read in shouldInterceptRequest, which WebView calls off the main
     * thread, hence the synchronized wrapper.
     */
    private final Set<String> localImagePaths = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Same value as Activity.RESULT_OK, compared against resultCode in onActivityResult.
     */
    final int RESULT_OK = -1;
    /**
     * Normalises a path the same way shouldInterceptRequest does with getCanonicalPath, so
     * "/a/../b.png" and "/b.png" match; if resolving fails the absolute path is used instead.
     */
    private static String canonicalPathOf(String path)
    {
    	File file = new File(path);
    	try
    	{
    		return file.getCanonicalPath();
    	}
    	catch (IOException e)
    	{
    		return file.getAbsolutePath();
    	}
    }
	public static void SetTabsHeadView(View view)
	{
		viewTabsHead = view;
	}
    public static void SetViewSubMenu(View.OnClickListener viewSubMenu)
    {
    	s_viewSubMenu = viewSubMenu;
    }
    public static void SetActivityHome(View.OnClickListener activityHome)
    {
    	s_activityHome = activityHome;
    }
    //转义js字符串中的特殊字符
    private static String escapeJs(String value)
    {
    	if (value == null)
    		return "null";
    	// Backslashes are doubled first so the escapes added afterwards are not doubled again; for
    	// example it's becomes it\'s, and a line break becomes the two characters \n, so the value
    	// stays inside the single-quoted JS literal; null becomes the text null, which the caller
    	// then quotes.
    	return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    /**
     * Saves the URL for the next initView and, if the fragment is live, rebuilds the same query
     * string as initView and loads it at once; isCarService is set only when the URL names one of
     * the two pages, otherwise it keeps its previous value.
     */
    public static void openIndexHtml(String url)
    {
    	s_indexHtml = url;
    	if(instance!=null)
    	{
    		WebView webview = (WebView) instance.fragment.findViewById(R.id.webView1);
    		String city = UtilPreference.getStringValue(instance.mContext, "locationCity");
    		String locationLat = UtilPreference.getStringValue(instance.mContext, "locationLat");
    		String locationLon = UtilPreference.getStringValue(instance.mContext, "locationLon");
    		String userId = UtilPreference.getStringValue(instance.mContext, "userId");
    		String carId = UtilPreference.getStringValue(instance.mContext, "carId");
    		// Only a missing city triggers the fallback city and coordinates; if a city is stored
    		// but a coordinate is not, the coordinate is concatenated as the text null.
    		if (city == null) {
    			city = "武汉市";
    			locationLat = "30.563299";
    			locationLon = "114.235107";
    		}
    		String username = UtilPreference.getStringValue(instance.mContext, "userName");
    		// For example a base ending in "username=" with user bob, city X, lon 1 and lat 2
    		// gives "...username=bob&city=X&lon=1&lat=2&userid=...&carId=..."; values are not
    		// URL-encoded.
    		String urlMaster = url  + username+"&city=" +city+ "&lon=" +locationLon + "&lat=" +locationLat+ "&userid="+userId+"&carId="+carId; 
			webview.loadUrl(urlMaster);
			if(url.contains("carservice-index.html"))
			{
				instance.isCarService = true;
			}
			else if(url.contains("carlife-travel.html"))
			{
				instance.isCarService = false;
			}
    	}
    }
    /**
     * Creates the map helper and starts location updates; each fix arrives in
     * mapCallBack.telephoneLocation, and baiduMap must exist before selectNavigation or the
     * bridge's nav is called.
     */
    private void initMap()
    {
        baiduMap = new BaiduMapView();
        baiduMap.initMap(this.mContext);
        baiduMap.initNavigation(mapCallBack);
        baiduMap.telephoneLocation2(60000,this.mContext,mapCallBack);
    }
    /**
     * Runs on the UI thread; quietly does nothing until a location has been stored, otherwise
     * records navigation history and routes from the stored origin to the given point, which
     * baiduNavigation takes as latitude then longitude.
     */
    public void selectNavigation(final double longitude,final double latitude)
    {
        final double lon = longitude;
        final double lat = latitude;
        ((Activity)mContext).runOnUiThread(new Runnable(){
			public void run()
			{
		        String srcLat = UtilPreference.getStringValue(mContext, "locationLat");
		        String srcLon = UtilPreference.getStringValue(mContext, "locationLon");
		        if (srcLat == null || srcLon == null)
		        	return;
		        NavigationHistory.getInstance().submit(mContext);
		        baiduMap.baiduNavigation(Double.parseDouble(srcLat),Double.parseDouble(srcLon),"从这里开始",lat,lon,"test");
			}
		});
    }
    /**
     * Only telephoneLocation does work here: each location fix is reported to the server with the
     * user name, and the reply and any failure are ignored.
     */
    private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
        @Override
        public void address(BDLocation location) throws Exception {

        }

        @Override
        public void telephoneLocation(BDLocation location)
        {
            double lon = location.getLongitude();
            double lat = location.getLatitude();
            String url = "http://www.travelapp.example/api/app/event/getcoordinate.php";
            RequestParams params = new RequestParams();
            params.add("username",UtilPreference.getStringValue(mContext,("userName")));
            params.add("lon",StringUtil.valueOf(lon));
            params.add("lat",StringUtil.valueOf(lat));

            HttpUtil.get(url, params, new HttpUtil.RequestListener() {
                @Override
                public void success(String response) {
                }

                @Override
                public void failed(Throwable error) {
                }
            });
        }

        @Override
        public void interestSearch(String lat, String lon, String address) throws Exception {

        }

        @Override
        public void navigationStatus(boolean status) {

        }

        @Override
        public void address(ReverseGeoCodeResult result) throws Exception {

        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Inflated without attaching to the container, because the fragment manager attaches the
    	// returned view itself.
    	View newsLayout = inflater.inflate(R.layout.fragment_travel2, container, false);
    	return newsLayout;
    }
    /**
     * Returns true only when the top activity of the most recent task has a class name containing
     * "ActivityHome"; an empty task list gives false.
     */
    private boolean isForeground()
    {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if(list != null && list.size()>0){
            ComponentName cpn = list.get(0).topActivity;
            if(cpn.getClassName().contains("ActivityHome"))
            {
            	return true;
            }
        }
        return false;
    }
    /**
     * Events are passed to the page only while the home activity is on top; "contactType" goes to
     * Friend.onNewFriendApply and "chatType" to onChatMessage, while the other two registered
     * actions arrive here and have no effect.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(instance.isForeground())
			{
				WebView webview = (WebView) FragmentTravel.this.fragment.findViewById(R.id.webView1);
				String actionType = intent.getAction();
				if("contactType".equals(actionType))
				{
					String message = intent.getExtras().getString("message");
					webview.loadUrl("javascript:Friend.onNewFriendApply('"+escapeJs(message)+"');");
				}
				else if("chatType".equals(actionType))
				{
					String sender = intent.getExtras().getString("sender");
                    String msgid = intent.getExtras().getString("msgid");
					FragmentTravel.this.onChatMessage(sender,msgid);
				}
			}
		}
	};
	/**
	 * Encodes as PNG, where the quality value has no effect; the bitmap is recycled only after
	 * compress has copied its pixels into the stream.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {  
	    ByteArrayOutputStream output = new ByteArrayOutputStream();  
	    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
	    if (needRecycle) {  
	        bmp.recycle();  
	    }  
	    byte[] result = output.toByteArray();  
	    try {  
	        output.close();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return result;  
	}
	@Override
	public void onDestroy()
	{
		// In car-service mode the page is stopped and the WebView timers paused before the header
		// is restored.
		if(instance.isCarService)
		{
			if(webview != null)
			{
				webview.stopLoading();
				webview.pauseTimers();
			}
		}
		// isDestory must be set and instance still non-null here: onDestroy runs on the UI thread,
		// so hidetitle's runOnUiThread body runs at once and reads both to decide which tabs to
		// bring back; instance is cleared only afterwards.
		isDestory = true;
		jsobject.hidetitle();
		jsobject.hidetitleinfo();
		jsobject.showfooter(true);
		instance = null;
		// Unregistering throws if the receiver was never registered, for example when
		// onActivityCreated did not run, so the exception is caught and printed.
		try
		{
			this.mContext.unregisterReceiver(msgReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * The loading panel and the WebView are always shown one at a time; onActivityCreated turns
	 * loading on and onPageFinished turns it off.
	 */
	public void ShowLoading(boolean isShow)
	{
		LinearLayout view_loading = (LinearLayout) fragment.findViewById(R.id.view_loading);
		WebView webview = (WebView) fragment.findViewById(R.id.webView1);
		if(isShow)
		{
			view_loading.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
		}
		else
		{
			view_loading.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
		}
	}
    public void onChatMessage(final String sender,final String msgid)
    {
    	final String huanxinid = sender;
        final String messageid = msgid;
		((Activity)mContext).runOnUiThread(new Runnable(){
			public void run()
			{
				WebView webview = (WebView) FragmentTravel.this.fragment.findViewById(R.id.webView1);
				// Both ids are escaped because they are placed inside single-quoted JS literals.
				String script = "javascript:Friend.onChatMessage('"+escapeJs(huanxinid)+"','"+escapeJs(messageid)+"');";
				webview.loadUrl(script);
			}
		});
    }
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading panel is shown before the first page load starts; MyWebViewClient hides it
		// when that page finishes.
		ShowLoading(true);
		initView();
        initMap();
        {
        	long start_time = SystemClock.uptimeMillis();
        	long elapsedTime =  SystemClock.uptimeMillis() - start_time;
        }
        // Assigned before any page can finish loading, since loading is asynchronous, so
        // onPageFinished finds the instance.
        instance = this;
        IntentFilter msgIntentFilter = new IntentFilter();
        msgIntentFilter.addAction("chatType");
        msgIntentFilter.addAction("contactType");
        msgIntentFilter.addAction("groupType");
        msgIntentFilter.addAction("customerType");
        // Registered on mContext and removed from the same context in onDestroy.
        this.mContext.registerReceiver( this.msgReceiver, msgIntentFilter );
    	// Header view ids are resolved by name at run time; any name missing from the resources
    	// leaves the field at 0, and findViewById(0) on the header then finds nothing.
    	rl_travel  = getResources().getIdentifier("rl_travel","id",mContext.getPackageName());
        rl_dating = getResources().getIdentifier("rl_dating","id",mContext.getPackageName());
        rl_store = getResources().getIdentifier("rl_store","id",mContext.getPackageName());
        rl_target = getResources().getIdentifier("rl_target","id",mContext.getPackageName());
        rl_title = getResources().getIdentifier("rl_title","id",mContext.getPackageName());
        btn_goback = getResources().getIdentifier("btn_goback","id",mContext.getPackageName());
        btn_info  = getResources().getIdentifier("btn_info","id",mContext.getPackageName());
        btn_friends = getResources().getIdentifier("btn_friends","id",mContext.getPackageName());
        btn_setting = getResources().getIdentifier("btn_setting","id",mContext.getPackageName());
        btn_step1 = getResources().getIdentifier("btn_step1","id",mContext.getPackageName());
        btn_step2 = getResources().getIdentifier("btn_step2","id",mContext.getPackageName());
        btn_user_info = getResources().getIdentifier("btn_user_info","id",mContext.getPackageName());
        ll_life = getResources().getIdentifier("ll_life","id",mContext.getPackageName());
        ll_more = getResources().getIdentifier("ll_more","id",mContext.getPackageName());
        rl_bind_device  = getResources().getIdentifier("rl_bind_device","id",mContext.getPackageName());
        rl_setting_comment  = getResources().getIdentifier("rl_setting_comment","id",mContext.getPackageName());
        rl_user_center  = getResources().getIdentifier("rl_user_center","id",mContext.getPackageName());
        tv_help_doc  = getResources().getIdentifier("tv_help_doc","id",mContext.getPackageName());
        tv_housekeeper  = getResources().getIdentifier("tv_housekeeper","id",mContext.getPackageName());
        tv_title  = getResources().getIdentifier("tv_title","id",mContext.getPackageName());
        tv_version  = getResources().getIdentifier("tv_version","id",mContext.getPackageName());
        ll_service  = getResources().getIdentifier("ll_service","id",mContext.getPackageName());
  	  	// The share SDK objects are created after initView, so they must exist before the page
  	  	// calls any share method.
  	  	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
	  	mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
	  	mWeiboShareAPI.registerApp(); 
	  	mmApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
	  	mmApi.registerApp("YOUR_WECHAT_APP_ID");
	}
    private void initView() { 
		webview = (WebView) fragment.findViewById(R.id.webView1);
		webview.requestFocus();
        // Clearing the cache together with LOAD_NO_CACHE makes every load fetch the page from the
        // network.
        webview.clearCache(true);
		WebSettings settings = webview.getSettings();
		webview.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setScrollbarFadingEnabled(true);
		
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAllowContentAccess(true);
		webview.getSettings().setAllowFileAccess(true);
		// Remote debugging of the page is turned on only on API 19 and later and only for
		// debuggable builds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			//chrome devtool
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webview.setWebViewClient(new MyWebViewClient());
		// The same JSObject serves as the page's "app" bridge and as the click listener for the
		// header's back and info buttons.
		jsobject = new JSObject(webview); 
		webview.addJavascriptInterface(jsobject, "app");
		String city = UtilPreference.getStringValue(mContext, "locationCity");
		String locationLat = UtilPreference.getStringValue(mContext, "locationLat");
		String locationLon = UtilPreference.getStringValue(mContext, "locationLon");
		String userId = UtilPreference.getStringValue(mContext, "userId");
		String carId = UtilPreference.getStringValue(mContext, "carId");
		if (city == null) {
			city = "武汉市";
			locationLat = "30.563299";
			locationLon = "114.235107";
		}
		String username = UtilPreference.getStringValue(mContext, "userName");
		// Built the same way as in openIndexHtml; see the worked example there.
		String urlMaster = s_indexHtml  + username+"&city=" +city+ "&lon=" +locationLon + "&lat=" +locationLat+ "&userid="+userId+"&carId="+carId; 
		// Here the car-service flag is keyed on "carlife-myinfo.html", while openIndexHtml keys it
		// on "carservice-index.html".
		if(s_indexHtml.contains("carlife-myinfo.html"))
		{
			isCarService = true;
		}
		else if(s_indexHtml.contains("carlife-travel.html"))
		{
			isCarService = false;
		}
		webview.loadUrl(urlMaster);
	}
    /**
     * Hides the loading panel when any page finishes and serves some resources locally instead of
     * from the network.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Goes through the static instance, so after onDestroy a late page-finished event does
            // nothing.
            if(FragmentTravel.instance != null)
            {
            	FragmentTravel.instance.ShowLoading(false);
            }
            if(url.contains("ui-state=dialog"))
            {
            }
            else if(url.contains("carlife-travel.html"))
            {
            }
            else if(url.contains("carlife-myinfo.html"))
            {
            }
        }

        /**
         * Returning null lets the WebView load the URL itself, so every branch that finds nothing
         * falls back to the network.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
        	final String stylesheets = "stylesheets/";
        	final String javascripts = "javascripts/";
        	final String localcom = "local.com/";
            WebResourceResponse result = null;
            if (url.contains(stylesheets))
            {
                // Keeps the path from the last "stylesheets/" on, for example
                // ".../a/stylesheets/app.css" becomes the asset "stylesheets/app.css".
                String replaced = url.substring(url.lastIndexOf(stylesheets));
                result = getCssWebResourceResponseFromAsset(replaced);
            }else if (url.contains(javascripts))
            {
                String replaced = url.substring(url.lastIndexOf(javascripts));
                // Scripts go through the same asset loader and so are also returned with the
                // text/css type it sets.
                result = getCssWebResourceResponseFromAsset(replaced);
            }else if (url.contains(localcom))
            {
            	String replaced = url.substring(url.lastIndexOf(localcom)).replace(localcom, "");
            	try
            	{
            		File file = new File(replaced);
            		// Only files registered through the crop flow are opened; any other local.com
            		// path gets null and is loaded normally.
            		if (localImagePaths.contains(file.getCanonicalPath()))
            		{
		            	// The MIME type comes from the URL's extension; an unknown extension gives
		            	// a null type.
		            	String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		            	String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		            	InputStream is = new FileInputStream(file);
		            	result = new WebResourceResponse(type, "UTF-8", is);
            		}
            	}
            	catch (IOException e) {
            	}
            }
            else
            	result = super.shouldInterceptRequest(view, url);

            return result;
        }

        /**
         * A missing asset raises IOException, which leaves the result null so the WebView fetches
         * the resource from the network.
         */
        private WebResourceResponse getCssWebResourceResponseFromAsset(final String url)
        {
            WebResourceResponse result = null;

            try
            {
                result = getUtf8EncodedCssWebResourceResponse(mContext.getAssets().open(url));
            } catch (IOException e)
            {
            }

            return result;
        }

        private WebResourceResponse getUtf8EncodedCssWebResourceResponse(final InputStream data)
        {
            return new WebResourceResponse("text/css", "UTF-8", data);
        }

    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		WebView webview = (WebView) fragment.findViewById(R.id.webView1);

		// Gallery result: a URI with an authority is resolved through MediaStore to a file path,
		// while one without an authority already holds the path; both go to the crop activity.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = mContext.getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						showErrorMsg("图片没找到");
						return;
					}
					// Only the first row is read, and the DATA column holds the file path that is
					// passed to the crop activity.
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					Intent intent = new Intent(
							mContext,ActivityCropImage.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);

				} else {
					Intent intent = new Intent(
							mContext,ActivityCropImage.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// The camera wrote to the file chosen in takeshot, so the path is rebuilt from the
			// saved name rather than read from data.
			File f = new File(FILE_PIC_SCREENSHOT,localTempImageFileName);
			Intent intent = new Intent(mContext,ActivityCropImage.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_CREATEFENCE_FINISH && resultCode == RESULT_OK) {
			// Result code 99 is the one createfence launches with; it only tells the page that the
			// fence was created.
			webview.loadUrl("javascript:Friend.user.onCreateFenceDone();");
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				if (path != null) {
					// The path is registered before the page learns of it, so the request that
					// ontakeshot triggers is already allowed through shouldInterceptRequest.
					localImagePaths.add(canonicalPathOf(path));
				}
				String script = "javascript:ontakeshot('http://local.com/"+escapeJs(path)+"')";
				webview.loadUrl(script);
			}
		} else if (requestCode == REQUEST_CODE_GROUP_DETAIL && resultCode == RESULT_OK) {
			webview.reload();
		} else if (requestCode == REQUEST_CODE_USERINFO) {
			// The user-info screen reloads the page whatever its result code, unlike group
			// details, which needs RESULT_OK.
			webview.reload();
		}
	}
	/**
	 * Bridge created in initView; onDestroy calls it to restore the header, so it must exist by
	 * then.
	 */
	JSObject jsobject = null;
    /**
     * Resource ids filled in by name in onActivityCreated and compared with clicked view ids in
     * JSObject.onClick.
     */
    int rl_travel = 0;
    int rl_dating = 0;
    int rl_store = 0;
    int rl_target = 0;
    int rl_title= 0;
    int btn_goback= 0;
    int btn_info = 0;
    int btn_friends = 0;
    int btn_setting = 0;
    int btn_step1 = 0;
    int btn_step2 = 0;
    int btn_user_info= 0;
    int ll_life = 0;
    int rl_bind_device = 0;
    int ll_more = 0;
    int rl_setting_comment = 0;
    int rl_user_center = 0;
    int tv_help_doc = 0;
    int tv_housekeeper = 0;
    int tv_title = 0;
    int tv_version = 0;
    int ll_service = 0;
    /**
     * Chooses which header tabs hidetitle brings back; set from the page URL in initView and
     * openIndexHtml.
     */
    boolean isCarService = false;
    /**
     * Set only in onDestroy, and read by hidetitle to restore the tabs differently while the
     * fragment is being torn down.
     */
    boolean isDestory = false;
    /**
     * Public flag that no code shown here reads or writes after its initial value.
     */
    public boolean isBuy = false;
    Tencent mTencent = null;
    IWeiboShareAPI mWeiboShareAPI = null;
    IWXAPI mmApi = null;
    class JSObject implements View.OnClickListener
	{
    	/**
    	 * Info button target set by showtitleinfo, and a back script set by settitleback that runs
    	 * once and is then cleared.
    	 */
    	String m_titleInfoURL = "";
    	String m_backScript = "";
    	WebView m_webview = null;
    	public JSObject(WebView webview)
    	{
    		m_webview = webview;
    	}
    	//按钮事件回调
		@Override
		public void onClick(View v) {
			int idView = v.getId();
			if(idView == btn_goback)
			{
				String url = m_webview.getUrl();
				 // A null URL or the friend-index page counts as the top level; any other page
				 // goes back inside the WebView.
				 if(url != null && !url.contains("friend-index.html"))
				 {
					 // A back script from settitleback wins over history navigation and is cleared
					 // after one use, so the next back press uses goBack.
					 if(m_backScript.length()>0)
					 {
						 m_webview.loadUrl(m_backScript);
						 m_backScript = "";
					 }
					 else
					 {
						 m_webview.goBack();
					 }
				 }
				 else//返回一级界面
				 {
	                View view = new View(mContext);
	                view.setId(rl_dating);
                    // The host receives the same rl_dating click twice, once now and once 1000 ms
                    // later, posted to the UI thread's looper.
                    s_viewSubMenu.onClick(view);
                    final View final_view = view;
                    new Handler().postDelayed(new Runnable() {
						public void run() {
							s_viewSubMenu.onClick(final_view);
						}
					}, 1000);
				 }
			}
			else if(idView == btn_info)
			{
				// Loads whatever URL showtitleinfo stored; after hidetitleinfo it is empty, but
				// the button is also unhooked then.
				m_webview.loadUrl(m_titleInfoURL);
			}
		}
		//添加朋友请求
		@JavascriptInterface
		public void addfriend(final String number)
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		  	    	// The page supplies only the other party's number, sent as fchannelId; the
		  	    	// applicant's own ids and nickname come from preferences and friendId is left
		  	    	// empty.
		  	    	String userId = UtilPreference.getStringValue(mContext, "userId");
		  	    	String channelId = UtilPreference.getStringValue(mContext, "channelId");
					String applyNickName = UtilPreference.getStringValue(mContext, "nickName");

		  	   	    Intent intent = new Intent(mContext, ActivityFriendInfo.class);
		  	   	    intent.putExtra("userId", userId);
		  	   	    intent.putExtra("fchannelId", number);
		  	   	    intent.putExtra("channelId", channelId);
		  	   	    intent.putExtra("applyNickName", applyNickName);
		  	   	    intent.putExtra("friendId", "");
		  	   	    mContext.startActivity(intent);
				}
			});
		}
		//好友聊天
		@JavascriptInterface
		public void friendchat(final String msgid)
		{
			final String messageid = msgid;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
	  				Intent intent = new Intent(mContext, ActivityChat.class);
					// The id is first looked up as a stored chat message; if none is found, the id
					// itself is used as the chat partner's user id.
					EMMessage message = EMChatManager.getInstance().getMessage(messageid);
					if(message != null && message.getChatType() == EMMessage.ChatType.GroupChat){
						intent.putExtra("chatType", 2);
						// For a group message the local group whose flag equals the message's
						// recipient supplies groupId; with no match only groupFlag is passed.
						List<GroupsVO> groups = MainConstant.getInstance(mContext).getGroups();
						for(GroupsVO group : groups){
							if(group.getGroupFlag().equals(message.getTo())){
								intent.putExtra("groupId", group.getGroupId());
								break;
							}
						}
						intent.putExtra("groupFlag", message.getTo());
					}else{
						if(message != null)
							intent.putExtra("userId", message.getFrom());
						else
							intent.putExtra("userId", messageid);
						intent.putExtra("isCustomerChat", false);
					}
					mContext.startActivity(intent);
				}
			});
		}
		//创建电子围栏
		@JavascriptInterface
		public void createfence()
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					// Started from the activity with FLAG_CREATEFENCE_FINISH, the code
					// onActivityResult matches to notify the page; the extras fix the group's name
					// and description.
					final Intent intent = new Intent(mContext, ActivityNewGroup.class);
					intent.putExtra("groupName", "<电子围栏>");
					intent.putExtra("groupDesc", "用于管理好友地理位置,由系统创建.");
					intent.putExtra("createfence", true);
					((Activity)mContext).startActivityForResult(intent,FLAG_CREATEFENCE_FINISH);
				}
			});
			
		}
		//创建好友分组
		@JavascriptInterface
		public void gofriendgroupNew()
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
	  				Intent intent = new Intent(mContext, ActivityNewGroup.class);
	  				mContext.startActivity(intent);
				}
			});
		}
		//显示好友申请列表
		@JavascriptInterface
		public void gofriendapply()
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				// The unread count on the "item_new_friends" contact entry is reset before the
				// list opens, which requires that entry to exist.
				public void run()
				{
					((User)MainConstant.getInstance(mContext).getContactList().get("item_new_friends")).setUnreadMsgCount(0);
					mContext.startActivity(new Intent(mContext, ActivityNewFriend.class));
				}
			});
		}
		//显示我的自助游列表
		@JavascriptInterface
		public void openmytraveldiylist()
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				// Started through the fragment's startActivity, so the fragment must still be
				// attached when this runs.
				public void run()
				{
	  				Intent intent = new Intent(mContext, ActivityMyTravel.class);
					startActivity(intent);
				}
			});
		}
		//显示自助游列表
		@JavascriptInterface
		public void opentraveldiylist()
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					Intent intent = new Intent(mContext, ActivityTravel.class);
					intent.putExtra("pageTitle","自助游");
					intent.putExtra("travelType", "1");
					startActivity(intent);
				}
			});
		}
		//显示个人信息
		@JavascriptInterface
		public void showmyinfo() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					// The host listener receives a null view here, not a view with an id.
					s_activityHome.onClick(null);
				}
			});
		}
		//进入好友模块
		@JavascriptInterface
		public void gofriendui() {
			final JSObject object = this;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            // Opens the friends section through the host, then after 1000 ms sets the
		            // title and shows the back button, so the header changes only once the host
		            // has handled the click.
		            View view = new View(mContext);
		            view.setId(btn_friends);
                    s_viewSubMenu.onClick(view);
					
					new Handler().postDelayed(new Runnable() {
						public void run() {
							object.showtitle("交友");
							object.showtitleback(true);
						}
					}, 1000);
				}
			});
		}
		//显示车辆的信息
		@JavascriptInterface
		public void viewcarinfo() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				// Forwards a fake tv_housekeeper click to the home listener; the next few bridge
				// methods do the same with other ids.
				public void run()
				{
		            View view = new View(mContext);
		            view.setId(tv_housekeeper);
					s_activityHome.onClick(view);
				}
			});
			
		}
		//显示用户中心
		@JavascriptInterface
		public void infocenter() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            View view = new View(mContext);
		            view.setId(rl_user_center);
					s_activityHome.onClick(view);
				}
			});
		}
		
		//好友分组成员列表
		@JavascriptInterface
		public void gogroupdetail(final String param)
		{
			// Expects "groupId,groupFlag"; with fewer than two parts nothing happens and any extra
			// parts are ignored.
			final String[] paramList = param.split(",");
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					if(paramList.length >= 2)
					{
						Intent intent = new Intent(mContext, ActivityGroupDetails.class);
						intent.putExtra("groupId", paramList[0]);
						intent.putExtra("groupFlag",  paramList[1]);
						// Started from the fragment, so the result comes to this fragment's
						// onActivityResult, which reloads the page on RESULT_OK.
						startActivityForResult(intent,REQUEST_CODE_GROUP_DETAIL);
					}
				}
			});
		}
		//显示评论
		@JavascriptInterface
		public void showcomment() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            View view = new View(mContext);
		            view.setId(rl_setting_comment);
					s_activityHome.onClick(view);
				}
			});
		}
		//显示帮助文档
		@JavascriptInterface
		public void showhelpdoc() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            View view = new View(mContext);
		            view.setId(tv_help_doc);
					s_activityHome.onClick(view);
				}
			});
		}
		//检查更新
		@JavascriptInterface
		public void checkversion() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            View view = new View(mContext);
		            view.setId(tv_version);
					s_activityHome.onClick(view);
				}
			});
		}
		//请求接口并把结果回调给js
		@JavascriptInterface
		public void post(final String param) {
			// Expects "url,callback,param" split on commas, so none of the three may contain a
			// comma; fewer than three parts does nothing and a fourth part on is dropped.
			final String[] paramList = param.split(",");
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					if(paramList.length >= 3)
					{
						String url = paramList[0];
						final String callback = paramList[1];
						final String param = paramList[2];
						// The request carries no parameters; anything the server needs must
						// already be in the URL.
						RequestParams params = new RequestParams();
						HttpUtil.get(url, params, new HttpUtil.RequestListener() {
							@Override
							public void success(String response) {
								WebView webview = (WebView) FragmentTravel.this.fragment.findViewById(R.id.webView1);
								String username = UtilPreference.getStringValue(mContext, "userName");
								// For example user bob, callback cb, response {} and param p give
								// "bob&cb&{}&p", passed as one escaped string for the page to
								// split.
								String fundata = username+"&"+callback+"&"+response+"&"+param;
								String jsCallBack = "javascript:Friend.onPostResult('"+escapeJs(fundata)+"');";
								webview.loadUrl(jsCallBack);
							}
							@Override
							public void failed(Throwable error) {
								// On failure only a stack trace is printed; the page receives no
								// callback.
								error.printStackTrace();
							}
						});
					}
				}
			});
		}
		//绑定设备
		@JavascriptInterface
		public void binddevice() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            View view = new View(mContext);
		            view.setId(rl_bind_device);
					s_activityHome.onClick(view);
				}
			});
		}
		//打电话
		@JavascriptInterface
		public void call(final String number) {
			final String telephone = number;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					// ACTION_CALL places the call directly instead of opening the dialer.
					Intent phoneIntent = new Intent(  
		                    "android.intent.action.CALL", Uri.parse("tel:" + telephone));
					startActivity(phoneIntent);
				}
			});
		}
		// 显示用户信息设置
		@JavascriptInterface
		public void showuserinfosetting() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            View view = new View(mContext);
		            view.setId(btn_user_info);
                    s_viewSubMenu.onClick(view);
				}
			});
		}
		// 显示设置
		@JavascriptInterface
		public void showsystemsetting() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            View view = new View(mContext);
		            view.setId(btn_setting);
                    s_viewSubMenu.onClick(view);
				}
			});
		}
		//获得版本
		@JavascriptInterface
		public String getversion() throws Exception {
	         // 获取packagemanager的实例
	         PackageManager packageManager = mContext.getPackageManager();
	         // Returns the app's versionName synchronously to the page; a lookup failure is thrown
	         // to the bridge.
	         PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
	         String version = packInfo.versionName;
	         return version;
		}
		//设置tab栏是否可见
		@JavascriptInterface
		public void showtab(final boolean isShow) 
		{
			final boolean isShowTab = isShow;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					// Shows or removes the whole header; GONE also frees its layout space.
					if(isShowTab)
					{
						viewTabsHead.setVisibility(View.VISIBLE);
					}
					else
					{
						viewTabsHead.setVisibility(View.GONE);
					}
				}
			});
		}
		
		// 显示标题
		@JavascriptInterface
		public void showtitle(String title) {
			final String titleText = title;
			final JSObject object = this;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					// Title mode: ll_life stays visible, the four tabs and ll_more are hidden, and
					// rl_title shows the given text.
					viewTabsHead.findViewById(ll_life).setVisibility(View.VISIBLE);
					viewTabsHead.findViewById(rl_travel).setVisibility(View.GONE);
					viewTabsHead.findViewById(rl_dating).setVisibility(View.GONE);
					viewTabsHead.findViewById(rl_target).setVisibility(View.GONE);
					viewTabsHead.findViewById(rl_store).setVisibility(View.GONE);
					viewTabsHead.findViewById(ll_more).setVisibility(View.GONE);
					View titleView = viewTabsHead.findViewById(rl_title);
					titleView.setVisibility(View.VISIBLE);
	            	TextView textView = (TextView) titleView.findViewById(tv_title);
	            	textView.setText(titleText);
	            	// The back button is wired to this object so onClick handles it; hidetitle
	            	// removes the listener again.
	            	viewTabsHead.findViewById(btn_goback).setOnClickListener(object);
				}
			});
		}
		//隐藏标题栏,恢复显示tab按钮
		@JavascriptInterface
		public void hidetitle() 
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					if(instance !=null)
					{
						// While a car-service fragment is being destroyed the four tabs return; in
						// travel mode ll_life and the four tabs return; a live car-service
						// fragment, or no instance at all, restores no tabs.
						if(instance.isDestory && instance.isCarService)
						{
							viewTabsHead.findViewById(rl_travel).setVisibility(View.VISIBLE);
							viewTabsHead.findViewById(rl_dating).setVisibility(View.VISIBLE);
							viewTabsHead.findViewById(rl_store).setVisibility(View.VISIBLE);
							viewTabsHead.findViewById(rl_target).setVisibility(View.VISIBLE);
						}
						else if(!instance.isCarService)
						{
							viewTabsHead.findViewById(ll_life).setVisibility(View.VISIBLE);
							viewTabsHead.findViewById(rl_travel).setVisibility(View.VISIBLE);
							viewTabsHead.findViewById(rl_dating).setVisibility(View.VISIBLE);
							viewTabsHead.findViewById(rl_store).setVisibility(View.VISIBLE);
							viewTabsHead.findViewById(rl_target).setVisibility(View.VISIBLE);
						}
					}
					// Whatever the mode, the title bar is hidden and both the back and info
					// buttons lose their listeners.
					View titleView = viewTabsHead.findViewById(rl_title);
					titleView.setVisibility(View.GONE);
					viewTabsHead.findViewById(btn_goback).setOnClickListener(null);
					
					View buttonInfo = titleView.findViewById(btn_info);
					buttonInfo.setVisibility(View.GONE);
					buttonInfo.setOnClickListener(null);
				}
			});
		}
		//设置返回按钮显隐状态
		@JavascriptInterface
		public void showtitleback(final boolean isShow)
		{
			final boolean isShowTab = isShow;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					// Only the back button's visibility changes; its click listener is left as
					// showtitle set it.
					View titleView = viewTabsHead.findViewById(btn_goback);
					if(isShowTab)
						titleView.setVisibility(View.VISIBLE);
					else
						titleView.setVisibility(View.GONE);
				}
			});
		}
		//设置返回按钮点击时执行的js脚本
		@JavascriptInterface
		public void settitleback(String script)
		{
			// Stored at once on the calling thread and consumed by the next back press in onClick.
			m_backScript = script;//脚本需要以javascript:开头
		}
		//显示信息按钮的链接,在本链接中跳入
		@JavascriptInterface
		public void showtitleinfo(String url) {
			// The URL is stored before the button is shown, so a tap always finds the latest
			// value.
			m_titleInfoURL = url;
			final JSObject object = this;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					View titleView = viewTabsHead.findViewById(rl_title);
					View buttonInfo = titleView.findViewById(btn_info);
					buttonInfo.setVisibility(View.VISIBLE);
					buttonInfo.setOnClickListener(object);
				}
			});
		}
		//分享微信朋友,利用微信api实现
		@JavascriptInterface
		public void shareWeiXinFriend(String infolist)
		{
			// Expects "title,description,imageUrl,pageUrl" split on commas; the parts are indexed
			// without a length check, so fewer than four parts throws.
			final String[] paramList = infolist.split(",");
			String img = paramList[2];
			// The thumbnail is downloaded here, on the bridge thread, before the UI-thread post,
			// so the network read stays off the UI thread.
			final byte [] thumbData = getThumb(img);
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					final String title = paramList[0];
					final String desc = paramList[1];
					final String url = paramList[3];
			        {
				        WXWebpageObject webpage = new WXWebpageObject();
				        webpage.webpageUrl = url;
				        WXMediaMessage msg = new WXMediaMessage(webpage);
				        msg.title = title;
				        msg.description = desc;
				        msg.thumbData = thumbData;
				        SendMessageToWX.Req req = new SendMessageToWX.Req();
				        // The current time keeps the transaction ids of successive shares
				        // distinct.
				        req.transaction = "webpage" + System.currentTimeMillis();
				        req.message = msg;
				        // Session scene sends to a single chat; shareWeiXinCircle uses the
				        // timeline scene instead.
				        req.scene = SendMessageToWX.Req.WXSceneSession; 
				        mmApi.sendReq(req);
			        }
				}
			});
		}
		/**
		 * Downloads the image, scales it to exactly 120 by 120 without keeping its aspect ratio,
		 * and returns PNG bytes; a bad URL, read failure or undecodable image gives null, so the
		 * share goes out without a thumbnail.
		 */
		public byte[] getThumb(String imgurl)
		{
			Bitmap thumb = null;
			try
			{
				thumb = BitmapFactory.decodeStream(new URL(imgurl).openStream());
				if (thumb != null)
					thumb = Bitmap.createScaledBitmap(thumb,120,120,true);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return  thumb == null ? null : bmpToByteArray(thumb,true);
		}
		
		/**
		 * Same download and 120 by 120 scaling as getThumb, but returns the Bitmap itself for the
		 * Weibo objects, or null on failure.
		 */
		public Bitmap getThumb2(String imgurl)
		{
			Bitmap thumb = null;
			try
			{
				thumb = BitmapFactory.decodeStream(new URL(imgurl).openStream());
				if (thumb != null) {
					thumb.getAllocationByteCount();
					thumb = Bitmap.createScaledBitmap(thumb,120,120,true);
					thumb.getAllocationByteCount();
				}
			}
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return  thumb;
		}
		//分享微信朋友圈,利用微信api实现
		@JavascriptInterface
		public void shareWeiXinCircle(String infolist)
		{
			// Same input format and thumbnail handling as shareWeiXinFriend, posted to the
			// timeline scene.
			final String[] paramList = infolist.split(",");
			String img = paramList[2];
			final byte [] thumbData = getThumb(img);
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					final String title = paramList[0];
					final String desc = paramList[1];
					final String url = paramList[3];
					 WXWebpageObject webpage = new WXWebpageObject();
				        webpage.webpageUrl = url;
				        WXMediaMessage msg = new WXMediaMessage(webpage);
				        msg.title = title;
				        msg.description = desc;
				        msg.thumbData = thumbData;
				        SendMessageToWX.Req req = new SendMessageToWX.Req();
				        req.transaction = "webpage" + System.currentTimeMillis();
				        req.message = msg;
				        req.scene = SendMessageToWX.Req.WXSceneTimeline; 
				        mmApi.sendReq(req);
				}
			});
		}
		//新浪微博分享
		@JavascriptInterface
		public  void shareWeiBo(String infolist)
		{
			final String[] paramList = infolist.split(",");
			String img = paramList[2];
			// The thumbnail is fetched on the bridge thread before posting, as in the WeChat
			// shares.
			final Bitmap thumb = getThumb2(img);
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					final String title = paramList[0];
					final String desc = paramList[1];
					final String url = paramList[3];
					WebpageObject mediaObject = new WebpageObject();
					// The webpage, image and text objects all come from the same title,
					// description and thumbnail; defaultText and the text object both read "title
					// description".
					mediaObject.identify = Utility.generateGUID();
					mediaObject.title = title;
					mediaObject.description = desc;
					// 设置缩略图
					mediaObject.setThumbImage(thumb);
					mediaObject.actionUrl = url;
					mediaObject.defaultText = title +" "+ desc;
					// 1. 初始化微博的分享消息
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					weiboMessage.mediaObject = mediaObject;
					
					ImageObject imageObject = new ImageObject();
					imageObject.setImageObject(thumb);
					weiboMessage.imageObject = imageObject;
		
					
					TextObject textObject = new TextObject();
					textObject.text = title +" "+ desc;
					weiboMessage.textObject = textObject;
					
					// 2. 初始化从第三方到微博的消息请求
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// 用transaction唯一标识一个请求
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					
					// 3. 发送请求消息到微博，唤起微博分享界面
					mWeiboShareAPI.sendRequest((Activity)mContext, request);
					
				}
			});
		}
		//分享到QQ好友
		@JavascriptInterface
		public  void shareQQ(String infolist)
		{
			// Unlike the other shares no image is downloaded; the image URL is passed to the QQ
			// SDK as it is.
			final String[] paramList = infolist.split(",");
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					final String title = paramList[0];
					final String desc = paramList[1];
					final String img = paramList[2];
					final String url = paramList[3];
					Bundle params = new Bundle();
					// req_type 1 is the QQ SDK's default share type, and its outcome goes to
					// BaseUiListener.
					params.putInt("req_type",1);
					params.putString("title",title);
					params.putString("summary",desc);
					params.putString("imageUrl",img);
					params.putString("targetUrl",url);
					mTencent.shareToQQ((Activity) mContext, params, new BaseUiListener());
				}
			});
		}
		/**
		 * Receives the QQ share outcome; every callback is empty, so completion, error and cancel
		 * are all ignored.
		 */
		private class BaseUiListener implements IUiListener {
			
			@Override
			public void onComplete(Object arg0) {
				
			}
			
			@Override
			public void onError(UiError e) {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		}
		//隐藏title按钮的信息按钮
		@JavascriptInterface
		public void hidetitleinfo() {
			// The URL is cleared at once on the calling thread, and the button is hidden and
			// unhooked on the UI thread.
			m_titleInfoURL = "";
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					View titleView = viewTabsHead.findViewById(rl_title);
					View buttonInfo = titleView.findViewById(btn_info);
					buttonInfo.setVisibility(View.GONE);
					buttonInfo.setOnClickListener(null);
				}
			});
		}
		//title INFO按钮设置图片资源,方便js脚本调用
		@JavascriptInterface
		public void settitleinfoimg(final String imgResName)
		{
			final String imgRN = imgResName;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					View titleView = viewTabsHead.findViewById(rl_title);
					Button buttonInfo = (Button) titleView.findViewById(btn_info);
					// The drawable is looked up by name only while the fragment is attached; an
					// unknown name gives id 0, which removes the left drawable.
					if(FragmentTravel.this.isAdded())
					{
						int drawableResourceId = FragmentTravel.this.mContext.getResources().getIdentifier(imgRN, "drawable", mContext.getPackageName());
						buttonInfo.setCompoundDrawablesWithIntrinsicBounds(drawableResourceId, 0, 0, 0);
					}
				}
			});
		}
		//显示或者隐藏footer
		@JavascriptInterface
		public void showfooter(boolean isShow) {
			final boolean isShowTab = isShow;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
		            // true sends a btn_step1 click to the home listener and false a btn_step2
		            // click; onDestroy calls it with true.
		            View view = new View(mContext);
		            if(isShowTab)
		            {
		            	view.setId(btn_step1);
		            }
		            else
		            {
		            	view.setId(btn_step2);
		            }
					s_activityHome.onClick(view);
				}
			});
		}
		//从当前位置百度导航到指定位置
		@JavascriptInterface
		public void nav(final String busi_name,final String longitude,final String latitude) {
			final String lon = longitude;
			final String lat = latitude;
			final String busiName = busi_name;
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					// Unlike selectNavigation, a missing location shows a message and no
					// navigation history is recorded; lon and lat must be numeric strings or
					// parsing throws.
					String srcLat = UtilPreference.getStringValue(mContext, "locationLat");
					String srcLon = UtilPreference.getStringValue(mContext, "locationLon");
					if (srcLat == null || srcLon == null) {
						showErrorMsg("正在定位，请稍后再试");
						return;
					}
					baiduMap.baiduNavigation(Double.parseDouble(srcLat),Double.parseDouble(srcLon),"从这里开始", Double.parseDouble(lat), Double.parseDouble(lon), busiName);
				}
			});
		}
		//从相册选取图片
		@JavascriptInterface
		public void takeimg()
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					Intent intent = new Intent();
					/* 开启Pictures画面Type设定为image */
					intent.setAction(Intent.ACTION_PICK);
					intent.setType("image/*");
					/* 取得相片后返回本画面 */
					startActivityForResult(intent, FLAG_CHOOSE_IMG);
				}
			});	
		}
		//拍照
		@JavascriptInterface
		public void takeshot()
		{
			((Activity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					// Without mounted external storage nothing happens and the page gets no reply.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						try {
							// The name is the current time in milliseconds plus ".png" and is kept
							// in the static field for the FLAG_CHOOSE_PHONE result.
							localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
							File filePath = FILE_PIC_SCREENSHOT;
							if (!filePath.exists()) {
								filePath.mkdirs();
							}

							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							File f = new File(filePath, localTempImageFileName);
							Uri u = Uri.fromFile(f);
							intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
							// The camera writes the full image to this file, so the result's
							// intent is not needed; if no camera app exists the exception is
							// swallowed.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, FLAG_CHOOSE_PHONE);
						} catch (ActivityNotFoundException e) {

						}
					}
				}
			});
		}
	}
}
