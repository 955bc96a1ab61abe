/*
 * Shows a paged hotel list that starts loading once the phone's location yields a city. Each load
 * fetches one page of type-5 travel entries over HTTP and appends it to hotels2, which backs the
 * adapter. Pulling from the list's end requests the next page until the list size reaches the
 * server total. Typing in the name box filters a snapshot of the loaded entries. Returning from
 * the city list resets paging and reloads, and tapping a row opens the room list for that entry.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterHotel;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.model.HotelVO;
import cn.velnorex.mobile.chat.model.TravelVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHotel extends Container implements View.OnClickListener {
	public static final int CITYSEARCH = 1;
	
	protected static final String TAG = "ActivityHotel";
	
	private AdapterHotel adapter;
	private PullToRefreshListView listview;
	private EditText et_name;
	private TextView tv_address, tv_not_data ; 
	
	private BaiduMapView mBaiduMap;
	
	private List<HotelVO> hotels = new ArrayList<HotelVO>();
	private List<TravelVO> hotels2 = new ArrayList<TravelVO>();
	private List<TravelVO> caches = new ArrayList<TravelVO>();
	private String lat, lon, distance = "10000" , city = ""; 
	/**
	 * page is the 1-based page number sent with each request; total is the server's entry count,
	 * compared with hotels2's size to decide whether another page exists.
	 */
	private int page = 1, total = 0 ; 

	private BaiduMapView.MapCallBack mapCallback = new BaiduMapView.MapCallBack() {
		@Override
		public void address(BDLocation location) throws Exception {
		}

		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
		}

		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {
		}

		@Override
		public void interestSearch(String lat, String lon, String address) throws Exception {
		}

		@Override
		public void telephoneLocation(BDLocation location) {
			disShowProgress();
			// The progress dialog is dismissed before this check, so a failed fix leaves no
			// spinner but also loads nothing.
			if (location == null || StringUtil.isBlank(location.getCity())) {
				return;
			}

			// Strips the city suffix character, e.g. "北京市" becomes "北京"; only a non-blank city
			// lets refresh() load.
			city = location.getCity().replace("市", "");
			lat = StringUtil.valueOf(location.getLatitude());
			lon = StringUtil.valueOf(location.getLongitude());
			// The map is released after the first fix, so location is obtained once per activity
			// creation.
			mBaiduMap.onDestory();
			mBaiduMap = null;
			refresh();
		}
	};

	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are shifted by one because the pull-to-refresh list puts a header row
			// ahead of the data rows.
			TravelVO vo = hotels2.get(position - 1);
			Bundle b = new Bundle();
			b.putSerializable("hotel", vo);
			startActivity(new Intent(mContext, ActivityHotelRoomList.class).putExtras(b));
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this ; 
		setContentView(R.layout.activity_hotel);
		MyActivityManager.getInstance().addActivity(this);
		
		((TextView)findViewById(R.id.tv_header)).setText("酒店列表");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		page = 1;
		hotels.clear();
		initView();
		initLocation();
	}

	/**
	 * All loads go through here, so nothing is requested until a location callback has set city.
	 */
	private void refresh() {
		if (!StringUtil.isBlank(city)) {
			loadData2();
		}
	}

	private void initView() {
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.addTextChangedListener(textWatcher);
		
		tv_address = (TextView) findViewById(R.id.tv_address) ;
		tv_address.setOnClickListener(this) ;
		
		tv_not_data = (TextView) findViewById(R.id.tv_not_data) ;
		
		listview = (PullToRefreshListView) findViewById(R.id.lv_list);
		adapter = new AdapterHotel(mContext, R.layout.item_hotel, hotels2);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onItemClickListener);
		// Only pulling up at the bottom triggers a refresh, which is used for loading the next
		// page.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// With total 25 and 20 rows loaded, page advances and a third page is requested;
				// at 25 rows the indicator is simply closed without a request.
				if (hotels2.size() >= total) {
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				} else {
					page++;
					refresh();
				}
			}
		});
		
		WebView webview = (WebView)findViewById(R.id.webView1) ; 
		WebSettings ws = webview.getSettings() ; 
		ws.setJavaScriptEnabled(true) ;
		
		webview.requestFocus() ; 
		webview.clearCache(true);
		webview.loadUrl("http://www.appmaker.example/jq/carlife-hotel.html?123456");
		
	}
	
	private void initLocation() {
		showProgress("正在获取当前位置...");
		mBaiduMap = new BaiduMapView();
		mBaiduMap.telephoneLocation(mContext.getApplicationContext(), mapCallback);
	}
	
	private void loadData2() {
		// Requests 10 rows of the current page and appends them to hotels2 rather than replacing
		// it, so callers clear the list when starting over.
		showProgress("正在加载数据，请稍后...");

		String url = "http://service.appmaker.example/travelList.do";
		RequestParams params = new RequestParams();
		params.add("travelType", "5");
		params.add("page", StringUtil.valueOf(page));
		params.add("rows", "10");
		HttpUtil.get(url, params, new HttpUtil.RequestListener(){

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject result = new JSONObject(response);
					String results = result.getString("rows");
					// If the response lacks "total", the previous total is kept for the paging
					// check.
					if(result.has("total")){
						total = result.getInt("total") ; 
					}
					Gson gson = new Gson();
					List<TravelVO> datas = gson.fromJson(results, new TypeToken<List<TravelVO>>() {}.getType());
					hotels2.addAll(datas);
					
					// Toggles between the empty-state text and the list according to the
					// accumulated size, not just this page.
					if (hotels2.size() > 0) {
						tv_not_data.setVisibility(View.GONE) ; 
						listview.setVisibility(View.VISIBLE) ; 
					} else {
						tv_not_data.setVisibility(View.VISIBLE) ; 
						listview.setVisibility(View.GONE) ; 
					}
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				// Rolls back the increment made by the pull handler so the next pull retries the
				// same page; page never drops below 1.
				if (page > 1) {
					page--;
				}
				listview.onRefreshComplete();
				showErrorMsg(error.getMessage());
			}
			
		});
	}
	
	/**文本框监察者**/
	private TextWatcher textWatcher=	new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// The snapshot is copied from hotels2 only while it is empty; later keystrokes filter
			// that snapshot instead of the already filtered list.
			if(caches.size()<=0){
				caches.addAll(hotels2);
			}
			
			List<TravelVO> refreshlist=new ArrayList<TravelVO>();
			
			if(!StringUtil.isBlank(s.toString())){
				for(TravelVO vo:caches){
					// Case-sensitive substring match on DRIVING_THEME, e.g. "Inn" matches "City
					// Inn" but not "city inn".
					if(vo.getDRIVING_THEME().indexOf(s.toString())!=-1){
						refreshlist.add(vo);
					}
				}
			}else{
				// A blank query restores every snapshot entry.
				refreshlist.addAll(caches);
			}
			
			// The list is cleared and refilled in place because the adapter holds this same list
			// object.
			hotels2.clear();
			
			hotels2.addAll(refreshlist);
			
			adapter.notifyDataSetChanged();
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId() ; 
		if (viewId == R.id.tv_address) {
			// CITYSEARCH is the request code that onActivityResult matches to handle the chosen
			// city.
			startActivityForResult(new Intent(mContext, ActivityCityList.class), CITYSEARCH) ; 
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the city list closes without returning a result, in which case nothing
		// is reset.
		if (data != null) {
			switch (requestCode) {
			case CITYSEARCH:
				String result = data.getExtras().getString("city");
				tv_address.setText(result);
				
				// Resetting page, list and snapshot makes the reload start from the first page,
				// and the next filter keystroke re-snapshots the new data.
				page = 1 ;
				hotels2.clear() ; 
				caches.clear() ; 
				
				refresh() ; 
				
				break;
			default:
				break;
			}
		}
	}
	
}
