/*
 * Opens a demand's details the way the demand hall does, with an int itemid, and checks what a
 * logged-in user sees and may do there. The first test quotes on the demand, then replays the
 * lifecycle of the details activity through its controller and checks that the button shows the
 * quote. The second test changes username and groupid in preferences between two separate details
 * screens, and checks when the company name shows in full and when quoting is refused.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyFromCommitDetails;
import cn.velnorex.mobile.owner.activity.ActivityMyTaxationPuotedPrice;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A demand's details and quoting on it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {
	@Rule public Harness h = new Harness("server/owner/shop/quote");

	@Test public void detailsMaskedThenQuoteAndShowQuoted() throws Exception {
		PublishDemandTest.login("1");
		// as the demand hall opens a row
		ActivityController<ActivityMyFromCommitDetails> c = Robolectric.buildActivity(
				ActivityMyFromCommitDetails.class, new Intent().putExtra("itemid", 41)).setup();
		ActivityMyFromCommitDetails a = c.get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("机油滤清器")));
		// The int extra 41 goes out as the form field "41", and the contact fields show masked, as
		// "****修理厂" and "****5678".
		assertEquals("41", h.request("demandContent.php").fields.get("itemid"));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("D001", "汽车配件", "****修理厂", "****5678", "我要报价")));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "我要报价");
		Next.answer(true);
		Intent quote = Next.started();
		assertEquals(ActivityMyTaxationPuotedPrice.class.getName(), quote.getComponent().getClassName());
		assertEquals(41, quote.getIntExtra("itemid", 0));
		Activity q = Harness.start(quote);
		// The price field exists only once the quote screen has built its rows, so the test waits
		// for it before typing.
		assertTrue(Harness.idleUntil(() -> q.findViewById(R.id.quote_line_price) != null));
		((EditText) q.findViewById(R.id.quote_line_price)).setText("35");
		((EditText) q.findViewById(R.id.quote_line_brand)).setText("曼牌");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(q, "提交报价");
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> "报价成功".equals(Harness.toast())));
		// The quote list repeats the demand row 机油滤清器,,4,个,曼牌, and then adds an empty field and
		// the price 35.
		StubRequestCheck.fields(h.request("saveApply.php"), "order_no=D001", "apply_status=2",
				"list=机油滤清器,,4,个,曼牌,,35,");
		assertTrue(q.isFinishing());

		// Pausing and then resuming stands for a return to the details screen after the quote
		// screen finishes; the button must then read 我已报价 and be disabled.
		c.pause().stop().restart().start().resume();
		TextView button = (TextView) a.findViewById(R.id.mycommot_detalis_commit_et);
		assertEquals("我已报价", button.getText().toString());
		assertFalse(button.isEnabled());
	}

	@Test public void noQuoteOnOwnDemandOrWithoutVip() {
		PublishDemandTest.login("1");
		UtilPreference.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "username", "li");
		ActivityMyFromCommitDetails a = Robolectric.buildActivity(ActivityMyFromCommitDetails.class,
				new Intent().putExtra("itemid", 41)).setup().get();
		// As li, the page shows the status 挂单中 and the repair shop's full name, not a masked one.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("挂单中")));
		assertTrue(Harness.texts(a).contains("顺达汽车修理厂"));

		UtilPreference.saveString(a, "username", "zhang");
		// With groupid 5 instead of the 7 that login sets, the quote button shows, but a click is
		// refused with the VIP toast and opens ActivityApplyVip.
		UtilPreference.saveString(a, "groupid", "5");
		ActivityMyFromCommitDetails b = Robolectric.buildActivity(ActivityMyFromCommitDetails.class,
				new Intent().putExtra("itemid", 41)).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(b).contains("我要报价")));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(b, "我要报价");
		assertTrue(Harness.idleUntil(() -> "对不起！您没有权限报价，请申请成为VIP商家获取更多权限".equals(Harness.toast())));
		assertEquals("cn.velnorex.mobile.owner.activity.ActivityApplyVip", Next.started().getComponent().getClassName());
	}
}
