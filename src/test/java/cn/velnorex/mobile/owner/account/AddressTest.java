/*
 * Drives the address list and the add and edit address screens under Robolectric, then checks what
 * each screen showed and which form fields it sent. The Harness rule records each request by
 * script name, so every check on h.request or h.requests comes after the UI step that should have
 * sent it. Most tests log in as user 7, zhang, through Screens.login before opening a screen. The
 * validation test skips the login because its checks stop the save before any request goes out.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.pickLevels;
import static cn.velnorex.mobile.owner.account.Screens.text;
import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyAddAddress;
import cn.velnorex.mobile.owner.activity.ActivityMyAddress;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 17 and 18: the address list (default, delete) and adding or editing an address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * One Harness per test, as a JUnit rule. The tests read the requests it recorded through
	 * h.request(name).fields, and count them with h.requests(name).size().
	 */
	@Rule public Harness h = new Harness("server/owner/account/address");

	/**
	 * Logs in before setup so the list request carries the username. The wait on "李四" makes sure
	 * the rows from addressList.php are drawn before any test reads or clicks them.
	 */
	private ActivityController<ActivityMyAddress> list() {
		Screens.login("7", "zhang");
		ActivityController<ActivityMyAddress> c = Robolectric.buildActivity(ActivityMyAddress.class).setup();
		assertTrue(Harness.idleUntil(() -> Harness.texts(c.get()).contains("李四")));
		return c;
	}

	@Test public void setsTheDefaultAndDeletesAnAddress() {
		Activity a = list().get();
		// The list request is sent with the logged-in username and defaultid 0. Both reads of
		// h.request here return the same recorded request.
		assertEquals("zhang 0", h.request("addressList.php").fields.get("username") + " "
				+ h.request("addressList.php").fields.get("defaultid"));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("广东省深圳市南山区科技园路1号", "默认地址", "设为默认")));

		// getChildAt(1) is the second drawn row. Clicking its checkbox sends setDefaultaddress.php
		// for address 12, and after the "设置成功" toast that row's label reads "默认地址".
		ListView rows = a.findViewById(R.id.my_address_listview);
		((CheckBox) rows.getChildAt(1).findViewById(R.id.item_myaddress_cb)).performClick();
		assertTrue(Harness.idleUntil(() -> "设置成功".equals(Harness.toast())));
		assertEquals("12", h.request("setDefaultaddress.php").fields.get("address_itemid"));
		assertEquals("默认地址", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.item_myaddress_cbet)).getText());

		// "删除" only opens a confirm dialog. Only its positive button sends deladdress.php, here
		// for address 11, and the row showing "张三" then leaves the list.
		Harness.click(a, "删除");
		AlertDialog confirm = (AlertDialog) Harness.dialog();
		assertTrue(Harness.texts(confirm.getWindow().getDecorView()).contains("删除后将不可恢复"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> !Harness.texts(a).contains("张三")));
		assertEquals("删除成功", Harness.toast());
		Map<String, String> f = h.request("deladdress.php").fields;
		assertEquals("zhang 11", f.get("username") + " " + f.get("address_itemid"));
		// the rows shown anew after the delete set no default again
		assertTrue(Harness.idleUntilAnswered());
		// The count is taken only after idleUntilAnswered succeeds. Exactly one
		// setDefaultaddress.php call, the one from the checkbox click, is allowed.
		assertEquals(1, Harness.sent("setDefaultaddress.php"));
	}

	@Test public void addsAnAddressWithThePickedRegionAndTheListReloads() throws Exception {
		ActivityController<ActivityMyAddress> c = list();
		Harness.click(c.get(), "新增收货地址");
		// The add button starts the edit screen with address_itemid "-1", which it treats as a new
		// address titled "添加收货地址". The edit test passes "12" and gets "编辑收货地址".
		Intent add = Harness.nextStarted();
		assertEquals("-1", add.getStringExtra("address_itemid"));
		Activity a = Harness.start(add);
		assertTrue(Harness.texts(a).contains("添加收货地址"));
		type(a, R.id.myadd_addaddress_turename, "王五");
		type(a, R.id.myadd_addaddress_mobile, "13600000000");
		type(a, R.id.myadd_addaddress_address, "华强北路3号");
		// Picking index 0, 1 and 2 on the three region levels gives "广东省深圳市福田区". It is sent as
		// areaid 22, along with defaultid 0 for a new address.
		Screens.openPicker(a.findViewById(R.id.myadd_addaddress_areaname), Screens.REGION[0]);
		pickLevels(Screens.REGION, 0, 1, 2);
		assertEquals("广东省深圳市福田区", text(a, R.id.myadd_addaddress_areaname));

		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("添加成功", Harness.toast());
		Map<String, String> f = h.request("addaddress.php").fields;
		assertEquals("22|王五|13600000000|华强北路3号|zhang|0", f.get("areaid") + "|" + f.get("truename") + "|"
				+ f.get("mobile") + "|" + f.get("address") + "|" + f.get("username") + "|" + f.get("defaultid"));

		// Walking the list through pause, stop, restart, start and resume is what returning from
		// the add screen looks like to it. A second addressList.php request proves the list
		// reloads on the way back.
		c.pause().stop().restart().start().resume();
		assertTrue(Harness.idleUntil(() -> h.requests("addressList.php").size() == 2));
	}

	@Test public void editsTheLoadedAddress() throws Exception {
		Screens.login("7", "zhang");
		// Opens the edit screen directly with id 12. It loads the address through
		// addresscontent.php and fills the fields, so the save must wait until "深南大道9号" shows.
		Activity a = Robolectric.buildActivity(ActivityMyAddAddress.class,
				new Intent().putExtra("address_itemid", "12")).setup().get();
		assertTrue(Harness.texts(a).contains("编辑收货地址"));
		assertTrue(Harness.idleUntil(() -> "深南大道9号".equals(text(a, R.id.myadd_addaddress_address))));
		assertEquals("12", h.request("addresscontent.php").fields.get("address_itemid"));
		type(a, R.id.myadd_addaddress_mobile, "13900000000");
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(a::isFinishing));
		Map<String, String> f = h.request("editaddress.php").fields;
		// Only the mobile was retyped. The loaded areaid 21 and name "李四" go back unchanged, with
		// the same address_itemid.
		assertEquals("12|21|李四|13900000000", f.get("address_itemid") + "|" + f.get("areaid") + "|"
				+ f.get("truename") + "|" + f.get("mobile"));
	}

	/** Nothing is saved without a region, or with a mobile of the wrong form. */
	@Test public void refusesAMissingRegionOrABadMobile() throws Exception {
		// The region check comes before the mobile check. The first save, with a 7-digit mobile,
		// reports only the missing region. After a region is picked, the same short mobile is
		// refused. Idling 200 ms gives any late request time to appear before addaddress.php is
		// checked to be absent.
		Activity a = Robolectric.buildActivity(ActivityMyAddAddress.class,
				new Intent().putExtra("address_itemid", "-1")).setup().get();
		type(a, R.id.myadd_addaddress_turename, "王五");
		type(a, R.id.myadd_addaddress_mobile, "1360000");
		type(a, R.id.myadd_addaddress_address, "华强北路3号");
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(() -> "省市区不能为空".equals(Harness.toast())));
		Screens.openPicker(a.findViewById(R.id.myadd_addaddress_areaname), Screens.REGION[0]);
		pickLevels(Screens.REGION, 0, 1, 0);
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(() -> "手机格式不正确".equals(Harness.toast())));
		Harness.idle(200);
		assertFalse(a.isFinishing());
		assertNull(h.request("addaddress.php"));
	}
}
