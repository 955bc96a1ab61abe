/*
 * Tests the company settings screen, which loads the company and the top-level categories, fills
 * the city and the type from cascading pickers, and takes a photo through an album pick followed
 * by a system crop. Submitting posts savecompanyedit.php. The cropped file then goes to
 * upload_thumb.php, and the "perfected" preference becomes "1". A second test shows that an empty
 * company name or a two-digit year stops the save.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.pickLevels;
import static cn.velnorex.mobile.owner.account.Screens.text;
import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityUserSetting;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company info, with the city and type pickers and the company photo. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {
	@Rule public Harness h = new Harness("server/owner/account/company");

	/**
	 * The null check keeps text() from running before the company field exists. The loaded name
	 * "顺达汽配" shows the company request was answered.
	 */
	private ActivityUserSetting open() {
		Screens.login("7", "zhang");
		ActivityUserSetting a = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();
		assertTrue(Harness.idleUntil(() -> a.findViewById(R.id.user_setting_company) != null
				&& "顺达汽配".equals(text(a, R.id.user_setting_company))));
		return a;
	}

	@Test public void savesTheCompanyWithPickedCityTypeAndPhoto() throws Exception {
		ActivityUserSetting a = open();
		assertTrue(Harness.idleUntil(() -> h.request("catidList.php") != null));
		// Opening the screen also asks for categories with parentid 0, the top level.
		assertEquals("0", h.request("catidList.php").fields.get("parentid"));

		Screens.openPicker(a.findViewById(R.id.user_setting_city), Screens.REGION[0]);
		pickLevels(Screens.REGION, 0, 1, 2);
		assertEquals("广东省深圳市南山区", text(a, R.id.user_setting_city));
		// The city level of the picker was filled by a cityList.php request with parentid 20.
		assertEquals("20", h.request("cityList.php").fields.get("parentid"));

		// The type picker is opened from its label and walked down three lists. item_type_top_et3
		// then adds the chosen path, which shows as the single entry "汽车配件-发动机-火花塞".
		Screens.openPicker(Harness.view(a, "添加企业类型(可多选)"), R.id.item_type_listview1);
		View type = pickLevels(new int[] {R.id.item_type_listview1, R.id.item_type_listview2,
				R.id.item_type_listview3}, 0, 1, 2);
		Harness.click(type.findViewById(R.id.item_type_top_et3));
		assertTrue(Harness.idleUntil(() -> Harness.view(a, "汽车配件-发动机-火花塞") != null));

		// A real 6x4 PNG is written, so the Uri handed back from the album points to a decodable
		// image.
		File photo = File.createTempFile("company", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Harness.click(a.findViewById(R.id.user_setting_img));
		((AlertDialog) Harness.dialog()).getListView().performItemClick(null, 1, 1);
		Intent album = Harness.nextStarted();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album result is delivered by hand. The screen answers with a system crop intent on
		// the same Uri.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = Harness.nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		// The crop writes to a file of its own, not over the picked photo.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The crop is played by copying the photo into the crop's EXTRA_OUTPUT file before
		// returning RESULT_OK. The delete control showing proves the screen took the cropped
		// image.
		Files.copy(photo.toPath(), cropped.toPath());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(a.findViewById(R.id.user_setting_delete_rl).isShown());

		Harness.click(a, "提交");
		assertTrue(Harness.idleUntil(a::isFinishing));
		Map<String, String> f = h.request("savecompanyedit.php").fields;
		assertEquals("POST", h.request("savecompanyedit.php").method);
		// Submitting is a POST. The catid list is wrapped in commas, ",5,3,", and the picked city
		// goes out as areaid 21.
		assertEquals("7|顺达汽配|,5,3,|21|2010|张三|0755-1234567", f.get("userid") + "|" + f.get("company") + "|"
				+ f.get("catid") + "|" + f.get("areaid") + "|" + f.get("regyear") + "|" + f.get("truename") + "|"
				+ f.get("telephone"));
		// The upload is checked separately because it arrives after the save. It names the cropped
		// file, not the picked one.
		assertTrue(Harness.idleUntil(() -> h.request("upload_thumb.php") != null));
		assertEquals(cropped.getName(), h.request("upload_thumb.php").files.get("uploaded"));
		assertEquals("1", UtilPreference.getStringValue(a, "perfected"));
	}

	/** An empty required field or a year not of four digits stops the save. */
	@Test public void refusesAnEmptyNameOrAShortYear() {
		// The empty company is refused first with its own toast. After the name is restored, the
		// two-digit year "98" is refused as not four digits. Idling 200 ms lets a stray save show
		// up before asserting that none was sent.
		ActivityUserSetting a = open();
		type(a, R.id.user_setting_company, "");
		Harness.click(a, "提交");
		assertTrue(Harness.idleUntil(() -> "公司名称不能为空".equals(Harness.toast())));
		type(a, R.id.user_setting_company, "顺达汽配");
		type(a, R.id.user_setting_et_time, "98");
		Harness.click(a, "提交");
		assertTrue(Harness.idleUntil(() -> "企业成立时间必须为四位整数".equals(Harness.toast())));
		Harness.idle(200);
		assertNull(h.request("savecompanyedit.php"));
	}
}
