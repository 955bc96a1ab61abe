/*
 * Tests the refuel records tab and the add-record screen. The tab loads the current month's
 * records from appLoadOilData.do. Tapping an amount opens an edit dialog whose value is sent by
 * appEditOil.do, after which the month reloads. Adding a record goes through the address picker: a
 * POI search by city and keyword puts one marker on the map, and tapping it and confirming returns
 * the address and coordinates. Saving then sends these with the amount and the stored ids.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityLookAddress;
import cn.velnorex.mobile.owner.activity.ActivityRefuelInfo;
import cn.velnorex.mobile.owner.activity.ActivitySelectAddress;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The month's refuel records (the home's "refuel" tab, from 车主保姆), one edited, and one added with its address. */
@RunWith(RobolectricTestRunner.class)
public class RefuelTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/refuel");

	/**
	 * PoiSearch's result is static, so it is cleared for the next test.
	 */
	@After public void reset() {
		PoiSearch.setResult(null);
	}

	@Test public void recordsOfTheMonthAndEditingOne() throws Exception {
		Obd.loggedIn();
		ActivityHome a = home();
		tap(a, R.id.tv_bodyguard);
		tap(a, R.id.rl_refuel);
		assertEquals("refuel", shown(a));
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("2024-05-03 10:00:00")));
		// The monthly total is a single text with a line break between the label and the amount.
		assertTrue(Harness.texts(a).contains("本月耗油\n80L"));
		StubServer.Request month = h.request("appLoadOilData.do");
		assertEquals("car7", month.fields.get("carId"));
		// reportTime is the first day of the current month: the yyyy-MM part of today followed by
		// -01.
		assertEquals(StringUtil.getCurrentDate("yyyy-MM") + "-01", month.fields.get("reportTime"));

		Harness.click(a, "点击查看");
		Intent look = Harness.nextStarted();
		assertEquals(ActivityLookAddress.class.getName(), look.getComponent().getClassName());
		// The record's latitude reaches the address view as a string extra.
		assertEquals("30.51", look.getStringExtra("lat"));

		// Clicking the amount text 40 opens the edit dialog for that record, whose oilId is o1.
		Harness.click(a, "40");
		AlertDialog edit = (AlertDialog) Harness.dialog();
		Host.editText(edit).setText("42");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> "修改成功".equals(Harness.toast())));
		assertEquals("o1", h.request("appEditOil.do").fields.get("oilId"));
		assertEquals("42", h.request("appEditOil.do").fields.get("oil"));
		// A successful edit reloads the month, so a second load request follows.
		assertTrue(Harness.idleUntil(() -> h.requests("appLoadOilData.do").size() == 2));
	}

	@Test public void addingARecordWithItsAddress() throws Exception {
		Obd.loggedIn();
		PoiInfo station = new PoiInfo();
		station.name = "中石化光谷站";
		station.address = "武汉市洪山区珞喻路1号";
		station.location = new LatLng(30.50, 114.40);
		PoiSearch.setResult(new PoiResult(Arrays.asList(station)));

		ActivityHome tab = home();
		tap(tab, R.id.tv_bodyguard);
		tap(tab, R.id.rl_refuel);
		assertEquals("refuel", shown(tab));
		assertTrue(Harness.idleUntil(() -> Harness.view(tab, "新增") != null));
		Harness.click(tab, "新增");
		Intent toAdd = Harness.nextStarted();
		assertEquals(ActivityRefuelInfo.class.getName(), toAdd.getComponent().getClassName());
		Activity add = Harness.start(toAdd);

		Harness.click(add, "当前位置");
		Intent toSelect = Harness.nextStarted();
		assertEquals(ActivitySelectAddress.class.getName(), toSelect.getComponent().getClassName());
		Activity select = Harness.start(toSelect);
		((EditText) select.findViewById(R.id.et_city)).setText("武汉");
		((EditText) select.findViewById(R.id.et_address)).setText("加油站");
		Harness.click(select, "查看");
		MapView map = (MapView) select.findViewById(R.id.bmapView);
		assertTrue(Harness.idleUntil(() -> map.getMap().getOverlays().size() == 1));
		// The marker tap selects the POI. 确定 then finishes the picker with its address and
		// coordinates, which the test delivers to the add screen by hand.
		map.getMap().performMarkerClick((Marker) map.getMap().getOverlays().get(0));
		Harness.click(select, "确定");
		assertTrue(select.isFinishing());
		shadowOf(add).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertTrue(Harness.texts(add).contains("武汉市洪山区珞喻路1号"));

		((EditText) add.findViewById(R.id.et_oil)).setText("35");
		Harness.click(add, "保存");
		assertTrue(Harness.idleUntil(() -> "保存成功".equals(Harness.toast())));
		StubServer.Request save = h.request("appOilManage.do");
		assertEquals("35", save.fields.get("oil"));
		assertEquals("1", save.fields.get("oilType"));
		assertEquals("武汉市洪山区珞喻路1号", save.fields.get("address"));
		// The coordinates are sent as Double text, so 30.50 and 114.40 become 30.5 and 114.4.
		assertEquals("30.5", save.fields.get("lat"));
		assertEquals("114.4", save.fields.get("lon"));
		assertEquals("car7", save.fields.get("carId"));
		assertEquals("dev7", save.fields.get("deviceNo"));
		assertEquals("c7", save.fields.get("custId"));
		// A successful save also closes the add screen.
		assertTrue(add.isFinishing());
	}
}
