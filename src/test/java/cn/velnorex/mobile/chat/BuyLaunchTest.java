/*
 * Fills in the buy request form and checks two paths. A valid request is posted with the saved
 * user id, the screen closes, and a success toast shows. A missing product or a phone number that
 * is not a cell number stops with a toast before any request is sent.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.velnorex.mobile.chat.activity.Activity_BuyList_Launch;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launching a buy request from the buy list's 发起求购 button (no extras). */
@RunWith(RobolectricTestRunner.class)
public class BuyLaunchTest {

	@Rule
	public Harness h = new Harness("server/chat/buy-launch");

	/**
	 * The view is cast to EditText, so the id must name a text field in this activity's layout.
	 */
	private static void type(Activity_BuyList_Launch a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void launchPostsTheRequestAndCloses() {
		// The posted userId comes from this preference, so it is saved before the activity is
		// built.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u42");
		Activity_BuyList_Launch a = Robolectric.buildActivity(Activity_BuyList_Launch.class).setup().get();
		type(a, R.id.et_buy_name, "轮胎");
		type(a, R.id.et_buy_number, "4");
		type(a, R.id.et_buy_phone, "13912345678");
		type(a, R.id.et_buy_address, "武汉");
		Harness.click(a, "提交");
		// The post completes asynchronously, so finishing is waited on before the request and the
		// toast are read.
		assertTrue(Harness.idleUntil(() -> a.isFinishing()));
		StubServer.Request r = h.request("appAddCustPurchaseOrders.do");
		assertEquals("POST", r.method);
		assertEquals("u42", r.fields.get("userId"));
		assertEquals("轮胎", r.fields.get("name"));
		assertEquals("4", r.fields.get("number"));
		assertEquals("13912345678", r.fields.get("phone"));
		assertEquals("求购发布成功！", Harness.toast());
	}

	@Test
	public void aRequestNeedsAProductAndACellPhone() {
		Activity_BuyList_Launch a = Robolectric.buildActivity(Activity_BuyList_Launch.class).setup().get();
		type(a, R.id.et_buy_phone, "13912345678");
		Harness.click(a, "提交");
		// The fixed idle gives the validation toast time to show; since no request should follow,
		// there is nothing else to wait on.
		Harness.idle(100);
		assertEquals("请输入求购的商品", Harness.toast());
		type(a, R.id.et_buy_name, "轮胎");
		// A landline number with a dash fails the cell phone check even though the product is now
		// filled in.
		type(a, R.id.et_buy_phone, "027-1234567");
		Harness.click(a, "提交");
		Harness.idle(100);
		assertEquals("手机号码不正确", Harness.toast());
		// null here means neither attempt posted anything.
		assertNull(h.request("appAddCustPurchaseOrders.do"));
		assertFalse(a.isFinishing());
	}
}
