/*
 * Checks the map screen opened from the GPS reading. The BaiduMap's first overlay is a marker at
 * the stub position 39.90, 116.40 with the app's marker icon, and the map is centred on the same
 * latitude.
 */
package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.velnorex.mobile.install.activity.ActivityTestLocate;
import cn.velnorex.testing.Harness;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The installer sees on a map where the device's GPS put it. */
@RunWith(RobolectricTestRunner.class)
public class PositionMapTest {
	@Rule public Harness h = new Harness("server/install/common");

	@Test public void gpsPositionOnMap() throws Exception {
		Activity tests = Steps.testDevice(Steps.login());
		Harness.click(tests, "GPS");
		// The address link is only useful once the GPS reply is in, so the test waits for its 1200
		// value first.
		Steps.shows(tests, "1200");
		Activity map = Steps.open(tests, "点击查看地址", ActivityTestLocate.class);

		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Assumes the marker is the first overlay added to the map.
		Marker marker = (Marker) baiduMap.getOverlays().get(0);
		// Coordinates are compared within 1e-9, a tolerance far smaller than the two-decimal stub
		// values.
		assertEquals(39.90, marker.getPosition().latitude, 1e-9);
		assertEquals(116.40, marker.getPosition().longitude, 1e-9);
		// Only the centre's latitude is checked, against the same 39.90 as the marker's.
		assertEquals(39.90, baiduMap.getMapStatus().target.latitude, 1e-9);
		assertEquals(R.drawable.icon_marka, marker.getIcon().getResourceId());
	}
}
