/*
 * Tests the user info screen on its own, started with a title extra. It loads the person's info
 * and avatar and rejects a short phone number on the field itself. With a valid number it sends
 * two requests: the multipart save, and a command passing the phone to the device. The class does
 * not extend HomeBase, so none of HomeBase's per-test resets run here.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityUserInfo;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The OBD account's user info, saved with the avatar (multipart) and the phone sent to the device. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	@Rule public Harness h = new Harness("server/owner/car/user-info");

	@Test public void savedWithTheAvatarAndThePhoneGoesToTheDevice() {
		Obd.loggedIn();
		Activity a = Robolectric.buildActivity(ActivityUserInfo.class,
				new Intent().putExtra("title", "用户设置")).setup().get();
		// The load fills in name and gender; the avatar image is fetched separately, from
		// /head/7.png.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("老张")));
		assertTrue(Harness.texts(a).contains("女"));
		assertEquals("u7", h.request("appFCLoadPersonInfo.do").fields.get("userId"));
		ImageView avatar = (ImageView) a.findViewById(R.id.iv_avatar);
		assertTrue(Harness.idleUntil(() -> avatar.getDrawable() != null));
		assertTrue(h.request("/head/7.png") != null);

		((EditText) a.findViewById(R.id.et_user_tel)).setText("1380000");
		Harness.click(a, "保存");
		// A 7-digit number is refused with an error on the field, before any save.
		assertEquals("电话号码格式不对", ((EditText) a.findViewById(R.id.et_user_tel)).getError().toString());
		((EditText) a.findViewById(R.id.et_user_tel)).setText("13900001111");
		Harness.click(a, "保存");
		// The save and the device command are separate requests, so the test waits for both.
		assertTrue(Harness.idleUntil(() -> h.request("appFCChangePersonInfo.do") != null && h.request("appSendCommand.do") != null));
		assertTrue(Harness.idleUntil(() -> Harness.dialog() == null));
		StubServer.Request save = h.request("appFCChangePersonInfo.do");
		assertEquals("POST", save.method);
		assertEquals("张三", save.fields.get("cust_name"));
		// Gender is sent as a code, not as the text shown.
		assertEquals("2", save.fields.get("gender"));
		assertEquals("13900001111", save.fields.get("tele"));
		assertEquals("c7", save.fields.get("custId"));
		// For a file part the stub keeps the uploaded file's name, here the avatar's.
		assertEquals("heiche_avatar.jpg", save.files.get("file"));
		StubServer.Request device = h.request("appSendCommand.do");
		// The command carries the new phone as its parameter and names the device by its number.
		assertEquals("scop", device.fields.get("commandtype"));
		assertEquals("13900001111", device.fields.get("parameter"));
		assertEquals("dev7", device.fields.get("deviceNo"));
	}
}
