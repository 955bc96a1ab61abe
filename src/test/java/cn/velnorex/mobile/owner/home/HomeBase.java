package cn.velnorex.mobile.owner.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.chat.fragment.FragmentTravel;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityWelcome;
import cn.velnorex.mobile.recreation.service.MusicPlayService;
import cn.velnorex.mobile.recreation.service.MusicPlayServiceProxy;
import cn.velnorex.mobile.recreation.task.ChannelVoiceManager;
import cn.velnorex.testing.Harness;

import com.baidu.location.LocationClient;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The home as a user reaches it: the launcher's welcome screen, then the home it opens. The player
 * service the home binds gets its binder, as on a device; the app's singletons start empty, as in a
 * new run.
 */
public abstract class HomeBase {

	/** The travel page the app starts with (a shop list screen may have opened another). */
	private static final String TRAVEL_PAGE = "http://www.travelapp.example/jq/carlife-travel.html?username=";

	protected final Application app = RuntimeEnvironment.getApplication();
	protected ServiceController<MusicPlayService> player;
	private ServiceController<MessageService> messages;

	/**
	 * Each test starts from a new run. The singletons are emptied first, so none keeps state from
	 * an earlier test.
	 */
	@Before public void newRun() throws Exception {
		reset(MusicPlayServiceProxy.class);
		reset(ChannelVoiceManager.class);
		reset(EMChatManager.class);
		reset(EMContactManager.class);
		reset(EMGroupManager.class);
		// There is no location fix unless a test sets one.
		LocationClient.setLocation(null);
		// The instance is cleared before the start page is set, so a page another test opened
		// doesn't carry over.
		FragmentTravel.instance = null;
		FragmentTravel.openIndexHtml(TRAVEL_PAGE);
		// A player called in the wrong state reports an error as it would on a device, instead of
		// passing silently.
		ShadowMediaPlayer.setCreateListener((mp, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// The player service is created here and its binder is registered, so a bind from the home
		// connects to this same service.
		player = Robolectric.buildService(MusicPlayService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class),
				player.get().onBind(new Intent()));
	}

	/**
	 * The run settles before the player is destroyed, and the location is cleared again for the
	 * next test.
	 */
	@After public void endRun() {
		Harness.settle();
		player.destroy();
		LocationClient.setLocation(null);
	}

	/**
	 * The class must declare a static field named exactly "instance", or this throws.
	 * setAccessible lets it reach a private field.
	 */
	private static void reset(Class<?> singleton) throws Exception {
		Field f = singleton.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The launcher's screen, as the user starts the app. */
	protected static Activity welcome() throws Exception {
		return Harness.start(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				ActivityWelcome.class.getName()));
	}

	/**
	 * Waits for the app to start the chat message service and hands that start to it, as Android
	 * would: the first start creates the service, a later one reaches the running service.
	 */
	protected void runMessageService() {
		// An array holds the result, because the lambda can only capture a final local.
		final Intent[] started = new Intent[1];
		assertTrue(Harness.idleUntil(() -> {
			// All pending starts are drained. The last one for MessageService is kept and the
			// others are dropped.
			for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
				if (MessageService.class.getName().equals(i.getComponent().getClassName())) {
					started[0] = i;
				}
			}
			return started[0] != null;
		}));
		// The service is created only once per test, so a later call delivers its start to the
		// running service. The start id is always 1.
		if (messages == null) {
			messages = Robolectric.buildService(MessageService.class, started[0]).create();
		}
		messages.startCommand(0, 1);
	}

	/** The welcome screen, then the home it opens. */
	protected static ActivityHome home() throws Exception {
		welcome();
		// The wait's result isn't asserted here. nextStarted is what fails if the welcome screen
		// opened nothing.
		Harness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ActivityHome home = (ActivityHome) Harness.start(Harness.nextStarted());
		Harness.idle(100);
		return home;
	}

	/** Taps the view with this id on the home's bars (a bottom tab or a sub-menu entry). */
	protected static void tap(ActivityHome home, int id) {
		Harness.click(bar(home, id));
		Harness.idle(100);
	}

	/** The view with this id in the home's bars (pages may use the same ids). */
	protected static View bar(ActivityHome home, int id) {
		// The bottom bar is searched first, then the sub menu. Pages may reuse these ids, so the
		// search stays within the bars. The result is null if neither bar holds the id.
		View v = home.findViewById(R.id.table1).findViewById(id);
		return v != null ? v : home.findViewById(R.id.ll_sub_menu).findViewById(id);
	}

	/** The tab whose fragment the home shows, or null. */
	protected static String shown(ActivityHome home) {
		String shown = null;
		for (String tag : TAGS) {
			Fragment t = home.getSupportFragmentManager().findFragmentByTag(tag);
			// A tab counts as shown only if its fragment is added, attached and has a view visible
			// on screen. Two shown at once fail the test.
			if (t != null && t.isAdded() && !t.isDetached() && t.getView() != null && t.getView().isShown()) {
				if (shown != null) {
					throw new AssertionError("tabs " + shown + " and " + tag + " both show");
				}
				shown = tag;
			}
		}
		return shown;
	}

	/** The fragment of the tab with this tag. */
	protected static Fragment tab(ActivityHome home, String tag) {
		return home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * shown() only knows these tags. A fragment whose tag is missing here reads as null.
	 */
	private static final String[] TAGS = { "bodyGuard", "behavior", "notice", "refuel", "navigator", "commitorder",
			"channel", "myself", "setting", "dating", "travel", "store", "selfdriving", "producthome", "servicehome",
			"regulation", "more" };
}
