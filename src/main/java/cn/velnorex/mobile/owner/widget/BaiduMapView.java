package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.os.Handler;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * carservice's BaiduMapView (the phone's position, navigation) with what owner's screens add: a
 * map to show things on, the car's position from the server, a trip played back on the map, a
 * place search in a city and a position turned into its address. Owner's screens hear back through
 * their own MapCallBack.
 */
public class BaiduMapView extends cn.velnorex.mobile.carservice.widget.BaiduMapView {

	/** What the map reports back to owner's screens. */
	public interface MapCallBack {
		/** The phone's position, asked for with myLocation. */
		void address(BDLocation location) throws Exception;

		/** The address of a position, asked for with parsingTheAddress. */
		void address(ReverseGeoCodeResult result) throws Exception;

		/** The phone's position, asked for with telephoneLocation. */
		void telephoneLocation(BDLocation location);

		void suggestionSearch(SuggestionResult suggestionresult) throws Exception;

		/** The place of a city search that the user tapped (index into the result). */
		void interestSearch(PoiResult poiResults, int index) throws Exception;

		/** The car's last reported state, asked for with requestOneCarLocation. */
		void carInfo(DevicestatusVO carStatus) throws Exception;

		/** Whether the navigation engine started. */
		void navigationStatus(Boolean status);
	}

	private static final String SERVER = "http://api.example";
	/**
	 * Milliseconds between track points. 20 points take 19 × 300 = 5.7 s to appear.
	 */
	private static final long TRACK_STEP = 300;

	/**
	 * Null until setMapView or setBaiduMap and again after onDestory. Every result checks it
	 * before drawing.
	 */
	private BaiduMap baiduMap;

	/** The map the results are shown on, at the given zoom level. */
	public void setMapView(MapView mapView, int zoom) {
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
	}

	public void setBaiduMap(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void initNavigation(MapCallBack callBack) {
		// Wrapped so carservice's base class can call owner's callback.
		super.initNavigation(adapt(callBack));
	}

	public void telephoneLocation(Context context, MapCallBack callBack) {
		super.telephoneLocation(context, adapt(callBack));
	}

	public void telephoneLocation2(int scanSpan, Context context, MapCallBack callBack) {
		super.telephoneLocation2(scanSpan, context, adapt(callBack));
	}

	/** The phone's position once, centred on the map, handed to address(BDLocation). */
	public void myLocation(final MapCallBack callBack) {
		// Uses the base class's mContext. Only telephoneLocation is acted on; the other methods
		// stay empty.
		super.telephoneLocation(mContext, new cn.velnorex.mobile.carservice.widget.BaiduMapView.MapCallBack() {
			@Override
			public void telephoneLocation(BDLocation location) {
				// Centres the map only when one is set. The position is handed on either way.
				if (baiduMap != null) {
					baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
							new LatLng(location.getLatitude(), location.getLongitude())));
				}
				// Exceptions from the callback are printed and go no further.
				try {
					callBack.address(location);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void navigationStatus(boolean status) {
			}

			@Override
			public void interestSearch(String lat, String lon, String address) {
			}

			@Override
			public void address(BDLocation location) {
			}

			@Override
			public void address(ReverseGeoCodeResult result) {
			}
		});
	}

	/** The address of a position, handed to address(ReverseGeoCodeResult). */
	public void parsingTheAddress(LatLng point, final MapCallBack callBack) {
		// A new GeoCoder for each call, so overlapping calls never share a listener.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Destroyed before the result is handed on. The result is passed on as it came,
				// even when it carries no address.
				geoCoder.destroy();
				try {
					callBack.address(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}

	/**
	 * Searches a city for places matching keyword. With show the places go on the map and a tap
	 * on one hands it to interestSearch; without, the first place is handed on at once.
	 */
	public void interestSearch(String city, String keyword, final MapCallBack callBack, final boolean show) {
		// A new PoiSearch for each call, destroyed once its answer comes.
		final PoiSearch poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(final PoiResult result) {
				poiSearch.destroy();
				// With no places the callback never hears back.
				if (result == null || result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
					return;
				}
				// Without a map, show is ignored and the first place is handed on.
				if (!show || baiduMap == null) {
					interestSearch(callBack, result, 0);
					return;
				}
				// Clears everything on the map, including markers from a track playback.
				baiduMap.clear();
				PoiOverlay overlay = new PoiOverlay(baiduMap) {
					@Override
					public boolean onPoiClick(int index) {
						interestSearch(callBack, result, index);
						return true;
					}
				};
				// The overlay replaces any earlier marker-click listener. A tap gives onPoiClick
				// the place's index in result.
				baiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result);
				overlay.addToMap();
				overlay.zoomToSpan();
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});
		// Only the first page of results is asked for.
		poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(0));
	}

