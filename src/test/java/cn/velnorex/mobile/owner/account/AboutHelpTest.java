/*
 * Covers the owner app's about, help and feedback screens, against the stub data under
 * server/owner/account/help. About us compares version 1.0 with the server's 1.1 and offers the
 * update. It opens the company pages by itemid, help from a local asset, and feedback. The help
 * page offers the update on opening and calls the hotline. Feedback is only sent with both message
 * and contact, together with the stored user id.
 */
package cn.velnorex.mobile.owner.account;

import static cn.velnorex.mobile.owner.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityAboutMyCompany;
import cn.velnorex.mobile.owner.activity.ActivityAboutUs;
import cn.velnorex.mobile.owner.activity.ActivityComment;
import cn.velnorex.mobile.owner.activity.ActivityHelpDoc;
import cn.velnorex.mobile.owner.activity.ActivitySettingHelp;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us, the company pages, help, the version check and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {
	@Rule public Harness h = new Harness("server/owner/account/help");

	/**
	 * Returns "" when no dialog is up, so a wait on contains keeps polling until a dialog appears.
	 */
	private static String dialogText() {
		return Harness.dialog() == null ? "" : Harness.texts(Harness.dialog().getWindow().getDecorView()).toString();
	}

	@Test public void aboutUsShowsTheVersionsAndOpensItsPages() throws Exception {
		Activity a = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
		// The current version 1.0 shows at once, while 最新版本1.1 only appears after the server's
		// reply, hence the wait.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("最新版本1.1")));
		assertTrue(Harness.texts(a).contains("1.0"));

		Harness.click(a, "检查更新");
		// 检查更新 compares 1.0 with 1.1 and offers the download; the dialog is dismissed so the next
		// clicks reach the screen.
		assertTrue(Harness.idleUntil(() -> dialogText().contains("发现新版本1.1，是否下载更新？")));
		Harness.dialog().dismiss();

		Harness.click(a, "公司介绍");
		// The company page is a shared activity told which page to load by its itemid extra: 1
		// here, 3 for 联系我们.
		Intent company = Harness.nextStarted();
		assertEquals("1", company.getStringExtra("itemid"));
		Activity c = Harness.start(company);
		assertTrue(Harness.texts(c).contains("公司介绍"));
		// The page's WebView is found through an id of com.baidu.navisdk.R. Its HTML arrives from
		// about.php and is loaded with loadDataWithBaseURL, so the test waits for that call.
		WebView page = c.findViewById(com.baidu.navisdk.R.id.bnav_rg_turn_info_panel);
		assertTrue(Harness.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
		assertEquals("<p>公司成立于2010年。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
		assertEquals("1", h.request("about.php").fields.get("itemid"));

		Harness.click(a, "联系我们");
		assertEquals("3", Harness.nextStarted().getStringExtra("itemid"));
		Harness.click(a, "意见反馈");
		// Feedback is only checked to start ActivityComment; its sending is covered by its own
		// test.
		assertEquals(ActivityComment.class.getName(), Harness.nextStarted().getComponent().getClassName());
		Harness.click(a, "帮助文档");
		Activity doc = Harness.start(Harness.nextStarted());
		assertTrue(doc instanceof ActivityHelpDoc && Harness.texts(doc).contains("帮助文档"));
		WebView docPage = doc.findViewById(com.baidu.navisdk.R.id.nsdk_ptr_gridview);
		// The help document is not fetched: it is loaded from the app's bundled assets.
		assertEquals("file:///android_asset/help_doc.html", shadowOf(docPage).getLastLoadedUrl());
	}

	/** The help and service page (opened from the user centre) offers the newer version and the hotline. */
	@Test public void helpChecksTheVersionAndCalls() {
		// The title is passed as an extra, and the page shows it as its heading.
		Activity a = Robolectric.buildActivity(ActivitySettingHelp.class,
				new Intent().putExtra("title", "帮助与客服")).setup().get();
		assertTrue(Harness.texts(a).contains("帮助与客服"));
		// This page checks the version on opening, without a click, and offers the download in a
		// dialog of its own wording.
		assertTrue(Harness.idleUntil(() -> dialogText().contains("发现新版本，点击确定下载新版本，点击取消关闭对话框。")));
		Harness.dialog().dismiss();
		assertTrue(Harness.texts(a).contains("点击更新"));
		Harness.click(a, "点击更新");
		assertTrue(Harness.idleUntil(() -> dialogText().contains("发现新版本1.1，是否下载更新？")));
		Harness.dialog().dismiss();

		// The hotline number is the clickable text, and the click places a call to it: ACTION_CALL
		// with a tel: URI.
		Harness.click(a, "4000-000-000");
		Intent call = Harness.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-000-000", call.getDataString());
	}

	@Test public void feedbackIsSentWithTheContact() {
		// The user id is saved before the screen is built, because feedback is sent with the id
		// from preferences.
		UtilPreference.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "userId", "u7");
		Activity a = Robolectric.buildActivity(ActivityComment.class).setup().get();
		type(a, R.id.et_comment, "希望增加夜间模式");
		Harness.click(a, "提交");
		// A message without a contact is refused by toast, and nothing reaches appFeedBack.do.
		assertTrue(Harness.idleUntil(() -> "建议反馈、联系方式不能为空".equals(Harness.toast())));
		assertNull(h.request("appFeedBack.do"));
		type(a, R.id.et_contact, "13812345678");
		Harness.click(a, "提交");
		assertTrue(Harness.idleUntil(() -> "感谢您的反馈".equals(Harness.toast())));
		Map<String, String> f = h.request("appFeedBack.do").fields;
		// The three fields are joined with | so one assertion shows them all at once when any
		// differs.
		assertEquals("u7|希望增加夜间模式|13812345678", f.get("userId") + "|" + f.get("message") + "|" + f.get("phone_email"));
	}
}
