/*
 * Taps each entry on the self-drive page of the owner home and checks which screen it starts and
 * with what extras; for some entries it also starts the list and checks the request that list
 * sends. The harness serves the home's data and every list's stub data together, since one test
 * can pass through several screens. Entries that open the same screen differ only in their extras,
 * which are what these tests compare.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.velnorex.mobile.carservice.activity.ActivityViewpagerAdware;
import cn.velnorex.mobile.chat.activity.ActivityCampSite;
import cn.velnorex.mobile.chat.activity.ActivityHomeStay;
import cn.velnorex.mobile.chat.activity.ActivityHotelSelf;
import cn.velnorex.mobile.chat.activity.ActivityLineList;
import cn.velnorex.mobile.chat.activity.ActivityScenicSpots;
import cn.velnorex.mobile.chat.activity.ActivitySelfTravel;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The self-drive home's entries (车之宝 → 自驾) to its lists, as a user taps them on the home. */
@RunWith(RobolectricTestRunner.class)
public class SelfDriveHomeTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/home/chat", "server/chat/trips", "server/chat/lines",
			"server/chat/homestays", "server/chat/camps", "server/chat/hotels", "server/chat/scenics",
			"server/owner/home/common");

	/** The home on its self-drive page. */
	private static ActivityHome selfDrive() throws Exception {
		ActivityHome home = home();
		// These two taps, in this order, reach the self-drive page whose entries the entry helper
		// reads.
		tap(home, cn.velnorex.mengcheshang.R.id.tv_life);
		tap(home, cn.velnorex.mengcheshang.R.id.rl_target);
		return home;
	}

	/** Taps the page's entry with this id; the screen it asks for. */
	private static Intent entry(ActivityHome home, int id, Class<? extends Activity> screen) {
		// Looks the id up inside the selfdriving tab's own view, not across the whole home.
		Harness.click(tab(home, "selfdriving").getView().findViewById(id));
		Intent next = Harness.nextStarted();
		// Fails at once if the entry starts another screen; the intent is returned unstarted, so
		// callers can read its extras or start it.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The list the intent starts, once its first row shows. */
	private static Activity list(Intent intent, String firstRow) throws Exception {
		Activity a = Harness.start(intent);
		// A list counts as shown once the text of its first row appears.
		assertTrue(Harness.idleUntil(() -> Harness.view(a, firstRow) != null));
		return a;
	}

	@Test
	public void groupToursByKind() throws Exception {
		ActivityHome home = selfDrive();
		Activity abroad = list(entry(home, R.id.self_driving_icon1, ActivitySelfTravel.class), "川藏线自驾");
		assertTrue(Harness.texts(abroad).contains("境外游"));
		// This entry's list asks for travelType 3 and shows the abroad label.
		assertEquals("3", h.request("travelList.php").fields.get("travelType"));
		// Three entries start the tour list with travelType 2; only their extras are checked, and
		// no list is started.
		assertEquals(2, entry(home, R.id.self_driving_icon2, ActivitySelfTravel.class).getIntExtra("travelType", -1));
		assertEquals(2, entry(home, R.id.self_driving_bottom3, ActivitySelfTravel.class).getIntExtra("travelType", -1));
		assertEquals(2, entry(home, R.id.self_driving_bottom5, ActivitySelfTravel.class).getIntExtra("travelType", -1));
		Activity custom = list(entry(home, R.id.self_driving_bottom4, ActivitySelfTravel.class), "川藏线自驾");
		assertTrue(Harness.texts(custom).contains("专属定制"));
		assertEquals("0", h.request("travelList.php").fields.get("travelType"));
		// The custom entry sends travelType 0 together with type 1, unlike the abroad entry.
		assertEquals("1", h.request("travelList.php").fields.get("type"));
	}

	@Test
	public void routes() throws Exception {
		ActivityHome home = selfDrive();
		list(entry(home, R.id.self_driving_icon3, ActivityLineList.class), "318川藏线");
		// A second entry to the route list; only the started screen is checked.
		entry(home, R.id.self_driving_bottom2, ActivityLineList.class);
	}

	@Test
	public void homeStaysNearTheUser() throws Exception {
		BDLocation fix = new BDLocation();
		fix.setLatitude(25.6);
		fix.setLongitude(100.2);
		// The fix is set before the home is built, so the home-stay list sends it as lat and lon.
		LocationClient.setLocation(fix);
		ActivityHome home = selfDrive();
		list(entry(home, R.id.self_driving_icon5, ActivityHomeStay.class), "湖畔小屋");
		assertEquals("25.6", h.request("dormroomList.php").fields.get("lat"));
		assertEquals("100.2", h.request("dormroomList.php").fields.get("lon"));
	}

	@Test
	public void campSites() throws Exception {
		list(entry(selfDrive(), R.id.self_driving_icon6, ActivityCampSite.class), "东湖房车营地");
	}

	@Test
	public void hotels() throws Exception {
		ActivityHome home = selfDrive();
		list(entry(home, R.id.self_driving_icon7, ActivityHotelSelf.class), "江城自驾酒店");
		entry(home, R.id.self_driving_bottom6, ActivityHotelSelf.class);
	}

	@Test
	public void scenicSpots() throws Exception {
		list(entry(selfDrive(), R.id.self_driving_icon8, ActivityScenicSpots.class), "黄鹤楼");
	}

	@Test
	public void theRouteChooserPage() throws Exception {
		Intent page = entry(selfDrive(), R.id.self_driving_bottom1, ActivityViewpagerAdware.class);
		// The route chooser opens a page screen and passes it the page's address in imgurl.
		assertEquals("http://www.autoportal.example/project/linechoose/list.php", page.getStringExtra("imgurl"));
	}
}
