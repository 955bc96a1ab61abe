// Stand-in for the Baidu map SDK's PoiOverlay helper: puts the places of a POI search result on a
// BaiduMap as markers and turns a tap on one of them into onPoiClick(index of the place).
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private static final String KEY_INDEX = "index";

	private final BaiduMap baiduMap;
	private final List<Overlay> markers = new ArrayList<Overlay>();
	private PoiResult poiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	public void addToMap() {
		removeFromMap();
		if (poiResult == null || poiResult.getAllPoi() == null) {
			return;
		}
		List<PoiInfo> pois = poiResult.getAllPoi();
		for (int i = 0; i < pois.size(); i++) {
			PoiInfo poi = pois.get(i);
			if (poi.location == null) {
				continue;
			}
			Bundle extra = new Bundle();
			extra.putInt(KEY_INDEX, i);
			markers.add(baiduMap.addOverlay(new MarkerOptions().position(poi.location).extraInfo(extra)));
		}
	}

	public void removeFromMap() {
		for (Overlay marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/** Centres the map on the middle of the places shown. */
	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		for (Overlay overlay : markers) {
			LatLng p = ((Marker) overlay).getPosition();
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLon = Math.min(minLon, p.longitude);
			maxLon = Math.max(maxLon, p.longitude);
		}
		// Only the centre moves here and the zoom stays as it was, unlike the SDK helper, which
		// also zooms so that every marker fits.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2)));
	}

	/** A place of the result was tapped; returns whether the tap was handled. */
	public boolean onPoiClick(int index) {
		return false;
	}

	public boolean onMarkerClick(Marker marker) {
		if (!markers.contains(marker) || marker.getExtraInfo() == null) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt(KEY_INDEX));
	}
}
