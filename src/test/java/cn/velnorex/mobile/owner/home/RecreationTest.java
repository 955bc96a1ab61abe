/*
 * Tests the radio pages under the home's recreation tab. The @Before method logs a user in and
 * registers a song with ShadowMediaPlayer; JUnit runs it after HomeBase's newRun. channels() opens
 * the channel list and waits for its types and items. The tests play an item through the player
 * service that HomeBase binds, collect an item, and check that the chosen type reloads on coming
 * back. They also subscribe to and reorder channels, and open the collection and recently-played
 * screens.
 */
package cn.velnorex.mobile.owner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.recreation.activity.ActivityCollect;
import cn.velnorex.mobile.recreation.activity.ActivityRecently;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The radio pages the home shows under 休闲娱乐: channels and playing, collecting, subscriptions, its setting page. */
@RunWith(RobolectricTestRunner.class)
public class RecreationTest extends HomeBase {
	private static final String SONG = "http://media.example/music/a.mp3";

	@Rule public Harness h = new Harness("server/owner/home/recreation", "server/owner/home/common", "server/owner/car/login");

	@Before public void user() {
		Harness.logIn("zhang", "123456");
		// MediaInfo gives the song a 60000 ms duration and no preparation delay, so the shadow
		// player can prepare and play it at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private ActivityHome channels() throws Exception {
		ActivityHome home = home();
		tap(home, R.id.tv_recreation);
		// The wait covers both the type labels and the items of the first type.
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).containsAll(Arrays.asList("新闻", "音乐", "早间新闻", "路况播报"))));
		return home;
	}

	/** The row of the channel item with this name. */
	private static View row(ActivityHome home, String name) {
		// Walks up from the text view to the first ancestor that contains an iv_add view, taken as
		// the item's row; the name must be on screen and inside such a row.
		View v = Harness.view(home, name);
		while (v.findViewById(R.id.iv_add) == null) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test public void aChannelItemPlays() throws Exception {
		ActivityHome home = channels();
		assertEquals("u7", h.request("getPlayOrderList.do").fields.get("userId"));
		// The first load asks for the first type, module 11.
		assertEquals(Arrays.asList("11", "1"), Arrays.asList(h.request("loadEnPlayList.do").fields.get("modules_id"),
				h.request("loadEnPlayList.do").fields.get("modules_type")));
		Harness.click(Harness.view(home, "早间新闻"));
		assertTrue(Harness.idleUntil(() -> player.get().isPlay()));
		// The player plays the item's URL, which is the song registered in user().
		assertEquals(DataSource.toDataSource(SONG), shadowOf(player.get().getmMediaPlayer()).getDataSource());
		assertTrue(Harness.idleUntil(() -> h.request("setRecentlyPlay.do") != null));
		// Playing records the item as recently played, with its module and item id 101.
		assertEquals(Arrays.asList("u7", "11", "101"), Arrays.asList(h.request("setRecentlyPlay.do").fields.get("userId"),
				h.request("setRecentlyPlay.do").fields.get("modulesId"), h.request("setRecentlyPlay.do").fields.get("coId")));
	}

	@Test public void aChannelItemIsCollected() throws Exception {
		ActivityHome home = channels();
		// An item that is already collected shows no add icon.
		assertEquals(View.GONE, row(home, "路况播报").findViewById(R.id.iv_add).getVisibility());
		View add = row(home, "早间新闻").findViewById(R.id.iv_add);
		Harness.click(add);
		assertTrue(Harness.idleUntil(() -> h.request("collectNewsOrMusic.do") != null));
		assertEquals(Arrays.asList("u7", "11", "101"), Arrays.asList(h.request("collectNewsOrMusic.do").fields.get("userId"),
				h.request("collectNewsOrMusic.do").fields.get("modulesId"), h.request("collectNewsOrMusic.do").fields.get("coId")));
		// Once the collect request is answered, the item's add icon is hidden.
		assertTrue(Harness.idleUntil(() -> row(home, "早间新闻").findViewById(R.id.iv_add).getVisibility() == View.GONE));
	}

	/** Back on the channels after subscribing elsewhere, the type the user chose loads again, not the first. */
	@Test public void theChosenTypeLoadsOnComingBack() throws Exception {
		ActivityHome home = channels();
		Harness.click(home, "音乐");
		// Choosing 音乐 loads module 12; this is the second channel load.
		assertTrue(Harness.idleUntil(() -> "12".equals(h.request("loadEnPlayList.do").fields.get("modules_id"))));
		tap(home, R.id.rl_myself);
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).contains("订阅")));
		Harness.click(home, "订阅");
		// Subscribing reloads the subscription list, so it is loaded twice.
		assertTrue(Harness.idleUntil(() -> h.requests("appLoadShowDetailList.do").size() == 2));
		tap(home, R.id.rl_channel);
		// Coming back makes the third channel load, and it keeps module 12 rather than starting
		// again at 11.
		assertTrue(Harness.idleUntil(() -> h.requests("loadEnPlayList.do").size() == 3));
		assertEquals("12", h.request("loadEnPlayList.do").fields.get("modules_id"));
	}

	@Test public void channelsAreSubscribedAndOrdered() throws Exception {
		ActivityHome home = home();
		tap(home, R.id.tv_recreation);
		tap(home, R.id.rl_myself);
		assertTrue(Harness.idleUntil(() -> Harness.texts(home).containsAll(Arrays.asList("交通广播", "实时路况", "订阅"))));
		Harness.click(home, "订阅");
		assertTrue(Harness.idleUntil(() -> h.request("addPlayOrder.do") != null));
		// The subscribe button adds module 13.
		assertEquals("13", h.request("addPlayOrder.do").fields.get("modulesId"));
		assertTrue(Harness.idleUntil(() -> h.requests("appLoadShowDetailList.do").size() == 2));
		Harness.click(home, "排序/删除");
		Harness.click(home, "完成");
		assertTrue(Harness.idleUntil(() -> h.request("setPlayOrder.do") != null));
		// playOrderMap is a JSON object mapping each module id to its position, both as strings:
		// here 11 maps to 1 and 12 to 2.
		JSONObject order = new JSONObject(h.request("setPlayOrder.do").fields.get("playOrderMap"));
		assertEquals("1", order.getString("11"));
		assertEquals("2", order.getString("12"));
		assertEquals("u7", h.request("setPlayOrder.do").fields.get("userId"));
	}

	@Test public void theSettingPageOpensCollectionAndRecentlyPlayed() throws Exception {
		ActivityHome home = home();
		tap(home, R.id.tv_recreation);
		tap(home, R.id.rl_yl_setting);
		// These entries start separate screens, and only the started intents are checked.
		Harness.click(home, "我的收藏");
		assertEquals(ActivityCollect.class.getName(), Harness.nextStarted().getComponent().getClassName());
		Harness.click(home, "最近播放");
		assertEquals(ActivityRecently.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}
}
