/*
 * Covers the trips that user u1 owns on ActivityMyTravel and the joinable list on ActivityTravel,
 * against the my-trips stub set. setUp stores the user id and initialises the shared image loader
 * singleton if it is not initialised yet, before any screen loads pictures. The tests approve a
 * waiting joiner in the joiners dialog, change a trip's state through a list dialog, and join a
 * trip after confirming. clickInDialog and find search a dialog's visible view tree depth first
 * for an exact text.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.activity.ActivityMyTravel;
import cn.velnorex.mobile.chat.activity.ActivityTravel;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My trips, their joiners and state; trips to join. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {
	@Rule public Harness h = new Harness("server/chat/my-trips");

	@Before
	public void setUp() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u1");
		// the app's own start does not set up the image loader yet (see the branch report)
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
	}

	/** The shown view with this text in the dialog, clicked. */
	static void clickInDialog(Dialog d, String text) {
		// Searching from the decor view covers the dialog's title, content and buttons.
		View v = find(d.getWindow().getDecorView(), text);
		if (v == null) {
			// Lists the shown texts so that a missing label is easy to diagnose.
			throw new AssertionError("no \"" + text + "\" in " + Harness.texts(d.getWindow().getDecorView()));
		}
		Harness.click(v);
	}

	private static View find(View v, String text) {
		// A hidden view is skipped together with its whole subtree, so a label in a hidden row
		// never matches.
		if (!v.isShown()) {
			return null;
		}
		// Matches the full text exactly; a Button matches as well, since it is a TextView.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children are searched in order, so the first match in depth-first order is returned.
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void approvesAJoinerOfMyTrip() {
		Activity a = Robolectric.buildActivity(ActivityMyTravel.class, new Intent()).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("川藏线")));
		// The row's joiner-count label opens the joiners dialog, which requests clickJoiner.do for
		// trip d1.
		Harness.click(a, "报名人数:2");
		assertTrue(Harness.idleUntil(() -> Harness.dialog() != null));
		Dialog joiners = Harness.dialog();
		assertEquals("d1", h.request("clickJoiner.do").fields.get("drivingId"));
		assertTrue(Harness.texts(joiners.getWindow().getDecorView()).contains("阿星"));
		// only the waiting joiner can be approved
		assertEquals(1, Harness.texts(joiners.getWindow().getDecorView()).stream().filter("同意"::equals).count());
		clickInDialog(joiners, "同意");
		assertTrue(Harness.idleUntil(() -> "审批成功".equals(Harness.toast())));
		// Approval sends the waiting joiner's id, j1.
		assertEquals("j1", h.request("approveJoiner.do").fields.get("joinId"));
		// After approval the dialog refreshes and no 同意 button remains.
		assertTrue(Harness.idleUntil(() -> !Harness.texts(joiners.getWindow().getDecorView()).contains("同意")));
	}

	@Test
	public void changesTheStateOfMyTrip() {
		Activity a = Robolectric.buildActivity(ActivityMyTravel.class, new Intent()).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("川藏线")));
		Harness.click(a, "报名中");
		ListView states = ((AlertDialog) Harness.dialog()).getListView();
		// Picks the second state in the list, at position 1; the request below shows it as 进行中.
		states.performItemClick(states.getChildAt(1), 1, 1);
		// A successful edit produces a second wacthActivity.do request; the first one came from
		// the screen's start.
		assertTrue(Harness.idleUntil(() -> h.requests("wacthActivity.do").size() == 2));
		assertEquals("d1", h.request("editStatus.do").fields.get("drivingId"));
		assertEquals("进行中", h.request("editStatus.do").fields.get("status"));
		assertEquals("修改成功", Harness.toast());
	}

	@Test
	public void joinsATrip() {
		// as the travel page's opentraveldiylist() starts it
		Intent intent = new Intent().putExtra("pageTitle", "自助游").putExtra("travelType", "1");
		// travelType is a string extra here, unlike the int extra used by ActivitySelfTravel.
		Activity a = Robolectric.buildActivity(ActivityTravel.class, intent).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("稻城亚丁")));
		assertEquals("1", h.request("travelList.do").fields.get("travelType"));
		Harness.click(a, "稻城亚丁");
		((AlertDialog) Harness.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for the success toast after the join dialog is confirmed.
		assertTrue(Harness.idleUntil(() -> "报名成功".equals(Harness.toast())));
		assertEquals("d7", h.request("joinActivity.do").fields.get("drivingId"));
		// The join carries the user id saved in setUp.
		assertEquals("u1", h.request("joinActivity.do").fields.get("userId"));
	}
}