	private static void interestSearch(MapCallBack callBack, PoiResult result, int index) {
		try {
			callBack.interestSearch(result, index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The car's last reported state (appGPSCarInfo.do), handed to carInfo; null when unknown. */
	public void requestOneCarLocation(final MapCallBack callBack) {
		RequestParams params = new RequestParams();
		// carId is the one saved in UtilPreference, null if none was saved.
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		params.add("isMode", "1");
		HttpUtil.get(SERVER + "/appGPSCarInfo.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				DevicestatusVO status = null;
				try {
					// The reply must hold a "body" object. Any parse failure leaves status null.
					String body = new JSONObject(response).getJSONObject("body").toString();
					status = new Gson().fromJson(body, DevicestatusVO.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The callback hears exactly once per request, with null on a bad reply or a
				// failed request.
				carInfo(callBack, status);
			}

			@Override
			public void failed(Throwable error) {
				carInfo(callBack, null);
			}
		});
	}

	private static void carInfo(MapCallBack callBack, DevicestatusVO status) {
		try {
			callBack.carInfo(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the car's trip between the two times back on the map: the positions the server
	 * recorded (appLonAndLat.do) appear one after another, the map following them.
	 */
	public void playingCarTrack(final Handler handler, String startTime, String endTime) {
		RequestParams params = new RequestParams();
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		params.add("startTime", startTime);
		params.add("endTime", endTime);
		HttpUtil.get(SERVER + "/appLonAndLat.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					// Expects body.results, each entry with lat and lon.
					JSONArray points = new JSONObject(response).getJSONObject("body").getJSONArray("results");
					for (int i = 0; i < points.length(); i++) {
						JSONObject point = points.getJSONObject(i);
						final LatLng position = new LatLng(point.getDouble("lat"), point.getDouble("lon"));
						// All points are posted at once, each delayed i × TRACK_STEP: point 0 at
						// once, point 3 after 900 ms. Nothing removes these posts.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// After onDestory baiduMap is null, so the posts still queued draw
								// nothing. That is how a playback stops.
								if (baiduMap == null) {
									return;
								}
								baiduMap.addOverlay(new MarkerOptions().position(position)
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_track_point)));
								baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
							}
						}, i * TRACK_STEP);
					}
				} catch (Exception e) {
					// A malformed point ends the loop. The points already posted still play.
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
			}
		});
	}

	/** Also stops a trip playing back. */
	@Override
	public void onDestory() {
		super.onDestory();
		// Set after super so queued track posts find no map.
		baiduMap = null;
	}

	/** Owner's callback heard through carservice's. */
	private static cn.velnorex.mobile.carservice.widget.BaiduMapView.MapCallBack adapt(final MapCallBack callBack) {
		// carservice's interestSearch(lat, lon, address) is dropped. Owner's interestSearch takes
		// a PoiResult and is called from this class instead.
		return new cn.velnorex.mobile.carservice.widget.BaiduMapView.MapCallBack() {
			@Override
			public void telephoneLocation(BDLocation location) {
				callBack.telephoneLocation(location);
			}

			@Override
			public void navigationStatus(boolean status) {
				callBack.navigationStatus(status);
			}

			@Override
			public void interestSearch(String lat, String lon, String address) {
			}

			@Override
			public void address(BDLocation location) throws Exception {
				callBack.address(location);
			}

			@Override
			public void address(ReverseGeoCodeResult result) throws Exception {
				callBack.address(result);
			}
		};
	}
}
