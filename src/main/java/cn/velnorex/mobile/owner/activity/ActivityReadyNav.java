/*
 * Shows a map centred on the stored location and lets the user pick a destination to navigate to.
 * The intent extra addressType chooses the source: 1 places one marker from a passed suggestion, 2
 * runs a keyword search in a city, 3 runs a keyword search around the stored position. Tapping a
 * marker or a search result opens a confirmation dialog, whose listener calls doNavigator. That
 * launches turn-by-turn navigation from sLat, sLon and sAddress to the chosen point. Those fields
 * are shared between onCreate, the location callback and doNavigator, and lifecycle calls are
 * forwarded to the MapView.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.util.DialogUtil;
import cn.velnorex.mobile.owner.util.LocationUtil;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.BaiduNavigatorActivity;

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
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;

public class ActivityReadyNav extends Container implements
		OnGetPoiSearchResultListener {
	private MapView map;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch = null;

	/**
	 * Start point of the navigation, read from preferences; sCity is only checked for blankness to
	 * decide whether a fresh location fix is needed.
	 */
	private String sLat, sLon, sCity, sAddress;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_ready_nav);
		// Reuses views from the navigation SDK's layout as a title bar: one shows a fixed label
		// and the other closes the screen.
		TextView bnav_rg_remain_dist = (TextView) findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_dist);
		bnav_rg_remain_dist.setText("导航服务");
		findViewById(com.baidu.navisdk.R.id.bnav_rg_remain_total_dist).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		// These values are read from preferences once and are re-read by the location callback
		// below after a successful fix, together with sAddress.
		sLat = UtilPreference.getStringValue(mContext, "locationLat");
		sLon = UtilPreference.getStringValue(mContext, "locationLon");
		sCity = UtilPreference.getStringValue(mContext, "locationCity");
		// A fix is requested if any of the three values is missing. initView still runs right
		// after startLocation, so its nearby search sees the values as they were before the
		// callback.
		if (StringUtil.isBlank(sLat) || StringUtil.isBlank(sLon) || StringUtil.isBlank(sCity)) {
			LocationUtil.getInstance(mContext).setLocationListener(new LocationUtil.OnLocationListener() {
				public void onLocationResult(LocationVO locationResult) {
					if (!StringUtil.isBlank(locationResult.getAddress())) {// 定位成功
						sLat = UtilPreference.getStringValue(mContext, "locationLat");
						sLon = UtilPreference.getStringValue(mContext, "locationLon");
						sAddress = UtilPreference.getStringValue(mContext,
										"locationAddress");
					} else {
						showErrorMsg("定位失败，请检查是否打开GPS。");
						finish();
					}
				}
			});
			LocationUtil.getInstance(mContext).startLocation(false);
		} else {// 如果本地经纬度存在的话直接取地址
			sAddress = UtilPreference.getStringValue(mContext,
					"locationAddress");
		}
		initView();
		initEvent();
	}

	private void initView() {
		map = (MapView) findViewById(R.id.map);
		mBaiduMap = map.getMap();
		String locationLat = UtilPreference.getStringValue(mContext,"locationLat");
		String locationLon = UtilPreference.getStringValue(mContext,"locationLon");
		// Recentres only when both coordinates are stored; otherwise the map keeps its default
		// view.
		if (!StringUtil.isBlank(locationLat) && !StringUtil.isBlank(locationLon)) {
			LatLng ll = new LatLng(StringUtil.getDouble(locationLat),StringUtil.getDouble(locationLon));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		}

		// The search object is created before the branch because types 2 and 3 use it, and its
		// results come back to onGetPoiResult on this activity.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		int addressType = getIntent().getIntExtra("addressType", 0);
		// The marker carries the suggestion in its extra-info bundle, which the marker listener
		// from initEvent reads back on tap. Clearing first removes any earlier overlays. Any other
		// addressType, such as the default 0, adds nothing to the map.
		if (addressType == 1) {
			SuggestionSearchVO selectVO = (SuggestionSearchVO) getIntent().getSerializableExtra("suggestionSearchVO");
			LatLng ll = new LatLng(StringUtil.getDouble(selectVO.getLat()),
					StringUtil.getDouble(selectVO.getLon()));
			BitmapDescriptor marka = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
			OverlayOptions overlay = new MarkerOptions().position(ll).icon(marka).zIndex(9);
			Bundle b = new Bundle();
			b.putSerializable("suggestionSearchVO", selectVO);
			mBaiduMap.clear();
			mBaiduMap.addOverlay(overlay).setExtraInfo(b);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));
		} else if (addressType == 2) {
			String city = getIntent().getStringExtra("city");
			String searchKey = getIntent().getStringExtra("searchKey");
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(searchKey).pageNum(0));
		} else if (addressType == 3) {
			String searchKey = getIntent().getStringExtra("searchKey");
			if (!StringUtil.isBlank(sLat) && !StringUtil.isBlank(sLon)) {
				LatLng ll = new LatLng(StringUtil.getDouble(sLat),StringUtil.getDouble(sLon));
				mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(
						searchKey).location(ll).radius(5000));
			} else {
				showErrorMsg("定位失败，请检查是否打开GPS。");
				finish();
			}
		}
	}

	private void initEvent() {
		BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				// Expects the bundle attached in initView. The marker's coordinates and address
				// become the navigation destination.
				SuggestionSearchVO vo = (SuggestionSearchVO) marker.getExtraInfo().getSerializable("suggestionSearchVO");
				if (!StringUtil.isBlank(vo.getLat())
						&& !StringUtil.isBlank(vo.getLon())
						&& !StringUtil.isBlank(vo.getAddress())) {
					final double startLat = StringUtil.getDouble(vo.getLat());
					final double startLon = StringUtil.getDouble(vo.getLon());
					doNavTip(startLat, startLon, vo.getAddress());
				}else{
					showErrorMsg("地址解析出错！");
				}
				// Returning false leaves the map's default marker handling in place.
				return false;
			}
		};
		// onGetPoiResult later replaces this listener with the search overlay, so after a search,
		// taps go to MyPoiOverlay.onPoiClick instead.
		mBaiduMap.setOnMarkerClickListener(listener);
	}

	private void doNavTip(final double eLat, final double eLon, final String eAddr) {
		DialogUtil.showDoubleDialog(mContext, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doNavigator(eLat, eLon, eAddr);
			}
		}, "导航", "导航", "从当前位置导航到" + eAddr);
	}

	/**
	 * Start coordinates are parsed from sLat and sLon at call time, so a location fix that arrived
	 * after onCreate is used here.
	 */
	private void doNavigator(final double eLat, final double eLon, final String eAddr) {
		boolean isInitSuccess = BaiduNaviManager.getInstance()
				.checkEngineStatus(getApplicationContext());
		if (!isInitSuccess) {
			showErrorMsg("初始化导航引擎失败，请稍后再试！");
		} else {
			final double sLat_ = StringUtil.getDouble(sLat);
			final double sLon_ = StringUtil.getDouble(sLon);
			// BNaviPoint takes longitude before latitude, and both points are tagged with the same
			// coordinate type.
			BNaviPoint startPoint = new BNaviPoint(sLon_, sLat_, sAddress,
					BNaviPoint.CoordinateType.BD09_MC);
			BNaviPoint endPoint = new BNaviPoint(eLon, eLat, eAddr,
					BNaviPoint.CoordinateType.BD09_MC);

			BaiduNaviManager.getInstance().launchNavigator((Activity) mContext,
					startPoint, endPoint, 2, true,
					1,
					new BaiduNaviManager.OnStartNavigationListener() {
						// Forwards the SDK's configuration bundle unchanged to the activity that
						// hosts the navigation view.
						public void onJumpToNavigator(Bundle configParams) {
							Intent intent = new Intent(mContext, BaiduNavigatorActivity.class);
							intent.putExtras(configParams);
							((Activity) mContext).startActivity(intent);
						}

						public void onJumpToDownloader() {

						}
					});
		}

	}

	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Only failures are reported; a successful detail result is not used.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
	}

	public void onGetPoiResult(PoiResult result) {
		// A null result or a not-found code shows a message and stops. Error codes other than
		// NO_ERROR fall through and leave the map unchanged.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(mContext, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Old markers are cleared and the overlay becomes the marker-click listener, so taps
			// resolve to an index into this result set. zoomToSpan fits the camera to all results.
			mBaiduMap.clear();
			MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	private class MyPoiOverlay extends PoiOverlay {
		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * index points into the list given to setData in onGetPoiResult. Returning true marks the
		 * tap as handled.
		 */
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			if (!StringUtil.isBlank(poi.address)) {
				doNavTip(poi.location.latitude, poi.location.longitude, poi.address);
			}else{
				showErrorMsg("地址解析出错！");
			}
			return true;
		}
	}

	/**
	 * Releases the search, the map and the location updater before the superclass teardown.
	 */
	protected void onDestroy() {
		mPoiSearch.destroy();// 释放poi检索
		map.onDestroy();
		LocationUtil.getInstance(mContext).onStop();
		super.onDestroy();
	}

	protected void onResume() {
		// The MapView must be told about resume and pause so it can follow the activity's
		// lifecycle.
		map.onResume();
		super.onResume();
	}

	protected void onPause() {
		map.onPause();
		super.onPause();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
