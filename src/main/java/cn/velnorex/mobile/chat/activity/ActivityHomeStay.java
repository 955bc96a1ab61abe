/*
 * Shows a paged list of home stays from an HTTP endpoint, filtered by price band, house type and
 * sort order, and lets the user mark stays as favourites. Filter choices are made in a popup grid
 * and stored as indexes through UtilPreference; initData reads those indexes back, turns them into
 * request parameters and appends each page to homeStayBeans, which the list adapter displays.
 * Scrolling to the end adds a footer and, after a one-second delay, loads the next page. The
 * isLoadMore flag and the loadSeq counter keep requests from overlapping and drop replies that a
 * newer request has replaced. Favourite requests go through Collection and a Handler, and
 * onDestroy writes -1 to the three stored filter keys.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.carservice.util.EmptyViewHelper;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterHomeStayList;
import cn.velnorex.mobile.chat.adapter.AdapterHomeStayList.MyHomeStayCallback;
import cn.velnorex.mobile.chat.adapter.AdapterHomeStayPopupwindow;
import cn.velnorex.mobile.chat.model.HomeStayBean;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * 民宿列表界面
 */
public class ActivityHomeStay extends Activity implements OnItemClickListener, OnScrollListener, OnClickListener, MyHomeStayCallback{
	private ListView home_stay_listview;
	private LinearLayout home_stay_ll;
	private PopupWindow popupWindow;
	private View footView;
	/**
	 * True while a list request is in flight; initData does nothing while it is set, and each
	 * reply path of the current request clears it.
	 */
	private boolean isLoadMore = false;
	/**
	 * Incremented for each list request; callbacks compare their captured value with it and ignore
	 * replies from older requests.
	 */
	private int loadSeq = 0;
	/**
	 * One-based page number: the scroll handler increments it, and a filter change resets it to 1.
	 */
	private int page = 1;
	/**
	 * Stays 0 until a sort choice is stored, then becomes that stored index plus one.
	 */
	private int orderType = 0;
	/**
	 * Price bounds sent with each request; the defaults 0 to 99999999 are also what band index 0
	 * sets.
	 */
	private int minPrice = 0;
	private int maxPrice = 99999999;
	/**
	 * "0" is sent until a house type other than index 0 is chosen; after that, the label text from
	 * string2 is sent.
	 */
	private String housetype = "0";
	private ImageView home_stay_totop;
	private AdapterHomeStayList adapterHomeStayList;
	private List<HomeStayBean> homeStayBeans = new ArrayList<HomeStayBean>();
	private TextView home_stay_price,home_stay_type,home_stay_sort,home_stay_housetype;
	/**
	 * Option labels for the four filter popups; the grid position picked in a popup is the index
	 * later stored and read back by initData.
	 */
	private String[] string1,string2,string3,string4;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_stay);
		
        // Six price labels; their indexes 0 to 5 map to the price bands in initData.
        string1 = new String[]{getResources().getString(R.string.home_stay_all),
        		getResources().getString(R.string.home_stay_price_one),
        		getResources().getString(R.string.home_stay_price_two),
        		getResources().getString(R.string.home_stay_price_three),
        		getResources().getString(R.string.home_stay_price_four),
        		getResources().getString(R.string.home_stay_price_five)};
        
        // initData also reads these labels and sends the chosen one as the housetype parameter.
        string2 = new String[]{getResources().getString(R.string.home_stay_all),
				getResources().getString(R.string.home_stay_hut),
				getResources().getString(R.string.home_stay_loft),
				getResources().getString(R.string.home_stay_courtyard),
				getResources().getString(R.string.home_stay_villa),
				getResources().getString(R.string.home_stay_inn)};
        
        string3 = new String[]{getResources().getString(R.string.home_stay_all),
				getResources().getString(R.string.home_stay_type_one),
				getResources().getString(R.string.home_stay_type_two),
				getResources().getString(R.string.home_stay_type_three),
				getResources().getString(R.string.home_stay_type_four),
				getResources().getString(R.string.home_stay_type_five)};
        
        // Five sort labels; the chosen index plus one becomes orderType.
        string4 = new String[]{getResources().getString(R.string.home_stay_default),
				getResources().getString(R.string.home_stay_minprice),
				getResources().getString(R.string.home_stay_maxprice),
				getResources().getString(R.string.home_stay_mindistance),
				getResources().getString(R.string.home_stay_maxdistance)};
        
        // initView must run first, because the request callbacks use the list view and footView.
        initView();
        initData();
	}

    /**
     * 初始化布局控件
     */
    private void initView() 
	{
    	// Inflated once and reused as the loading indicator, which is added before a page load and
    	// removed when the reply arrives.
    	footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
    	home_stay_listview = (ListView) findViewById(R.id.home_stay_listview);
    	home_stay_totop = (ImageView) findViewById(R.id.home_stay_totop);
    	// On older Android releases, ListView can add footers later only if one was present when
    	// setAdapter ran; adding and then removing the footer here keeps later addFooterView calls
    	// working.
    	home_stay_listview.addFooterView(footView);
    	setAdapter();
    	home_stay_listview.removeFooterView(footView);
    	new EmptyViewHelper(home_stay_listview);
    	Button home_stay_back = (Button) findViewById(R.id.home_stay_back);
    	
    	home_stay_ll = (LinearLayout) findViewById(R.id.home_stay_ll);
    	home_stay_price = (TextView) findViewById(R.id.home_stay_price);
    	home_stay_type = (TextView) findViewById(R.id.home_stay_type);  
    	home_stay_housetype = (TextView) findViewById(R.id.home_stay_housetype);
    	home_stay_sort = (TextView) findViewById(R.id.home_stay_sort);  
    	
    	home_stay_price.setOnClickListener(this);
    	home_stay_type.setOnClickListener(this);
    	home_stay_housetype.setOnClickListener(this);
    	home_stay_sort.setOnClickListener(this);
    	home_stay_totop.setOnClickListener(tocl);
    	home_stay_back.setOnClickListener(bocl);
	}
    
    /**
     * 点击图标回到顶部
     */
    private OnClickListener tocl = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			home_stay_listview.setSelection(0);
		}
	};
    
	/**
	 * 点击图标返回
	 */
	private OnClickListener bocl = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			finish();
		}
	};
    
    /**
     * 获取民宿网络数据
     */
    private void initData() 
	{
		// A second call while a load is pending is ignored; the filter handlers clear the flag
		// first to force a new request.
		if(!isLoadMore)
		{
			isLoadMore = true;
			// Captured by the callbacks. For example, if a filter change starts request 4 while
			// request 3 is pending, request 3's reply is dropped.
			final int seq = ++loadSeq;
			
			String username = UtilPreference.getStringValue(this, "userName");
			String locationLat = UtilPreference.getStringValue(ActivityHomeStay.this,
					"locationLat");
			String locationLon = UtilPreference.getStringValue(ActivityHomeStay.this,
					"locationLon");
			int homestaysort = UtilPreference.getIntValue(ActivityHomeStay.this,
					"homestaysort");
			// -1 means no stored choice, so the field keeps its current value. For example, stored
			// sort index 2 gives orderType 3.
			if(homestaysort != -1){
				orderType = homestaysort+1;
			}
			int homestaytype = UtilPreference.getIntValue(ActivityHomeStay.this,
					"homestaytype");
			if(homestaytype != -1){
				if(homestaytype == 0){
					housetype = "0";
				}else{
					// Sends the label text itself; for example, index 3 sends the text of
					// home_stay_courtyard.
					housetype = string2[homestaytype];
				}
			}
			int homestayprice = UtilPreference.getIntValue(ActivityHomeStay.this,
					"homestayprice");
			// Each price index chooses a band; for example, 3 gives 200 to 300. An index outside 0
			// to 5 leaves the bounds unchanged.
			if(homestayprice != -1){
				if(homestayprice == 0){
					minPrice = 0;
					maxPrice = 99999999;
				}else if(homestayprice == 1){
					minPrice = 0;
					maxPrice = 100;
				}else if(homestayprice == 2){
					minPrice = 100;
					maxPrice = 200;
				}else if(homestayprice == 3){
					minPrice = 200;
					maxPrice = 300;
				}else if(homestayprice == 4){
					minPrice = 300;
					maxPrice = 500;
				}else if(homestayprice == 5){
					minPrice = 500;
					maxPrice = 99999999;
				}
			}
        
        final String urlString = "http://www.homestay-service.example/api/app/dormroom/dormroomList.php";
        RequestParams params = new RequestParams();
		params.add("lon", locationLon);
		params.add("lat", locationLat);
		params.add("page", String.valueOf(page));
		// The page size is fixed at 10 rows.
		params.add("rows", "10");
		params.add("username", username);
		params.add("orderType", String.valueOf(orderType));
		params.add("housetype", housetype);
		params.add("minPrice", String.valueOf(minPrice));
		params.add("maxPrice", String.valueOf(maxPrice));
        HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				// A stale reply returns without touching isLoadMore, because the newer request now
				// owns that flag.
				if(seq != loadSeq) return;
				try {
					JSONObject result = new JSONObject(response);
					int body = result.getInt("body");
					// Only body 1 with a non-empty rows array adds data; any other body value just
					// ends the load.
					if(body == 1){
						String data = result.getString("rows");
		                Type listType = new TypeToken<List<HomeStayBean>>(){}.getType();
		                Gson gson = new Gson();
		                List<HomeStayBean> fromJson = gson.fromJson(data, listType);
		                if (fromJson.size() != 0){
			                for(HomeStayBean homeStayBean : fromJson){
			                	homeStayBeans.add(homeStayBean);
			                }
			            	setAdapter();
		    				home_stay_listview.removeFooterView(footView);
			            	isLoadMore = false;
		                }else{
		    				home_stay_listview.removeFooterView(footView);
			            	isLoadMore = false;
							// An empty page means the list is exhausted, so the footer is removed
							// and the user is told there is no more data.
							ToastUtil.showS(
									ActivityHomeStay.this,
									"没有更多数据了");
		                }
					}else{
	    				home_stay_listview.removeFooterView(footView);
		            	isLoadMore = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON, or lacks body or rows, is reported the same
					// way as an empty page.
					ToastUtil.showS(
							ActivityHomeStay.this,
							"没有更多数据了");
    				home_stay_listview.removeFooterView(footView);
	            	isLoadMore = false;
				}
			}
		    
		    @Override
			public void failed(Throwable error) {
				if(seq != loadSeq) return;
				// A network failure also ends the load, so a later scroll can retry the same page
				// number.
				ToastUtil.showS(
						ActivityHomeStay.this,
						"没有更多数据了");
				home_stay_listview.removeFooterView(footView);
            	isLoadMore = false;
			}
		});
	}
	}
	
    /**
     * 连接ListView适配器
     */
    private void setAdapter()
    {
		// The first call creates the adapter over homeStayBeans and registers the scroll and item
		// listeners. Later calls only notify the adapter, because the list is changed in place and
		// never replaced.
		if (adapterHomeStayList == null) 
		{
			adapterHomeStayList = new AdapterHomeStayList(ActivityHomeStay.this, homeStayBeans,this);
			home_stay_listview.setAdapter(adapterHomeStayList);
			home_stay_listview.setOnScrollListener(this);
			home_stay_listview.setOnItemClickListener(this);
		}else{
			adapterHomeStayList.notifyDataSetChanged();
		}
	}
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			int lastVisiblePosition = view.getLastVisiblePosition();
			// Loads only when scrolling stops at the very last row and that row is past index 5.
			// For example, with 10 rows, a last visible position of 9 triggers page 2.
			if(lastVisiblePosition == (view.getCount()-1) && lastVisiblePosition > 5){
				// A footer that is already present means a load is pending, so a second scroll
				// stop cannot queue another one.
				if (home_stay_listview.getFooterViewsCount() == 0) 
				{
					home_stay_listview.addFooterView(footView);
					
					// Waits one second off the main thread, then posts back so that page++ and
					// initData run on the UI thread, where the list and fields are touched.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1 * 1000);
								ActivityHomeStay.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										page++;
										initData();
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        int count = view.getCount();
        // Shows the back-to-top icon past row 6 or past half the list; for example, with a count
        // of 10, a first visible row of 6 (more than 5) shows it.
        if(firstVisibleItem > 6 || firstVisibleItem > count / 2)
        {
        	home_stay_totop.setVisibility(View.VISIBLE);
        }else{
        	home_stay_totop.setVisibility(View.INVISIBLE);
        }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Positions at or beyond the data size belong to the footer, which has no bean.
        if(position >= homeStayBeans.size()) return;
        HomeStayBean homeStayBean = homeStayBeans.get(position);
        int itemid = homeStayBean.getItemid();
        Intent intent = new Intent(ActivityHomeStay.this,ActivityHomeStayDetails.class);
        // The details screen receives the item's id under the "itemid" extra.
        intent.putExtra("itemid", itemid);
        startActivity(intent);
	}

	@Override
	public void onClick(View v) 
	{
		// Each filter button opens the popup with its own labels and highlights itself; the
		// popup's dismiss listener turns all four back to white.
		if(v.getId() == R.id.home_stay_price)
		{
			ShowPopupWindow(v,string1);
			home_stay_price.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
		if(v.getId() == R.id.home_stay_type)
		{
			ShowPopupWindow(v,string2);
			home_stay_type.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
		if(v.getId() == R.id.home_stay_housetype)
		{
			ShowPopupWindow(v,string3);
			home_stay_housetype.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
		if(v.getId() == R.id.home_stay_sort)
		{
			ShowPopupWindow(v,string4);
			home_stay_sort.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
		}
	}
	
	/**
	 * 显示筛选条件的PopupWindow
	 * @param v 被点击的筛选按钮
	 * @param strings 筛选选项
	 */
	public void ShowPopupWindow(final View v, String[] strings) {
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(R.layout.popupwindow_listview, null);
		WindowManager wm = this.getWindowManager();
	    Display display = wm.getDefaultDisplay();
		// Full display width, full height and focusable, so it covers the screen below the filter
		// bar and takes input.
		popupWindow = new PopupWindow(conentView, display.getWidth(), LayoutParams.MATCH_PARENT, true);
        GridView gridview = (GridView)conentView.findViewById(R.id.gridview); 
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A non-null background lets outside touches dismiss the popup on older platforms.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Alpha 150 of 255 dims the content background so the list shows through.
        conentView.getBackground().setAlpha(150);
        // Any touch on the dimmed content closes the popup, and returning false lets the event
        // continue to other handlers.
        conentView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			popupWindow.dismiss();
				return false;
			}
		});
        // The adapter receives the clicked filter button together with the labels.
        AdapterHomeStayPopupwindow myAdapter = new AdapterHomeStayPopupwindow(v,ActivityHomeStay.this,strings);
        gridview.setAdapter(myAdapter);
        popupWindow.setOutsideTouchable(true);
        // Anchored below home_stay_ll, so the filter bar stays visible above it.
        popupWindow.showAsDropDown(home_stay_ll);
        
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            	home_stay_price.setBackgroundColor(getResources().getColor(R.color.white));
            	home_stay_type.setBackgroundColor(getResources().getColor(R.color.white)); 
            	home_stay_housetype.setBackgroundColor(getResources().getColor(R.color.white));
            	home_stay_sort.setBackgroundColor(getResources().getColor(R.color.white)); 
            }
        });
        
        gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the chosen index, empties the list, restarts at page 1 and clears
				// isLoadMore so initData runs even while a load is pending; loadSeq then discards
				// the older reply.
				if(v.getId() == R.id.home_stay_price)
				{
					UtilPreference.saveInt(ActivityHomeStay.this, "homestayprice", position);
					homeStayBeans.clear();
					setAdapter();
					page = 1;
					isLoadMore = false;
						initData();
				}
				if(v.getId() == R.id.home_stay_type)
				{
					UtilPreference.saveInt(ActivityHomeStay.this, "homestaytype", position);
					homeStayBeans.clear();
					setAdapter();
					page = 1;
					isLoadMore = false;
						initData();
				}
				if(v.getId() == R.id.home_stay_housetype)
				{

				}
				if(v.getId() == R.id.home_stay_sort)
				{
					UtilPreference.saveInt(ActivityHomeStay.this, "homestaysort", position);
					homeStayBeans.clear();
					setAdapter();
					page = 1;
					isLoadMore = false;
						initData();
				}
				// Dismissing the popup triggers the listener above, which resets the button
				// backgrounds.
				popupWindow.dismiss();
			}
		});
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
	      // On return from another screen, any stored item id marks the matching loaded rows as
	      // collected, so the list reflects a favourite added elsewhere.
	      int itemid = UtilPreference.getIntValue(ActivityHomeStay.this, "homestayitemid");
	        if(itemid != -1){
	        	if(homeStayBeans.size() > 0 && homeStayBeans != null)
	        	{
	        		for(int i = 0; i < homeStayBeans.size(); i++){
	        			int itemid2 = homeStayBeans.get(i).getItemid();
	        	        if(itemid2 == itemid){
	        	        	homeStayBeans.get(i).setCollect(1);
	        	        	adapterHomeStayList.notifyDataSetChanged();
	        	        }
	        		}
	        	}
	        }
	}
	
   @Override
	protected void onDestroy() {
		super.onDestroy();
	   // Writes -1 to the three filter keys, which initData treats as no stored choice.
	   UtilPreference.saveInt(ActivityHomeStay.this, "homestayprice", -1);
	   UtilPreference.saveInt(ActivityHomeStay.this, "homestaytype", -1);
	   UtilPreference.saveInt(ActivityHomeStay.this, "homestaysort", -1);
	}

   @Override
	public void myHomeStayCallback(int position) {
	   // Called by the adapter with a row position. A bean with collect 0 triggers a favourite
	   // request and collect 1 shows a toast; other values do nothing.
	   HomeStayBean productListBean = homeStayBeans.get(position);
	   final int itemidd = productListBean.getItemid();
	   int collect = productListBean.getCollect();
	   if(collect == 0){
		   Collection(itemidd,position);
	   }else if(collect == 1){
		   ToastUtil.showS(this, "已经收藏过了，亲");
	   }
	}
   
   /**
    * 收藏成功后标记对应位置为已收藏并刷新列表
    */
   private Handler handler = new Handler()
   {
	@Override
	public void handleMessage(Message msg) 
	{
		// what carries the row position and arg1 the item id. The id check skips the update if the
		// list was cleared or reloaded while the request ran, for example when row 2 now holds a
		// different stay.
		int pos = msg.what;
		if(pos < homeStayBeans.size() && homeStayBeans.get(pos).getItemid() == msg.arg1){
		homeStayBeans.get(pos).setCollect(1);
		adapterHomeStayList.notifyDataSetChanged();
		}
	}
   };
   
  /**
   * 收藏Api
   * @param itemidd 商品Id
   * @param position 位置
   */
  private void Collection(final int itemidd,final int position) 
  {
	  String username = UtilPreference.getStringValue(ActivityHomeStay.this, "userName");
      final String urlString = "http://www.homestay-service.example/api/app/collect/addcollect.php";
      RequestParams params = new RequestParams();
		params.add("mid", "29");
		params.add("itemid", String.valueOf(itemidd));
		params.add("username", username);
      HttpUtil.get(urlString,params, new RequestListener() {	
  		@Override
  		public void success(String response) {
  			try 
  			{
  				JSONObject jsonObject = new JSONObject(response);
  				int body = jsonObject.getInt("body");
  				if(body == 1)
  				{
  					ToastUtil.showS(ActivityHomeStay.this, jsonObject.getString("msg"));
  					// Marks the row by posting to the handler rather than changing the list here,
  					// passing both position and id so the handler can check them.
  					handler.obtainMessage(position, itemidd, 0).sendToTarget();
  				}else if(body == 0)
  				{
  					// Shows the server's message on body 0; any other body value produces no
  					// feedback.
  					ToastUtil.showS(ActivityHomeStay.this, jsonObject.getString("msg"));
  				}
  			} catch (JSONException e) {
  				e.printStackTrace();
  				ToastUtil.showS(ActivityHomeStay.this, "收藏失败，请稍后再试");
  			}
  		}
  	    
  	    @Override
  		public void failed(Throwable error) {
  		  ToastUtil.showS(ActivityHomeStay.this, "收藏失败，请稍后再试");
  		}
  	});
  }
}
