/*
 * Drives the screens a logged-in user uses to follow their demands, the list by state and the
 * draft editor, each built directly with the extras its caller sends. The list is switched between
 * states by its tab labels, and each switch is checked through the demand_status of the next
 * mydemandList.php request. Prompts are answered with Next.answer, and started screens are read
 * with Next.started.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityMyFromCommit;
import cn.velnorex.mobile.owner.activity.ActivityMyFromCommitDetails;
import cn.velnorex.mobile.owner.activity.ActivityMySaveCommit;
import cn.velnorex.mobile.owner.activity.ActivityMyTaxation;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 32 and 33: my demands by state, and editing a draft. */
@RunWith(RobolectricTestRunner.class)
public class MyDemandsTest {
	@Rule public Harness h = new Harness("server/owner/shop/mydemands");

	@Test public void myDemandsByStateQuotesDetailsAndDelete() {
		// Both tests log in through PublishDemandTest's helper before the screen is built.
		PublishDemandTest.login("1");
		// as the hub's 我的挂单 opens it, the first time with its hint
		ActivityMyFromCommit a = Robolectric.buildActivity(ActivityMyFromCommit.class,
				new Intent().putExtra("fromwhere", 2)).setup().get();
		// The first-time hint comes up as the screen is built and is answered at once; the
		// isfirstmycommit flag then reads true.
		Next.answer(true);
		assertTrue(UtilPreference.getBooleanValue(a, "isfirstmycommit"));
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("需求:机油滤清器")));
		// Opened with fromwhere 2, the list first asks for demand_status 2.
		assertEquals("2", h.request("mydemandList.php").fields.get("demand_status"));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("适用车型:通用", "查看报单", "编辑")));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "查看报单");
		Intent quotes = Next.started();
		assertEquals(ActivityMyTaxation.class.getName(), quotes.getComponent().getClassName());
		// 查看报单 opens the quotes screen with the demand's order_no as a string extra.
		assertEquals("D001", quotes.getStringExtra("order_no"));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "需求:机油滤清器");
		Intent details = Next.started();
		assertEquals(ActivityMyFromCommitDetails.class.getName(), details.getComponent().getClassName());
		// Tapping the demand itself opens its details, with itemid 41 as an int extra.
		assertEquals(41, details.getIntExtra("itemid", 0));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "历史订单");
		// 历史订单 sends demand_status 4 and 待完善 sends 1; each request is awaited before the next tab
		// is tapped.
		assertTrue(Harness.idleUntil(() -> "4".equals(h.request("mydemandList.php").fields.get("demand_status"))));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "待完善");
		assertTrue(Harness.idleUntil(() -> "1".equals(h.request("mydemandList.php").fields.get("demand_status"))));
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_from_listview)) == 2));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "编辑");
		Intent edit = Next.started();
		assertEquals(ActivityMySaveCommit.class.getName(), edit.getComponent().getClassName());
		// 编辑 opens the draft editor with itemid 42, the draft the next steps delete.
		assertEquals(42, edit.getIntExtra("itemid", 0));
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "删除");
		// Deleting needs a confirmation; once confirmed, a success toast shows and the list drops
		// from two rows to one.
		Next.answer(true);
		assertTrue(Harness.idleUntil(() -> "删除成功".equals(Harness.toast())));
		assertEquals("42", h.request("delOrder.php").fields.get("itemid"));
		assertTrue(Harness.idleUntil(() -> Rows.of(a.findViewById(R.id.my_from_listview)) == 1));
	}

	@Test public void editADraftAndSaveIt() {
		PublishDemandTest.login("1");
		ActivityMySaveCommit a = Robolectric.buildActivity(ActivityMySaveCommit.class,
				new Intent().putExtra("itemid", 42)).setup().get();
		// The loaded draft is awaited by its 12小时 label; its type, model, time limit and title are
		// checked next.
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("12小时")));
		assertEquals("42", h.request("demandContent.php").fields.get("itemid"));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("汽车用品", "通用", "不限", "雨刮片")));
		EditText title = (EditText) a.findViewById(R.id.item_mycommit_turename);
		title.setText("无骨雨刮片");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "保存草稿");
		assertTrue(Harness.idleUntil(() -> "保存成功".equals(Harness.toast())));
		// Saving as a draft keeps demand_status 1. The 12小时 shown earlier goes out as totime
		// 43200, which is 12 × 3600. The edited title leads the list field.
		StubRequestCheck.fields(h.request("saveeditDemand.php"), "username=zhang", "order_no=D002",
				"demand_status=1", "typeid=2", "producttypeid=1", "totime=43200", "arrivaldate=不限",
				"list=无骨雨刮片,,2,对,博世,");
		// A successful save sets mysavecommitback to 1 and finishes the editor.
		assertEquals(1, UtilPreference.getIntValue(a, "mysavecommitback"));
		assertTrue(a.isFinishing());
	}
}
