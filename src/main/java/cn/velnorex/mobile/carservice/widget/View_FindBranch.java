/*
 * Shows a pull-to-refresh list of service branches near the user's location, filtered by distance,
 * price, a service kind and a sort order chosen from drop-down popups. The constructor inflates
 * the layout and wires the listeners. It then gets coordinates either from saved preferences or
 * from a one-off BaiduMapView location request, whose result reaches mHandler and starts the first
 * load. Every filter change goes through reoadDatas, which clears the loaded rows and resets page
 * to 1 before loadDatas posts all filter fields. Pulling from the end instead increments page and
 * appends the next page. findBranchs is the same list instance held by AdapterSite, so it is
 * changed in place and the adapter is notified afterwards.
 */
package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityReserveList;
import cn.velnorex.mobile.carservice.activity.ActivitySiteDetail;
import cn.velnorex.mobile.carservice.adapter.AdapterServiceType;
import cn.velnorex.mobile.carservice.adapter.AdapterSite;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.FindBranchVO;
import cn.velnorex.mobile.carservice.model.ServiceTypeVO;
import cn.velnorex.mobile.carservice.util.DialogUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现网点页面
 *
 */
public class View_FindBranch extends LinearLayout{
	
	protected static final String TAG = "网点查看列表";
	
	/**
	 * Used for inflating popups, reading and writing preferences and showing toasts.
	 */
	private Context mContext;
	
	private View view;
	
	private Fragment mFragment;
	
	/**
	 * Latitude and longitude as strings, null until a location is known; they are sent with every
	 * list request and passed to the adapter and the detail screen.
	 */
	private String lat = null;
	
	private String lon = null;
	
	private PullToRefreshListView mListView;
	
	/**
	 * An empty string means no distance filter; choosing item0 resets it to empty.
	 */
	private String distance = "";
	
	/**
	 * Service kind id sent as kindId; it is empty when the entry with id "-1" is chosen.
	 */
	private String rank = "";
	
	private String minPrice = "";
	
	private String maxPrice = "";
	
	/**
	 * Set by selectSortItem to the 1-based position in the sortType array, so the first entry
	 * gives "1".
	 */
	private String orderType = "4";
	
	private AdapterSite adapter_FindBranch;
	
	/**
	 * Never reassigned, because AdapterSite holds this same instance and only sees changes made to
	 * it in place.
	 */
	private List<FindBranchVO> findBranchs = new ArrayList<FindBranchVO>();
	
	private LinearLayout view_loading;
	
	/**
	 * Non-null only after a location request has been started; loadDatas releases it.
	 */
	private BaiduMapView baiduMap = null;
	
	private PopupWindow popup_Distance, popup_Sort, popup_Price, popup_Rank;
	
	private ListView listview;
	
	private AdapterServiceType adapter;
	
	private View viewBringToTop = null;
	
	/**
	 * Service kinds shown in the rank popup, refilled asynchronously by loadServiceType each time
	 * the popup opens.
	 */
	private List<ServiceTypeVO> list = new ArrayList<ServiceTypeVO>();
	
	/**
	 * Kept in a field so selectSortItem can log the label of the chosen position.
	 */
	private String[] orderTypeArrays;
	
	/**
	 * Service type passed to the constructor and sent as service_type in both the list and kind
	 * requests.
	 */
	private int flag;
	
	/**
	 * 1-based page of the list request; the refresh listener increments it, and a failed request
	 * rolls it back.
	 */
	private int page = 1;
	
	private int total = 0;
	
