/*
 * Checks the home's bottom bar and sub menus by tapping views through the HomeBase helpers and
 * reading back the page name that shown() reports. Within each test the arrays are parallel. The
 * same index names a tab, the page it shows and the sub menu that must be the only one visible, so
 * all three must change together. The last test turns the car-life tab off by preference before
 * the home is built.
 */
package cn.velnorex.mobile.owner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivitySettings;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's six bottom tabs and the entries of their sub menus, each showing its page. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends HomeBase {
	/**
	 * Only the common stub set is served here.
	 */
	@Rule public Harness h = new Harness("server/owner/home/common");

	@Test public void eachBottomTabShowsItsPageAndItsSubMenu() throws Exception {
		ActivityHome home = home();
		// 车生活 shows by default; the last test hides it.
		assertTrue(Harness.texts(home).contains("车生活"));
		int[] tabs = { R.id.tv_bodyguard, R.id.tv_housekeeper, R.id.tv_recreation, R.id.tv_life, R.id.tv_service, R.id.tv_more };
		String[] pages = { "bodyGuard", "commitorder", "channel", "travel", "producthome", "more" };
		int[] menus = { R.id.rl_guard, R.id.ll_house_keeper, R.id.ll_recreation, R.id.ll_life, R.id.ll_service, R.id.ll_more };
		int orange = home.getResources().getColor(R.color.orange);
		// Walking backwards starts with the more tab, not the default bodyGuard one, so the first
		// check proves a real switch; the loop ends back on bodyGuard.
		for (int i = tabs.length - 1; i >= 0; i--) {
			tap(home, tabs[i]);
			assertEquals(pages[i], shown(home));
			for (int j = 0; j < menus.length; j++) {
				// After each tap, exactly one sub menu is visible and exactly one tab label is
				// orange, both at the tapped index.
				assertEquals(i == j, home.findViewById(menus[j]).getVisibility() == View.VISIBLE);
				assertEquals(i == j, ((TextView) bar(home, tabs[j])).getCurrentTextColor() == orange);
			}
		}
	}

	@Test public void eachSubMenuEntryShowsItsPage() throws Exception {
		ActivityHome home = home();
		// Each row starts with the tab that opens the group, tapped first, then the entries of its
		// sub menu.
		int[][] entries = { { R.id.tv_bodyguard, R.id.rl_notice, R.id.rl_behavior, R.id.rl_refuel, R.id.rl_navigator },
				{ R.id.tv_recreation, R.id.rl_myself, R.id.rl_yl_setting, R.id.rl_channel },
				{ R.id.tv_life, R.id.rl_dating, R.id.rl_store, R.id.rl_target, R.id.rl_travel },
				{ R.id.tv_service, R.id.rl_maintain, R.id.rl_regulation, R.id.rl_decoration, R.id.rl_rescue } };
		// Some entries show a page already seen in their group: rl_channel gives channel again,
		// rl_decoration gives producthome, and rl_rescue gives servicehome, the same page as
		// rl_maintain.
		String[][] pages = { { "bodyGuard", "notice", "behavior", "refuel", "navigator" },
				{ "channel", "myself", "setting", "channel" },
				{ "travel", "dating", "store", "selfdriving", "travel" },
				{ "producthome", "servicehome", "regulation", "producthome", "servicehome" } };
		for (int g = 0; g < entries.length; g++) {
			for (int e = 0; e < entries[g].length; e++) {
				tap(home, entries[g][e]);
				assertEquals(pages[g][e], shown(home));
			}
		}
		// Back from the more tab returns to bodyGuard, and the guard menu is visible again.
		tap(home, R.id.tv_more);
		tap(home, R.id.btn_back);
		assertEquals("bodyGuard", shown(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_guard).getVisibility());
		// The settings button starts ActivitySettings instead of switching a page.
		tap(home, R.id.btn_setting);
		assertEquals(ActivitySettings.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}

	@Test public void carLifeTabHidesWhenSwitchedOff() throws Exception {
		// The switch is saved before the home is built, so the home already sees it when it
		// starts.
		UtilPreference.saveBoolean(app, "stateCarLifeEnable", false);
		ActivityHome home = home();
		// TableLayout counts columns from zero, so index 4 is the fifth column.
		assertTrue(((TableLayout) home.findViewById(R.id.table1)).isColumnCollapsed(4));
		assertFalse(Harness.texts(home).contains("车生活"));
	}
}
