/*
 * Saves a userId, opens the recently played screen, and checks that its entries load and that the
 * request for them carried that userId.
 */
package cn.velnorex.mobile.recreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.mobile.recreation.activity.ActivityRecently;
import cn.velnorex.mobile.recreation.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecentlyTest {
	@Rule public Harness h = new Harness("server/recreation/recently");

	@Test public void showsTheRecentlyPlayed() {
		// The userId is saved before the activity is built, because the request it makes must
		// carry it.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u1");
		Activity a = Robolectric.buildActivity(ActivityRecently.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("路况播报")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("最近播放", "午间路况")));
		assertEquals("u1", h.request("getRecentlyPlayList.do").fields.get("userId"));
	}
}