	/**
	 * Checks only when scrolling stops: a last visible position of 13 shows the back-to-top
	 * button, while 12 or less hides it.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){ 
				if (view.getLastVisiblePosition() > 12) {
					viewBringToTop.setVisibility(View.VISIBLE);
				} else {
					viewBringToTop.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	/**
	 * Receives the BDLocation posted by the location callback and runs on the looper of the thread
	 * that built this view, so loadDatas and the view updates run there too.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				Log.d(TAG, "location object is null");
			} else {
				BDLocation location = (BDLocation)msg.obj;
				// Coordinates are converted to strings first, and the blank check below runs on
				// those strings.
				lat = StringUtil.valueOf(location.getLatitude());
				lon = StringUtil.valueOf(location.getLongitude());
				if(StringUtil.isBlank(lat) || StringUtil.isBlank(lon)){
					Log.d(TAG, "location object get lat and lon is null");
					
				}else{
					
					String city = location.getCity();
					
					// City and coordinates are cached so that later instances take the
					// saved-location branch in initBaiduLocation and skip the location request.
					UtilPreference.saveString(mContext, "locationCity", city);
					UtilPreference.saveString(mContext, "locationLat", StringUtil.valueOf(lat));
					UtilPreference.saveString(mContext, "locationLon", StringUtil.valueOf(lon));
					
					Log.d(TAG, "success get new lat=" + lat + ",lon=" + lon);
					loadDatas(flag);
				}
			}
		};
	};
	
	/**
	 * Builds a new popup on every click, sized to the width of the clicked filter button. The
	 * background drawable lets outside touches and the back key dismiss it.
	 */
	public OnClickListener selectPrice = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			View view = View.inflate(mContext, R.layout.view_selectprice, null);
			view.findViewById(R.id.item0).setOnClickListener(selectPriceItem);
			view.findViewById(R.id.item1).setOnClickListener(selectPriceItem);
			view.findViewById(R.id.item2).setOnClickListener(selectPriceItem);
			view.findViewById(R.id.item3).setOnClickListener(selectPriceItem);
			view.findViewById(R.id.item4).setOnClickListener(selectPriceItem);
			popup_Price = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popup_Price.setFocusable(true); // 设置PopupWindow可获得焦点  
			popup_Price.setOutsideTouchable(true); // 设置PopupWindow外部可触摸  
			popup_Price.setBackgroundDrawable(new BitmapDrawable()); 
			popup_Price.setWidth(v.getWidth());
			popup_Price.showAsDropDown(v);
		}
	};
	
	/**
	 * item4 opens the custom price dialog; any other item's tag must hold "min,max". For example,
	 * the tag "100,200" gives minPrice "100" and maxPrice "200", while item0 clears both to mean
	 * no price filter.
	 */
	public OnClickListener selectPriceItem = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			popup_Price.dismiss();
			if(v.getId() == R.id.item4){
				customPrice();
			}else{
				String[] result = v.getTag().toString().split(",");
				minPrice = result[0];
				maxPrice = result[1];
				if(v.getId() == R.id.item0){
					minPrice = "";
					maxPrice = "";
				}
				reoadDatas();
			}
		}
	};
	
	public OnClickListener selectDistance = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			View view = View.inflate(mContext, R.layout.view_selectdistance, null);
			view.findViewById(R.id.item0).setOnClickListener(selectDistanceItem);
			view.findViewById(R.id.item1).setOnClickListener(selectDistanceItem);
			view.findViewById(R.id.item2).setOnClickListener(selectDistanceItem);
			view.findViewById(R.id.item3).setOnClickListener(selectDistanceItem);
			view.findViewById(R.id.item4).setOnClickListener(selectDistanceItem);
			popup_Distance = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popup_Distance.setFocusable(true); // 设置PopupWindow可获得焦点  
			popup_Distance.setOutsideTouchable(true); // 设置PopupWindow外部可触摸  
			popup_Distance.setBackgroundDrawable(new BitmapDrawable()); 
			popup_Distance.setWidth(v.getWidth());
			popup_Distance.showAsDropDown(v);
		}
	};
	
	/**
	 * A missing tag only shows a toast and does not reload. item4 opens the custom dialog only
	 * when its tag is "0"; otherwise the tag becomes the distance, and item0 clears it.
	 */
	public OnClickListener selectDistanceItem = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			popup_Distance.dismiss();
			if(v.getTag() == null){
				showMsg("错误：无法取得距离！");
			}else{
				if(v.getId() == R.id.item4 && v.getTag().toString().equals("0")){
					customDistance();
				}else{
					distance = v.getTag().toString();
					if(v.getId() == R.id.item0){
						distance = "";
					}
					reoadDatas();
				}
			}
		}
	};
	
	/**
	 * The popup gets a new adapter over the shared list, and loadServiceType clears that list
	 * before the request returns, so the popup can open empty and fill in later.
	 */
	public OnClickListener selectRank = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			View view = View.inflate(mContext, R.layout.view_selectrank, null);
			listview = (ListView) view.findViewById(R.id.listview);
			adapter = new AdapterServiceType(mContext, R.layout.item_service_type, list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(selectRankItem);
			loadServiceType();
			popup_Rank = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popup_Rank.setFocusable(true); // 设置PopupWindow可获得焦点  
			popup_Rank.setOutsideTouchable(true); // 设置PopupWindow外部可触摸  
			popup_Rank.setBackgroundDrawable(new BitmapDrawable()); 
			popup_Rank.setWidth(v.getWidth());
			popup_Rank.showAsDropDown(v);
		}
	};
	
	public AdapterView.OnItemClickListener selectRankItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes list directly because this plain ListView has no header row.
			popup_Rank.dismiss();
			rank = list.get(position).getId();
			if(rank.equals("-1")){
				rank = "";
			}
			reoadDatas();
		}
	};
	
	public OnClickListener selectSort = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			View view = View.inflate(mContext, R.layout.view_selectrank, null);
			ListView listview = (ListView) view.findViewById(R.id.listview);
			
			orderTypeArrays = getResources().getStringArray(R.array.sortType);
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.item_service_type, R.id.tv_name, orderTypeArrays);
			listview.setAdapter(arrayAdapter);
			listview.setOnItemClickListener(selectSortItem);
			popup_Sort = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popup_Sort.setFocusable(true); // 设置PopupWindow可获得焦点  
			popup_Sort.setOutsideTouchable(true); // 设置PopupWindow外部可触摸  
			popup_Sort.setBackgroundDrawable(new BitmapDrawable()); 
			popup_Sort.setWidth(v.getWidth());
			popup_Sort.showAsDropDown(v);
		}
	};
	
	public AdapterView.OnItemClickListener selectSortItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popup_Sort.dismiss();
			Log.d(TAG, "您选择的排序类型为：" + orderTypeArrays[position]);
			// Position 0 gives orderType "1", position 2 gives "3".
			orderType = String.valueOf(position+1);
			reoadDatas();
		}
	};
	
	public OnClickListener selectBringToTop = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			((ListView) mListView.getRefreshableView()).smoothScrollToPosition(0);
		}
	};
	
	/**
	 * Opens the reservation list through the fragment with request code 2, so the result goes to
	 * the fragment.
	 */
	public OnClickListener selectOrderRecord = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mFragment.startActivityForResult(new Intent(mContext, ActivityReserveList.class), 2);
		}
	};
	
	/**
	 * 发现网点页面
	 */
	public View_FindBranch(Context context, Fragment fragment, int flag) {
		
		// initBaiduLocation must run after initViews and initAdapter, because it uses view_loading
		// and mListView, which those methods assign.
		super(context);
		view = View.inflate(context, R.layout.view_findbranchlist, null);
		addView(view);
		this.mContext = context;
		this.mFragment = fragment;
		this.flag = flag;
		
		initViews();
		initAdapter();
		initBaiduLocation();
	}

	private void initViews() {
		
		view.findViewById(R.id.rank).setOnClickListener(selectRank);
		view.findViewById(R.id.price).setOnClickListener(selectPrice);
		view.findViewById(R.id.distance).setOnClickListener(selectDistance);
		view.findViewById(R.id.sort).setOnClickListener(selectSort);
		view.findViewById(R.id.orderrecord).setOnClickListener(selectOrderRecord);
		view.findViewById(R.id.bringtotop).setOnClickListener(selectBringToTop);
		viewBringToTop = view.findViewById(R.id.bringtotop);
		viewBringToTop.setVisibility(View.INVISIBLE);
		
		view_loading = (LinearLayout) view.findViewById(R.id.view_loading);
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter(){
		
		findBranchs.clear();
		mListView = ((PullToRefreshListView) view.findViewById(R.id.listview));
		adapter_FindBranch = new AdapterSite(mContext, mListView, findBranchs);
		
		mListView.setAdapter(adapter_FindBranch);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position runs one ahead of the data index, so the first data row at
				// position 1 maps to findBranchs element 0.
				FindBranchVO vo = findBranchs.get(position-1);
				countBrowseTimes(vo.getService_id());
				Intent intent = new Intent(mContext, ActivitySiteDetail.class);
				intent.putExtra("object", vo);
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
				// Request code 1 returns the detail screen's result to the fragment.
				mFragment.startActivityForResult(intent, 1);
			}
		});
		
		// Only pulling from the end is enabled; it loads the next page rather than refreshing the
		// first.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// page is raised before the request; if it fails, loadDatas lowers it again.
				page++;
				loadDatas(flag);
			}
		});
		
		mListView.getRefreshableView().setOnScrollListener(mOnScrollListener);
	}
	
	/**
	 * 统计浏览次数
	 * @param service_id
	 */
	private void countBrowseTimes(String service_id) {
		
		// Fire-and-forget view counter: a successful response is ignored, and only a failure shows
		// a toast.
		RequestParams params = new RequestParams();
		params.add("service_id", service_id);
		
		String url = "http://www.carservice.example/api/app/server//appUpdateLookCount.php";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
			}

			@Override
			public void failed(Throwable error) {
				Log.e(TAG, String.valueOf(error.getMessage()), error);
				showMsg("抱歉，系统繁忙");
			}
		});
	}
	
	/**
	 * Replaces the entry with the same service_id at the same index, keeping the list order; if no
	 * entry matches, nothing changes.
	 */
	public void notifyUpdate(FindBranchVO vo) {
		
		int index = getIndex(vo);
		if(index > -1){
			Log.d(TAG, "notifyDataSetChanged()");
			findBranchs.remove(index);
			findBranchs.add(index, vo);
			adapter_FindBranch.notifyDataSetChanged();
		}
	}

	/**
	 * 查找网点在列表中的位置，找不到返回-1
	 * @param vo
	 */
	private int getIndex(FindBranchVO vo) {
		// Linear search by service_id with equals; the first match wins, and -1 means no match.
		int index = -1;
		for (int i = 0; i < findBranchs.size(); i++) {
			FindBranchVO orign = findBranchs.get(i);
			if(orign.getService_id().equals(vo.getService_id())){
				index = i;
				break;
			}
		}
		return index;
	}
	
	private void initBaiduLocation(){
		
		// The list stays hidden behind the loading view until the first response arrives.
		mListView.setVisibility(View.GONE);
		view_loading.setVisibility(View.VISIBLE);
		
		// 优先使用已保存的位置，否则访问百度异步请求，获取坐标
		String city = UtilPreference.getStringValue(mContext, "locationCity");
		String locationLat = UtilPreference.getStringValue(mContext, "locationLat");
		String locationLon = UtilPreference.getStringValue(mContext, "locationLon");
		
		// If any of the three saved values is blank, a fresh location is requested with the
		// application context; the callback only forwards the location to mHandler.
		if(StringUtil.isBlank(city) || StringUtil.isBlank(locationLat) || StringUtil.isBlank(locationLon)){
			baiduMap = new BaiduMapView();
			Context aContext = mContext.getApplicationContext();
			baiduMap.telephoneLocation(aContext, new BaiduMapView.MapCallBack() {
				
				@Override
				public void telephoneLocation(BDLocation location) {
					Message msg = new Message();
					msg.obj = location;
					mHandler.sendMessage(msg);
				}
				
				@Override
				public void navigationStatus(boolean status) {
					
				}
				
				@Override
				public void interestSearch(String city, String title, String direction) throws Exception {
					
				}
				
				@Override
				public void address(ReverseGeoCodeResult reverseGeoCodeResult) throws Exception {
					
				}
				
				@Override
				public void address(BDLocation location) throws Exception {
					
				}
			});
			
		}else{
			
			Log.i(TAG, "当前位置的城市：" + city + " 纬度：" + locationLat + " 经度：" + locationLon);
			// Saved coordinates are used as they are, with no new location request.
			lat = locationLat;
			lon = locationLon;
			loadDatas(flag);
		}
	}
	
	/**
	 * 加载网点数据
	 */
	private void loadDatas(int flag) {

		// Releases the location client before each request; after the first call baiduMap is null,
		// so this does nothing.
		this.baiduMapDestory();
		
		RequestParams params = new RequestParams();
		params.put("service_type", flag);
		params.put("lon", lon);
		params.put("lat", lat);
		String userId = UtilPreference.getStringValue(mContext, "userId");
		params.put("userId", userId);
		params.put("distance", distance);
		params.put("minPrice", minPrice);
		params.put("maxPrice", maxPrice);
		params.put("kindId", rank);
		params.put("orderType", orderType);
		// Requests pages of 10 rows, so page 3 asks for the 21st to 30th rows.
		params.add("page", StringUtil.valueOf(page));
		params.add("rows", "10");
		
		String url = "http://www.carservice.example/api/app/server//loadCarCircumBusiServiceList.php";
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				
				// Any response hides the loading view, even one that then fails to parse.
				mListView.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				
				TextView tv_not_data = (TextView) findViewById(R.id.tv_not_data);
				
				try {
					Gson gson = new Gson();
					JSONObject result = new JSONObject(response);
					String rows = result.getString("rows");
					
					// total is only replaced by a positive count, so a response without total, or
					// with zero, keeps the last value.
					if(result.has("total") && result.getInt("total") > 0){
						total =  result.getInt("total");
					}
					
					List<FindBranchVO> datas = gson.fromJson(rows, new TypeToken<List<FindBranchVO>>() {}.getType());
					// Rows are appended; a filter change has already emptied the list through
					// reoadDatas, so page 1 then replaces the old contents.
					findBranchs.addAll(datas);
					
					// An empty result hides the list and shows the no-data text instead.
					if (findBranchs.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						tv_not_data.setVisibility(View.GONE);
					} else {
						mListView.setVisibility(View.GONE);
						tv_not_data.setVisibility(View.VISIBLE);
					}
					
					// The adapter also receives the raw rows JSON and the current coordinates
					// before it redraws.
					adapter_FindBranch.setRows(rows);
					adapter_FindBranch.setLat(lat);
					adapter_FindBranch.setLon(lon);
					adapter_FindBranch.notifyDataSetChanged();
					mListView.onRefreshComplete();
					
				} catch (Exception e) {
					e.printStackTrace();
					showMsg("服务繁忙，请稍候再试!");
				}
			}

			@Override
			public void failed(Throwable error) {
				// Rolling page back lets the next pull retry the same page: page 3 fails, becomes
				// 2, and the next pull asks for 3 again.
				if (page > 1) {
					page--;
				}
				mListView.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				adapter_FindBranch.notifyDataSetChanged();
				mListView.onRefreshComplete();
				showMsg("服务繁忙，请稍候再试!");
			}
		});
	}

	/**
	 * Public entry point for a full reload with the current filters, used by every filter handler.
	 */
	public void reoadDatas() {
		clearListViewDatas();
		loadDatas(flag);
	}

	/**
	 * 清除已加载的数据
	 */
	private void clearListViewDatas() {
		// Clearing in place keeps the list shared with AdapterSite.
		if(findBranchs != null && !findBranchs.isEmpty()){
			findBranchs.clear();
		}
		page = 1;
	}
	
	private void loadServiceType() {
		
		// The old kinds are cleared before the request, so a failed request leaves the popup
		// empty.
		list.clear();
		String url = "http://www.carservice.example/api/app/server//loadBusiServiceKindList.php";
		RequestParams params = new RequestParams();
		params.add("service_type", StringUtil.valueOf(flag));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				Gson gson = new Gson();
				// The response is parsed as a bare JSON array of kinds, not wrapped in an object.
				List<ServiceTypeVO> datas = gson.fromJson(response, new TypeToken<List<ServiceTypeVO>>() {}.getType());
				list.addAll(datas);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failed(Throwable error) {
				showMsg(error.getMessage());
			}
		});
	}
	
	private void showMsg(String msg) {
		ToastUtil.showS(mContext, msg);
	}
	
	/**
	 * Both fields are required and parsed as integers; a range with from greater than to, such as
	 * 50 to 20, is rejected. Non-numeric input throws NumberFormatException, which the catch turns
	 * into a toast. Stored values are re-formatted, so "007" becomes "7".
	 */
	protected void customPrice() {
		
		final View view = View.inflate(mContext, R.layout.dialog_customprice, null);
		DialogUtil.showView(mContext, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				try {
					EditText from = (EditText) view.findViewById(R.id.et_fromPrice);
					EditText to = (EditText) view.findViewById(R.id.et_toPrice);
					
					String fromPrice = from.getText().toString();
					String toPrice = to.getText().toString();
					if(StringUtil.isBlank(fromPrice) || StringUtil.isBlank(toPrice)){
						showMsg("输入的价格是空的！");
					}else{
						
						if(Integer.parseInt(fromPrice) > Integer.parseInt(toPrice)){
							showMsg("输入的价格范围有误！");
						}else{
							minPrice = "" + Integer.parseInt(fromPrice);
							maxPrice = "" + Integer.parseInt(toPrice);
							reoadDatas();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showMsg("错误：您输入的不是数字！");
				}
				
			}
		}, view, "设置价格范围(单位：元)", null);
	}
	
	/**
	 * Any non-blank text is taken as the distance without numeric parsing, so the catch only
	 * handles other failures.
	 */
	protected void customDistance() {
		final EditText et = new EditText(mContext);
		DialogUtil.showView(mContext, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				try {
					if(StringUtil.isBlank(et.getText().toString())){
						showMsg("输入的距离是空的！");
					}else{
						distance = et.getText().toString();
						reoadDatas();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showMsg("错误：您输入的不是数字！");
				}
			}
		}, et, "设置距离", "请输入公里(数字)");
	}
	
	/**
	 * Calls onDestory once and clears the reference, so repeated calls do nothing.
	 */
	private void baiduMapDestory() {
		if(this.baiduMap != null){
			this.baiduMap.onDestory();
			this.baiduMap = null;
			Log.d(TAG, "清除百度地位成功");
		}
	}
}
