package cn.velnorex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.velnorex.stub.server.StubServer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts one of the app's starts in Robolectric against the server stand-in and prints the screen
 * it reaches. Not a test (surefire's default includes skip it); run it with
 * {@code mvn -B test -Dtest=AppLauncher -Dstart=owner|carservice|install [-Ddata=folder] [-Duser=.. -Dpassword=..]}.
 * A login screen is filled with -Duser/-Dpassword and its login button clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * A LinkedHashMap keeps the insertion order for the -Dstart hint.
	 */
	private static final Map<String, String> STARTS = new LinkedHashMap<>();
	static {
		STARTS.put("owner", "cn.velnorex.mobile.owner.activity.ActivityWelcome");
		STARTS.put("carservice", "cn.velnorex.mobile.carservice.activity.ActivityLogin");
		STARTS.put("install", "cn.velnorex.mobile.install.activity.ActivityLogin");
	}

	/** Services a start binds (owner's home binds the player). */
	private static final String[] BOUND = { "cn.velnorex.mobile.recreation.service.MusicPlayService" };

	/** Activities followed at most. */
	private static final int HOPS = 6;

	@Rule
	public Harness harness = new Harness(folder(System.getProperty("data", "stubs/server/data")));

	private static File folder(String path) {
		File f = new File(path);
		return f.isAbsolute() ? f : new File(Harness.basedir(), path);
	}

	@Test
	public void launch() throws Exception {
		String start = System.getProperty("start", "");
		// A value that is not a key is taken as a class name as it stands.
		String name = STARTS.containsKey(start) ? STARTS.get(start) : start;
		if (name.isEmpty()) {
			throw new IllegalArgumentException("give -Dstart=" + String.join("|", STARTS.keySet()));
		}
		try {
			// Loading the class first turns a misspelt start into a clear error, before anything
			// runs.
			Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("start " + name + " is not a class of the build");
		}
		// Binds must be served before the first screen starts, because owner's home binds the
		// player as it opens.
		serveBinds();
		String user = System.getProperty("user");
		String password = System.getProperty("password", "");

		StringBuilder path = new StringBuilder();
		Activity screen = Harness.start(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), name));
		path.append(screen.getClass().getSimpleName());
		boolean loggedIn = false;
		// Each hop either follows a started activity, or fills the login screen once, or stops. A
		// login uses up a hop.
		for (int hop = 0; hop < HOPS; hop++) {
			// The result is ignored. If nothing starts before the wait ends, nextStarted gives
			// null and the loop moves on.
			Harness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent next = Harness.nextStarted();
			if (next != null) {
				screen = Harness.start(next);
				path.append(" -> ").append(screen.getClass().getSimpleName());
			} else if (user != null && !loggedIn && fill(screen, user, password)) {
				loggedIn = true;
				System.out.println("[launcher] logging in as " + user);
			} else {
				break;
			}
		}

		System.out.println("[launcher] started " + path);
		System.out.println("[launcher] screen reached: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
		for (String text : Harness.texts(screen)) {
			System.out.println("[launcher]   " + text.replace('\n', ' '));
		}
		Dialog dialog = Harness.dialog();
		if (dialog != null) {
			System.out.println("[launcher] dialog: " + Harness.texts(dialog.getWindow().getDecorView()));
		}
		if (Harness.toast() != null) {
			System.out.println("[launcher] latest toast: " + Harness.toast());
		}
		System.out.println("[launcher] requests:");
		for (StubServer.Request r : harness.server().requests()) {
			System.out.println("[launcher]   " + r);
		}
	}

	/**
	 * A bind reaches the service's own binder, as on a device (Robolectric hands none): the service
	 * is made for it. A media player used in a wrong state reports an error, as a device's does.
	 */
	private static void serveBinds() throws Exception {
		// The listener is set before the services are created, so every player they make reports
		// errors instead of throwing.
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Application app = RuntimeEnvironment.getApplication();
		for (String name : BOUND) {
			// A name that is not a Service subclass throws ClassCastException.
			Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
			Service service = Robolectric.buildService(cls).create().get();
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.onBind(new Intent()));
		}
	}

	/** Fills a login screen's user name and password fields and clicks its login button; false when the screen has none. */
	private static boolean fill(Activity screen, String user, String password) {
		// The user name field has one of two ids, depending on the login screen.
		View name = find(screen, "et_userName");
		if (name == null) {
			name = find(screen, "atv_userName");
		}
		View pass = find(screen, "et_password");
		View login = find(screen, "login_button");
		// instanceof is false for null, so a missing field also returns false.
		if (!(name instanceof TextView) || !(pass instanceof TextView) || login == null) {
			return false;
		}
		((TextView) name).setText(user);
		((TextView) pass).setText(password);
		Harness.click(login);
		return true;
	}

	private static View find(Activity screen, String idName) {
		// The id is looked up by name, so any start's screen can be searched. getIdentifier
		// returns 0 when no such id exists.
		int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
		return id == 0 ? null : screen.findViewById(id);
	}
}
