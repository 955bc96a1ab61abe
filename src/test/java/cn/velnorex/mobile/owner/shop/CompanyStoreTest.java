/*
 * Walks a company store screen opened with a store userid, with a username already saved. It
 * checks the store's header data, its car types page, its products page, collecting, navigation
 * and leaving a message. Requests recorded by h are read back field by field. Each screen a tap
 * opens is checked through the next started intent or run with Harness.start.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityCarType;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A company store with its tabs, collecting it and leaving a message. */
@RunWith(RobolectricTestRunner.class)
public class CompanyStoreTest {
	@Rule public Harness h = new Harness("server/owner/shop/store");

	@Test public void storeTabsCollectAndMessage() throws Exception {
		// The saved username is sent with both the company request and the message.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		// as a product row's company name opens it
		ActivityCompanyStore a = Robolectric.buildActivity(ActivityCompanyStore.class,
				new Intent().putExtra("userid", "88")).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("王经理")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("恒通配件", "广州市天河路1号", "0208888****")));
		// The header request carries the store's userid and the saved username.
		assertEquals("88", h.request("company/company.php").fields.get("userid"));
		assertEquals("zhang", h.request("company/company.php").fields.get("username"));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "主营车型");
		Intent types = Harness.nextStarted();
		// The car types screen is started from its intent and must show its own list of makes and
		// models.
		Activity t = Harness.start(types);
		assertTrue(t instanceof ActivityCarType);
		assertTrue(Harness.idleUntil(() -> Harness.texts(t).containsAll(java.util.Arrays.asList("大众", "朗逸", "速腾"))));

		// the products page
		assertTrue(Harness.idleUntilAnswered());
		// The products tab is reached by its view id, not by a label.
		Harness.click(a.findViewById(R.id.company_shop_service));
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("88.0元")));
		assertEquals("88", h.request("company/productList.php").fields.get("userid"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "博世雨刮片");
		Intent product = Harness.nextStarted();
		assertEquals(ActivityNewProductDetails.class.getName(), product.getComponent().getClassName());
		// The product's itemid travels as an int extra, while store ids in these tests travel as
		// strings.
		assertEquals(502, product.getIntExtra("itemid", 0));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "收藏");
		assertTrue(Harness.idleUntil(() -> "收藏成功".equals(Harness.toast())));
		// Collecting sends mid 4, with the store's userid 88 as itemid.
		assertEquals("4", h.request("addcollect.php").fields.get("mid"));
		assertEquals("88", h.request("addcollect.php").fields.get("itemid"));
		// the position the home saved
		UtilPreference.saveString(a, "locationLat", "23.1");
		UtilPreference.saveString(a, "locationLon", "113.3");
		Harness.click(a, "导航");
		// Navigation is read back as the store's address followed by its coordinates.
		assertEquals("广州市天河路1号 23.13,113.33", Harness.navigatedTo());

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "留言");
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("周末营业吗")));
		// Counting the message list loads before posting lets the reload be checked as exactly one
		// more.
		int loads = h.requests("messageList.php").size();
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "给店家留言");
		// The message form is a PopupWindow, taken from the application's shadow as the latest one
		// shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View form = popup.getContentView();
		((EditText) form.findViewById(R.id.item_msg_popup_et)).setText("周六下午来");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(form.findViewById(R.id.item_msg_popup_yes));
		assertTrue(Harness.idleUntil(() -> "提交成功".equals(Harness.toast())));
		assertEquals("周六下午来", h.request("savemessage.php").fields.get("content"));
		assertEquals("zhang", h.request("savemessage.php").fields.get("username"));
		assertEquals("88", h.request("savemessage.php").fields.get("userid"));
		// A successful post closes the form and reloads the message list once.
		assertTrue(!popup.isShowing());
		assertTrue(Harness.idleUntil(() -> h.requests("messageList.php").size() == loads + 1));
	}
}
