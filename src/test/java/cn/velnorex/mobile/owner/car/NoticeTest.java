/*
 * Tests the maintenance reminder list on the home's notice tab and the service pages it leads to.
 * The list loads from appLoadNewMaintain.do for the stored car. The first row's buttons either
 * send a new value or a done mark and then reload the list, or open the service page. From there
 * the test follows the nearby-shop list and a shop's detail to the booking screen, and at each
 * step it checks the ids the stub server received.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import cn.velnorex.mobile.owner.activity.ActivityNoticeService;
import cn.velnorex.mobile.owner.activity.ActivityShopDetail;
import cn.velnorex.mobile.owner.activity.ActivityShopList;
import cn.velnorex.mobile.owner.activity.ActivityShopOrder;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The maintenance reminders (the home's "notice" tab), a reminder set and done; its service,
 * the shops near the car that offer it, and booking one.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/notice");

	@Test public void reminderSetAndDone() throws Exception {
		Obd.loggedIn();
		ActivityHome a = home();
		tap(a, R.id.tv_bodyguard);
		tap(a, R.id.rl_notice);
		assertEquals("notice", shown(a));
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("车辆年审")));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("机油", "5000(公里)", "更换", "年审", "2 × 365(天)")));
		assertEquals("car7", h.request("appLoadNewMaintain.do").fields.get("carId"));

		ListView reminders = (ListView) a.findViewById(R.id.lv_notice);
		// Rows are reached through getChildAt, so row 0 is the first visible row, which here is
		// the reminder with mId m3.
		Harness.click(reminders.getChildAt(0).findViewById(R.id.setting));
		AlertDialog set = (AlertDialog) Harness.dialog();
		// Host.editText returns the first EditText found in the dialog's view tree, which is the
		// value field.
		Host.editText(set).setText("6000");
		set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> "设置成功".equals(Harness.toast())));
		StubServer.Request value = h.request("appSetMaintain.do");
		assertEquals("m3", value.fields.get("mId"));
		assertEquals("1", value.fields.get("ntype"));
		assertEquals("6000", value.fields.get("setValue"));
		// A successful setting makes the list load again, so a second load request is expected.
		assertTrue(Harness.idleUntil(() -> h.requests("appLoadNewMaintain.do").size() == 2));

		// The reload rebuilds the rows, so the test waits for the done button to show again before
		// clicking it.
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "更换") != null));
		Harness.click(a, "更换");
		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> "已更换".equals(Harness.toast())));
		assertEquals("m3", h.request("appChange.do").fields.get("mId"));
		assertEquals("1", h.request("appChange.do").fields.get("mtype"));
	}

	@Test public void serviceShopsNearbyAndBookingOne() throws Exception {
		Obd.loggedIn();
		ActivityHome tab = home();
		tap(tab, R.id.tv_bodyguard);
		tap(tab, R.id.rl_notice);
		assertEquals("notice", shown(tab));
		assertTrue(Harness.idleUntil(() -> Harness.view(tab, "服务") != null));
		Harness.click(((ListView) tab.findViewById(R.id.lv_notice)).getChildAt(0).findViewById(R.id.tv_service));
		Intent toService = Harness.nextStarted();
		assertEquals(ActivityNoticeService.class.getName(), toService.getComponent().getClassName());
		Activity service = Harness.start(toService);
		assertTrue(Harness.idleUntil(() -> Harness.texts(service).contains("全合成机油")));
		assertTrue(Harness.texts(service).containsAll(Arrays.asList("价格:368元", "所需工时:1h", "5W-40 4升")));
		assertEquals("m3", h.request("appQService.do").fields.get("mId"));
		// agentId a7 is the value Obd.loggedIn saved, so the service query depends on the stored
		// login.
		assertEquals("a7", h.request("appQService.do").fields.get("agentId"));

		Harness.click(service, "附近商家");
		Intent toShops = Harness.nextStarted();
		assertEquals(ActivityShopList.class.getName(), toShops.getComponent().getClassName());
		// The shop list is opened with 1000 in its km extra, and the same number goes out as
		// distance.
		assertEquals(1000, toShops.getIntExtra("km", 0));
		Activity shops = Harness.start(toShops);
		assertTrue(Harness.idleUntil(() -> Harness.texts(shops).contains("光谷汽修")));
		StubServer.Request near = h.request("appSearchBusi.do");
		assertEquals("1000", near.fields.get("distance"));
		assertEquals("m3", near.fields.get("mId"));
		assertEquals("dev7", near.fields.get("deviceNo"));

		Harness.click(shops, "光谷汽修");
		Intent toShop = Harness.nextStarted();
		assertEquals(ActivityShopDetail.class.getName(), toShop.getComponent().getClassName());
		Activity shop = Harness.start(toShop);
		assertTrue(Harness.texts(shop).contains("专业保养，十年老店"));
		// The detail page reports through a toast that navigation is ready, and the test waits for
		// it before booking.
		assertTrue(Harness.idleUntil(() -> "导航准备就绪！".equals(Harness.toast())));
		Harness.click(shop, "预约");
		assertEquals(ActivityShopOrder.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}
}
