/*
 * Walks the store pages inside the home activity, using HomeBase's home() and tap() to reach them
 * through the life tab and the store entry, with stub answers from the chat and common home sets.
 * One test opens a new car on sale and checks both the intent it starts and the texts of the
 * detail screen. The other checks that the buy-request button starts the launch screen, which
 * shows a submit button.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.chat.activity.ActivityNewDetail;
import cn.velnorex.mobile.chat.activity.Activity_BuyList_Launch;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's pages (车之宝 → 车型) as a user taps them on the home. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/home/chat", "server/owner/home/common");

	/**
	 * Both taps happen in order on the same home activity; the store is shown inside it, so the
	 * home itself is returned.
	 */
	private static ActivityHome store() throws Exception {
		ActivityHome home = home();
		tap(home, cn.velnorex.mengcheshang.R.id.tv_life);
		tap(home, cn.velnorex.mengcheshang.R.id.rl_store);
		return home;
	}

	@Test
	public void aNewCarOnSaleOpensItsDetail() throws Exception {
		ActivityHome home = store();
		Harness.click(home, "新车");
		assertTrue(Harness.idleUntil(() -> Harness.view(home, "途观 2026款 上市") != null));
		Harness.click(home, "途观 2026款 上市");
		Intent next = Harness.nextStarted();
		assertEquals(ActivityNewDetail.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing new_type extra fail instead of passing as 0.
		assertEquals(1, next.getIntExtra("new_type", -1));
		// Harness.start runs the captured intent as an activity so its loaded texts can be read.
		Activity detail = Harness.start(next);
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("途观 2026款 上市", "大众", "途观", "2026款", "白")));
	}

	@Test
	public void theBuyListLaunchesABuyRequest() throws Exception {
		ActivityHome home = store();
		Harness.click(home, "发起求购");
		Intent next = Harness.nextStarted();
		assertEquals(Activity_BuyList_Launch.class.getName(), next.getComponent().getClassName());
		assertTrue(Harness.texts(Harness.start(next)).contains("提交"));
	}
}
