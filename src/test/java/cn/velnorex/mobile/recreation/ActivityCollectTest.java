/*
 * Saves a userId, opens the collection screen, and checks that the collection loads and that its
 * request sent that userId.
 */
package cn.velnorex.mobile.recreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.mobile.recreation.activity.ActivityCollect;
import cn.velnorex.mobile.recreation.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityCollectTest {
	@Rule public Harness h = new Harness("server/recreation/collect");

	@Test public void showsTheUsersCollection() {
		// This is the recreation module's own UtilPreference, and the list request has to send
		// back the userId it stores here.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u1");
		Activity a = Robolectric.buildActivity(ActivityCollect.class).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("经典老歌")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("我的收藏", "早间新闻", "每天七点")));
		assertEquals("u1", h.request("getCollectionList.do").fields.get("userId"));
	}
}
