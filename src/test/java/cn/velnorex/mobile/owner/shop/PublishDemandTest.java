/*
 * Logs in through saved preferences and drives the demand hub. The first test publishes a demand
 * end to end: the hub's publish button, the choice of type, the form and its refusals, then the
 * saveDemand and upload requests and the screen that follows. The second test shows that an
 * account without company info is sent to settings instead. The perfected preference separates the
 * two paths, and QuoteTest also uses login.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyCommitDemand;
import cn.velnorex.mobile.owner.activity.ActivityMyFrom;
import cn.velnorex.mobile.owner.activity.ActivityMyFromChoose;
import cn.velnorex.mobile.owner.activity.ActivityMyFromCommit;
import cn.velnorex.mobile.owner.activity.ActivityUserSetting;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 30 and 31: the demands hub and publishing a demand. */
@RunWith(RobolectricTestRunner.class)
public class PublishDemandTest {
	@Rule public Harness h = new Harness("server/owner/shop/demand");

	/**
	 * Saves the preferences that the screens read for the logged-in user; perfected is a parameter
	 * because it decides whether publishing is allowed.
	 */
	static void login(String perfected) {
		Context c = RuntimeEnvironment.getApplication();
		UtilPreference.saveString(c, "userid", "7");
		UtilPreference.saveString(c, "username", "zhang");
		UtilPreference.saveString(c, "perfected", perfected);
		UtilPreference.saveString(c, "groupid", "7");
		UtilPreference.saveString(c, "validity", "1");
	}

	@Test public void publishFromTheHub() throws Exception {
		login("1");
		ActivityMyFrom hub = Robolectric.buildActivity(ActivityMyFrom.class).setup().get();
		// The hub has loaded once the count "3" shows, and the countOrderNum request must have
		// sent the username.
		assertTrue(Harness.idleUntil(() -> Harness.texts(hub).contains("3")));
		assertEquals("zhang", h.request("countOrderNum.php").fields.get("username"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(hub, "发布挂单");
		Next.answer(true);
		Intent choose = Next.started();
		assertEquals(ActivityMyFromChoose.class.getName(), choose.getComponent().getClassName());
		Activity c = Harness.start(choose);
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(c, "汽车用品");
		Intent form = Next.started();
		// Choosing 汽车用品 passes typeid "2", which saveDemand carries later.
		assertEquals("2", form.getStringExtra("typeid"));
		ActivityMyCommitDemand a = (ActivityMyCommitDemand) Harness.start(form);

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.mycommot_release));
		// Each refusal is checked through its toast, in the order the form applies them here: the
		// source first, then the demand list.
		assertTrue(Harness.idleUntil(() -> "来源不能为空".equals(Harness.toast())));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.mycommot_producttypeid));
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("通用");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.mycommot_totime));
		assertTrue(Harness.idleUntilAnswered());
		// 6小时 is sent as totime 21600, which is 6 × 3600 seconds.
		Popups.click("6小时");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.mycommot_et_number));
		assertTrue(Harness.idleUntilAnswered());
		Popups.click("不限");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.mycommot_release));
		assertTrue(Harness.idleUntil(() -> "需求不能为空".equals(Harness.toast())));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "+ 添加需求");
		((EditText) a.findViewById(R.id.mycommot_msg_turename)).setText("机油滤清器");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "完成");
		// A demand row with only a name is refused because its unit is missing; number, unit and
		// brand are then filled in, and the row is accepted.
		assertTrue(Harness.idleUntil(() -> "计量单位不能为空".equals(Harness.toast())));
		((EditText) a.findViewById(R.id.mycommot_msg_unit)).setText("个");
		((EditText) a.findViewById(R.id.mycommot_msg_number)).setText("4");
		((EditText) a.findViewById(R.id.mycommot_msg_brand)).setText("曼牌");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "完成");
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("机油滤清器")));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.mycommot_release));
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> h.request("saveDemand.php") != null));
		// The list field joins the row's values with commas in this order: name, an empty field,
		// number, unit, brand and a trailing empty field. So 4 comes before 个 even though it was
		// typed after.
		StubRequestCheck.fields(h.request("saveDemand.php"), "username=zhang", "typeid=2", "demand_status=2",
				"producttypeid=1", "totime=21600", "arrivaldate=不限", "list=机油滤清器,,4,个,曼牌,");
		assertTrue(Harness.idleUntil(() -> h.request("upload_thumb.php") != null));
		// The thumb upload is awaited after saveDemand and must carry order number D20160501.
		assertEquals("D20160501", h.request("upload_thumb.php").fields.get("order_no"));
		Intent mine = Next.started();
		assertEquals(ActivityMyFromCommit.class.getName(), mine.getComponent().getClassName());
		// After publishing, the user's demand list opens with fromwhere 2 and the form finishes.
		assertEquals(2, mine.getIntExtra("fromwhere", 0));
		assertTrue(a.isFinishing());
	}

	@Test public void companyInfoComesFirst() {
		// With perfected "0" the hub toasts that company info is missing, opens
		// ActivityUserSetting and shows no confirmation dialog, unlike the first test, where
		// Next.answer finds one.
		login("0");
		ActivityMyFrom hub = Robolectric.buildActivity(ActivityMyFrom.class).setup().get();
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(hub, "发布挂单");
		assertTrue(Harness.idleUntil(() -> "您还为完善企业信息,完善后方可挂单!".equals(Harness.toast())));
		assertEquals(ActivityUserSetting.class.getName(), Harness.nextStarted().getComponent().getClassName());
		assertNull(Harness.dialog());
	}
}
