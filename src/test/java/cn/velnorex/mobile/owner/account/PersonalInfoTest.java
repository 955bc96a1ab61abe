/*
 * Tests the personal info screen. It loads the member's fields, takes an avatar from the album and
 * passes it through the app's own crop screen, then saves. The save uploads the cropped image to
 * upload_avatar.php, posts savememberedit.php, and updates the stored userimage and nickname. A
 * second test shows that the mobile is fixed and that an empty name stops the save.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.text;
import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCropImage;
import cn.velnorex.mobile.owner.activity.ActivityUserPersonSetting;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Personal info, with an avatar picked from the album, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
	@Rule public Harness h = new Harness("server/owner/account/person");

	@Test public void uploadsTheCroppedAvatarAndSavesTheInfo() throws Exception {
		Screens.login("7", "zhang");
		Activity a = Robolectric.buildActivity(ActivityUserPersonSetting.class).setup().get();
		// Waits for the loaded name before checking the other loaded values and editing.
		assertTrue(Harness.idleUntil(() -> "张三".equals(text(a, R.id.person_turename))));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("小张", "男", "13812345678", "12345")));

		// An 80x60 PNG gives the crop screen a real image file to load.
		File photo = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Harness.click(a.findViewById(R.id.person_userimage));
		((AlertDialog) Harness.dialog()).getListView().performItemClick(null, 1, 1);
		Intent album = Harness.nextStarted();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent toCrop = Harness.nextStarted();
		// This screen crops with the app's own ActivityCropImage and passes the picked file's
		// absolute path in "path". The company screen uses the system crop action instead.
		assertEquals(photo.getAbsolutePath(), toCrop.getStringExtra("path"));
		Activity crop = Harness.start(toCrop);
		assertTrue(crop instanceof ActivityCropImage);
		Harness.click(crop, "保存");
		assertTrue(crop.isFinishing());
		// The crop screen's own result code and intent are handed back to the info screen by hand.
		shadowOf(a).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		// The positive button of the sex dialog changes "男" to "女", which is sent as gender "2".
		Harness.click(a.findViewById(R.id.persion_sex));
		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(() -> "女".equals(text(a, R.id.persion_sex))));
		type(a, R.id.persion_passport, "老张");
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(a::isFinishing));
		// The uploaded file name starts with "crop_", the file the crop screen saved.
		assertTrue(h.request("upload_avatar.php").files.get("uploaded").startsWith("crop_"));
		assertEquals("7", h.request("upload_avatar.php").fields.get("userid"));
		Map<String, String> f = h.request("savememberedit.php").fields;
		assertEquals("7|张三|老张|2|12345", f.get("userid") + "|" + f.get("truename") + "|" + f.get("passport") + "|"
				+ f.get("gender") + "|" + f.get("qq"));
		// After saving, userimage holds the address from the upload answer, and nickname holds the
		// new passport value "老张".
		assertEquals("http://img.vehicleapp.example/avatar/7.png", UtilPreference.getStringValue(a, "userimage"));
		assertEquals("老张", UtilPreference.getStringValue(a, "nickname"));
	}

	/** The mobile is the account and cannot change; an empty name stops the save. */
	@Test public void keepsTheMobileAndNeedsAName() {
		Screens.login("7", "zhang");
		Activity a = Robolectric.buildActivity(ActivityUserPersonSetting.class).setup().get();
		assertTrue(Harness.idleUntil(() -> "张三".equals(text(a, R.id.person_turename))));
		// Clicking the mobile only toasts that it cannot change. The expected toast text starts
		// with a space.
		Harness.click(a, "13812345678");
		assertTrue(Harness.idleUntil(() -> " 手机号码为注册帐号,不可更改!".equals(Harness.toast())));
		// An emptied name is refused by toast, and no savememberedit.php request follows.
		type(a, R.id.person_turename, "");
		Harness.click(a, "保存");
		assertTrue(Harness.idleUntil(() -> "姓名不能为空".equals(Harness.toast())));
		Harness.idle(200);
		assertEquals(0, h.requests("savememberedit.php").size());
	}
}
