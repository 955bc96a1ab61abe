/*
 * Lets the user pick a place by keyword and returns its longitude, latitude and address to the
 * calling activity through setResult. Each change to the text requests suggestions for the stored
 * city, or for a freshly located one, and these fill the list. Tapping a suggestion geocodes it
 * and places one marker whose extra Bundle carries the chosen SuggestionSearchVO; tapping that
 * marker finishes with the result. The search button instead runs a city POI search, and tapping
 * one of its markers finishes the same way. The map and the list take turns on screen, switched by
 * visibility changes and the isSearch flag.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.AdapterSuggestionSearch;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.util.GeoCoderUtil;
import cn.velnorex.mobile.owner.util.LocationUtil;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class ActivitySuggestionSearch extends Container implements OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener, View.OnClickListener{

	private BaiduMap mBaiduMap;
	private MapView map;

	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;

	private AutoCompleteTextView searchkey;
	private ListView listview;

	private AdapterSuggestionSearch adapter;
	/**
	 * Backing data of the adapter; onGetSuggestionResult clears and refills this same instance, so
	 * notifyDataSetChanged is enough to update the list.
	 */
	private List<SuggestionSearchVO> list = new ArrayList<SuggestionSearchVO>();
	/**
	 * Suggestion last tapped in the list; onGeoCodeResult writes coordinates into whatever object
	 * this field holds when the geocode answers, then attaches it to the marker.
	 */
	private SuggestionSearchVO selectVO = new SuggestionSearchVO();
	/**
	 * Set to true by the search button and back to false on the next text change; while true,
	 * incoming suggestion results refill the list but don't swap the map out for it.
	 */
	private boolean isSearch = false;
	/**
	 * Found with the same view id as searchkey, so both fields refer to one widget: the watcher
	 * listens on it and the search button reads its text.
	 */
	private AutoCompleteTextView keyWorldsView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and the callbacks read preferences and build intents through mContext, so it
		// must be set before initView runs.
		mContext = this;
		setContentView(R.layout.activity_suggestion_search);
		initView();
		initEvent();
	}

	private void initView() {
		map = (MapView) findViewById(R.id.map);
		mBaiduMap = map.getMap(); // map controller
		// center the map on the last known location
		String locationLat = UtilPreference.getStringValue(mContext,
				"locationLat");
		String locationLon = UtilPreference.getStringValue(mContext,
				"locationLon");
		// Both coordinates must be stored, otherwise the map keeps its default view; centering and
		// zoom 15 are applied as two separate status updates.
		if (!StringUtil.isBlank(locationLat) && !StringUtil.isBlank(locationLon)) {
			LatLng ll = new LatLng(StringUtil.getDouble(locationLat),StringUtil.getDouble(locationLon));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
		}
		// back button
		textView(R.id.tv_back).setOnClickListener(this);
		// search button
		textView(R.id.tv_search).setOnClickListener(this);

		searchkey = (AutoCompleteTextView) findViewById(R.id.searchkey);

		listview = (ListView) findViewById(R.id.listview);
		adapter = new AdapterSuggestionSearch(mContext,
				R.layout.item_suggestion_search, list);
		listview.setAdapter(adapter);
		// POI search module and its listener
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// suggestion search module and its listener
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		// keyword input
		keyWorldsView = (AutoCompleteTextView) findViewById(R.id.searchkey);
	}

	private void initEvent() {

		// Markers added by onGeoCodeResult carry the chosen suggestion under "suggestionSearchVO";
		// this listener reads it back and returns lon, lat and address as extras. onGetPoiResult
		// later replaces this listener with the POI overlay.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle bundle = marker.getExtraInfo();
				SuggestionSearchVO vo = (SuggestionSearchVO) bundle.getSerializable("suggestionSearchVO");

				Intent intent = new Intent(ActivitySuggestionSearch.this.mContext,
						ActivitySettingPrivacy.class);
				intent.putExtra("lon", vo.getLon());
				intent.putExtra("lat", vo.getLat());
				intent.putExtra("address", vo.getAddress());
				setResult(RESULT_OK, intent);
				finish();
				return false;
			}
		});

		// Hides the list, remembers the tapped suggestion and asks for its coordinates by city and
		// address; the answer arrives in onGeoCodeResult below.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				map.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				selectVO = list.get(position);
				GeoCoderUtil.getInstance(mContext).getGeoCoderResult(
						selectVO.getCity(), selectVO.getAddress());
			}
		});
		// geocoded suggestion: mark it on the map
		GeoCoderUtil.getInstance(mContext)
				.setGeoCodeResulListener(
						new GeoCoderUtil.OnGeoCodeResultListener() {
							@Override
							public void onReverseGeoCodeResult(
									ReverseGeoCodeResult result) {
							}

							@Override
							public void onGeoCodeResult(GeoCodeResult result) {
								// Stores the geocoded coordinates on selectVO as strings, clears
								// earlier overlays so only this marker remains, attaches the VO to
								// it and centers the map on it at zoom 15.
								BitmapDescriptor marka = BitmapDescriptorFactory
										.fromResource(R.drawable.icon_marka);
								OverlayOptions overlay = new MarkerOptions()
										.position(result.getLocation()).icon(marka)
										.zIndex(9);
								selectVO.setLat(StringUtil.valueOf(result
										.getLocation().latitude));
								selectVO.setLon(StringUtil.valueOf(result
										.getLocation().longitude));

								Bundle b = new Bundle();
								b.putSerializable("suggestionSearchVO", selectVO);
								mBaiduMap.clear();
								mBaiduMap.addOverlay(overlay).setExtraInfo(b);
								mBaiduMap.setMapStatus(MapStatusUpdateFactory
										.newLatLng(result.getLocation()));
								mBaiduMap.setMapStatus(MapStatusUpdateFactory
										.zoomTo(15f));
							}
						});
		keyWorldsView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
									  int count) {
				// Emptying the field brings the map back and sends no request.
				if (cs.length() <= 0) {
					map.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					return;
				}
				// Typing returns to suggestion mode, so the next suggestion result shows the list
				// again.
				isSearch = false;
				String city = UtilPreference.getStringValue(mContext,
						"locationCity");
				// With no stored city, a one-off location fix supplies it; the keyword cs captured
				// here is used when the fix arrives, and a fix without a city shows an error
				// instead.
				if (StringUtil.isBlank(city)) {
					LocationUtil.getInstance(mContext).setLocationListener(
							new LocationUtil.OnLocationListener() {

								@Override
								public void onLocationResult(LocationVO vo) {
									if (!StringUtil.isBlank(vo.getCity())) {
										// request suggestions for the keyword in the located city
										mSuggestionSearch
												.requestSuggestion((new SuggestionSearchOption())
														.keyword(cs.toString()).city(
																vo.getCity()));
									} else {
										showErrorMsg("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u6253\u5f00GPS\u3002");
									}
								}
							});
					LocationUtil.getInstance(mContext).startLocation(false);
				} else {
					// request suggestions for the keyword in the stored city
					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(cs.toString()).city(city));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result or a null suggestion list leaves the current list and visibility
		// unchanged.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		list.clear();
		// Example: after the search button has set isSearch to true, a suggestion answer still in
		// flight replaces the list contents, but the map stays visible.
		if (!isSearch) {
			map.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			// Entries without a key are dropped, because key becomes the address that is shown and
			// later geocoded.
			if (info.key == null) {
				continue;
			}
			SuggestionSearchVO vo = new SuggestionSearchVO();
			vo.setAddress(info.key);
			vo.setDistrict(info.district);
			vo.setCity(info.city);
			list.add(vo);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "\u62b1\u6b49\uff0c\u672a\u627e\u5230\u7ed3\u679c",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Only NO_ERROR draws results; error codes other than RESULT_NOT_FOUND return without any
		// message.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(mContext, "\u672a\u627e\u5230\u7ed3\u679c", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.clear();
			// The overlay becomes the marker click listener so taps reach onPoiClick, and
			// zoomToSpan fits the view around all returned points.
			PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();

			return;
		}
	}

	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * index is the tapped POI's position in the overlay's result; its location and address are
		 * returned the same way as a tapped suggestion marker, and returning true marks the click
		 * as handled.
		 */
		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			Intent intent = new Intent(ActivitySuggestionSearch.this.mContext,
					ActivitySettingPrivacy.class);
			String lat = StringUtil.valueOf(poi.location.latitude);
			String lon = StringUtil.valueOf(poi.location.longitude);
			intent.putExtra("lon", lon);
			intent.putExtra("lat", lat);
			intent.putExtra("address", poi.address);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.tv_search:
				String city = UtilPreference.getStringValue(mContext,
						"locationCity");
				// The keyword is read at tap time and kept final so that the location callback can
				// still use it later.
				final String searchKey = searchkey.getText().toString();
				if (StringUtil.isBlank(searchKey)) {
					showErrorMsg("\u8bf7\u8f93\u5165\u5173\u952e\u8bcd");
					break;
				}
				// Switches to map mode; see isSearch for how suggestion results that are still
				// pending are then handled.
				isSearch = true;
				map.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				// Uses the same city fallback as the text watcher, and asks only for the first
				// result page (0).
				if (StringUtil.isBlank(city)) {
					LocationUtil.getInstance(mContext).setLocationListener(
							new LocationUtil.OnLocationListener() {

								@Override
								public void onLocationResult(LocationVO vo) {
									if (!StringUtil.isBlank(vo.getCity())) {
										mPoiSearch
												.searchInCity((new PoiCitySearchOption())
														.city(vo.getCity()).keyword(searchKey)
														.pageNum(0));
									} else {
										showErrorMsg("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u6253\u5f00GPS\u3002");
									}
								}
							});
					LocationUtil.getInstance(mContext).startLocation(false);
				} else {
					mPoiSearch.searchInCity((new PoiCitySearchOption().city(city)
							.keyword(searchKey).pageNum(0)));
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the map, both search modules and the shared location and geocoder helpers
		// before the superclass teardown.
		map.onDestroy();
		mSuggestionSearch.destroy();
		mPoiSearch.destroy();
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

	@Override
	protected void onResume() {
		// The map view is told of resume and pause so that it follows the activity lifecycle.
		map.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		map.onPause();
		super.onPause();
	}
}
