/*
 * Tests binding a device to the logged-in account. The first test starts the scanner, feeds back a
 * scanned id through the "Code" result extra, sends the bind request with the user and car, and
 * expects the login screen to open for a new login. The second test runs without a login and shows
 * that an empty id is rejected before any request is sent.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityBindDevice;
import cn.velnorex.mobile.owner.activity.ActivityScanner;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding a device by its scanned (or typed) id, then logging in again. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
	@Rule public Harness h = new Harness("server/owner/car/bind-device");

	@Test public void scannedIdIsBoundAndTheUserLogsInAgain() {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivityBindDevice.class).setup().get();
		Harness.click(a, "扫描");
		Intent scan = Harness.nextStarted();
		assertEquals(ActivityScanner.class.getName(), scan.getComponent().getClassName());
		// The scanner's result is delivered straight to the activity, and its "Code" extra fills
		// the id field.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("Code", "OBD-8866"));
		assertEquals("OBD-8866", ((EditText) a.findViewById(R.id.bnav_rg_location_layout)).getText().toString());

		Harness.click(a, "绑定");
		assertTrue(Harness.idleUntil(() -> "绑定成功，请重新登录".equals(Harness.toast())));
		StubServer.Request bind = h.request("touristsBindObd.do");
		// The bind request carries the scanned id as deviceno, together with the logged-in user
		// and car.
		assertEquals("OBD-8866", bind.fields.get("deviceno"));
		assertEquals("u7", bind.fields.get("userId"));
		assertEquals("car7", bind.fields.get("carId"));
		// After a successful bind, the app opens the login screen named by
		// MyActivityManager.LOGIN_SCREEN.
		assertEquals(MyActivityManager.LOGIN_SCREEN, Harness.nextStarted().getComponent().getClassName());
	}

	@Test public void noIdNoRequest() {
		Activity a = Robolectric.buildActivity(ActivityBindDevice.class).setup().get();
		Harness.click(a, "绑定");
		// The empty-id check happens before any network call, so the request count stays at 0.
		assertTrue(Harness.idleUntil(() -> "设备ID不能为空！".equals(Harness.toast())));
		assertEquals(0, h.requests("touristsBindObd.do").size());
	}
}
