package cn.velnorex.mobile.owner.home;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends HomeBase {
	@Rule public Harness h = new Harness();

	@Test public void explore() throws Exception {
		ActivityHome home = home();
		int[][] steps = { {R.id.tv_bodyguard, R.id.rl_notice, R.id.rl_behavior, R.id.rl_refuel, R.id.rl_navigator},
				{R.id.tv_housekeeper}, {R.id.tv_recreation, R.id.rl_channel, R.id.rl_myself, R.id.rl_yl_setting},
				{R.id.tv_life, R.id.rl_travel, R.id.rl_dating, R.id.rl_store, R.id.rl_target},
				{R.id.tv_service, R.id.rl_decoration, R.id.rl_maintain, R.id.rl_rescue, R.id.rl_regulation}, {R.id.tv_more} };
		for (int[] group : steps) {
			for (int id : group) {
				try {
					tap(home, id);
					System.out.println("[explore] " + home.getResources().getResourceEntryName(id) + " -> " + shown(home));
				} catch (Throwable t) {
					System.out.println("[explore] " + home.getResources().getResourceEntryName(id) + " FAILED " + t);
					t.printStackTrace(System.out);
				}
			}
		}
	}
}
