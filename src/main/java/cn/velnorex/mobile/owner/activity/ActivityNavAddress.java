/*
 * Lets the user pick a navigation destination in three ways, each ending in ActivityReadyNav with
 * an addressType extra. Typing requests Baidu suggestions for the cached locationCity, or for a
 * freshly located city when none is cached. The results fill the list, and tapping one geocodes it
 * and sends the filled SuggestionSearchVO as type 1. The search button sends the raw keyword and
 * city as type 2, and searchNearby sends a category label as type 3. selectVO and isSearch are
 * shared across these callbacks, and onDestroy releases the suggestion, location and geocoder
 * objects.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterSuggestionSearch;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.util.GeoCoderUtil;
import cn.velnorex.mobile.owner.util.LocationUtil;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class ActivityNavAddress extends Container implements OnGetSuggestionResultListener, View.OnClickListener{
	private AutoCompleteTextView searchkey;
	private ListView listview;
	private SuggestionSearch mSuggestionSearch = null;
	private AdapterSuggestionSearch adapter;
	private List<SuggestionSearchVO> list = new ArrayList<SuggestionSearchVO>();
	/**
	 * Last tapped suggestion. The geocode callback writes coordinates into this object, so it must
	 * be set before getGeoCoderResult is called.
	 */
	private SuggestionSearchVO selectVO = new SuggestionSearchVO();
	/**
	 * Set when the search button starts a keyword search and cleared on the next keystroke. While
	 * it is set, late suggestion results update the list data without bringing the list back into
	 * view.
	 */
	private boolean isSearch = false;
	/**
	 * Holds the same R.id.searchkey view as searchkey: this field is watched for typing, while
	 * searchkey is read when the search button is pressed.
	 */
	private AutoCompleteTextView keyWorldsView = null;
	private LinearLayout ll_search_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_nav_address);
		initView();
		initEvent();
	}

	private void initView() {
		textView(R.id.tv_back).setOnClickListener(this);
		textView(R.id.tv_search).setOnClickListener(this);
		searchkey = (AutoCompleteTextView) findViewById(R.id.searchkey);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new AdapterSuggestionSearch(mContext, R.layout.item_suggestion_search, list);
		listview.setAdapter(adapter);
		ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);

		// 初始化模糊检索对象
		mSuggestionSearch = SuggestionSearch.newInstance();
		// Suggestion results come back asynchronously through onGetSuggestionResult on this
		// activity.
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		keyWorldsView = (AutoCompleteTextView) findViewById(R.id.searchkey);
	}

	private void initEvent() {
		// item listener
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Hides the suggestion list and shows the category panel again before the geocode
				// request starts.
				ll_search_type.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				selectVO = list.get(position);
				
				// The geocode result arrives later in onGeoCodeResult, which completes selectVO
				// and starts navigation.
				GeoCoderUtil.getInstance(mContext).getGeoCoderResult(selectVO.getCity(), selectVO.getAddress());
			}
		});
		
		// geocoder listener
		GeoCoderUtil.getInstance(mContext).setGeoCodeResulListener(new GeoCoderUtil.OnGeoCodeResultListener() {
			
			@Override
			public void onReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				
			}
			
			@Override
			public void onGeoCodeResult(GeoCodeResult geoCodeResult) {
				// Coordinates are stored on selectVO as strings before it is passed in the intent.
				selectVO.setLat(StringUtil.valueOf(geoCodeResult.getLocation().latitude));
				selectVO.setLon(StringUtil.valueOf(geoCodeResult.getLocation().longitude));
				Intent intent = new Intent(mContext,ActivityReadyNav.class);
				intent.putExtra("addressType",1);
				intent.putExtra("suggestionSearchVO",selectVO);
				startActivity(intent);
			}
		});
		// text change listener
		keyWorldsView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Empty text sends no request and swaps the list back to the category panel.
				if (cs.length() <= 0) {
					ll_search_type.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					return;
				}else {
					// Any keystroke clears isSearch, so the next suggestion results are shown
					// again.
					isSearch = false;
					String city = UtilPreference.getStringValue(mContext, "locationCity");
					if(StringUtil.isBlank(city)){
						// With no cached city, the listener is set before location starts. Its
						// result sends a request with the text captured at this keystroke, or
						// shows a GPS error when no city comes back.
						LocationUtil.getInstance(mContext).setLocationListener(new LocationUtil.OnLocationListener() {
							
							@Override
							public void onLocationResult(LocationVO locationResult) {
								if(!StringUtil.isBlank(locationResult.getCity())){
									mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
											.keyword(cs.toString())
											.city(locationResult.getCity()));
								}else{
									showErrorMsg("定位失败，请检查是否打开GPS。");
								}
								
							}
						});
						LocationUtil.getInstance(mContext).startLocation(false);
					}else{
						mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
								.keyword(cs.toString())
								.city(city));
					}
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});

		
	}
	//获得候选地点
	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
		// A null result or a null suggestion list leaves the earlier list untouched.
		if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
			return;
		}
		// The list is cleared and refilled, then the adapter is notified.
		list.clear();
		if(!isSearch){
			ll_search_type.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
			// Suggestions without a key are skipped, since the key becomes the displayed address.
			if (info.key != null){
				SuggestionSearchVO vo = new SuggestionSearchVO();
				vo.setAddress(info.key);
				vo.setDistrict(info.district);
				vo.setCity(info.city);
				list.add(vo);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_search:
			String city = UtilPreference.getStringValue(mContext, "locationCity");
			String searchKey = searchkey.getText().toString();
			// A blank keyword shows an error and launches nothing.
			if (StringUtil.isBlank(searchKey)) {
				showErrorMsg("请输入关键词");
				return;
			}
			// Marks a keyword search so that suggestion results arriving afterwards do not re-show
			// the list.
			isSearch = true;
			Intent intent = new Intent(mContext,ActivityReadyNav.class);
			intent.putExtra("addressType",2);
			intent.putExtra("city",city);
			intent.putExtra("searchKey", searchKey);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes the clicked view's text as the nearby search keyword and sends it as addressType 3
	 * without a city; the view must be a TextView for the cast.
	 */
	public void searchNearby(View v){
		String addtype = ((TextView)v).getText().toString();
		Intent intent = new Intent(mContext,ActivityReadyNav.class);
		intent.putExtra("addressType",3);
		intent.putExtra("searchKey", addtype);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Releases the suggestion search, stops location and destroys the geocoder before the
		// activity goes away.
		mSuggestionSearch.destroy();
		// 定位销毁
		LocationUtil.getInstance(mContext).onStop();
		GeoCoderUtil.getInstance(mContext).onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	

}
