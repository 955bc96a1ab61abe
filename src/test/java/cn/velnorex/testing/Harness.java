package cn.velnorex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.velnorex.stub.server.StubServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the module tests share. As a JUnit rule it starts the server stand-in on data folders and
 * sends the app's HTTP through it (http.proxyHost/http.proxyPort), and stops it after the test;
 * its static methods idle the main looper and read the screen.
 */
public class Harness extends ExternalResource {

	/** Idling bound: 500 steps of 10 ms, about 5 s. */
	private static final int STEPS = 500;

	private final File[] folders;
	private StubServer server;
	/** The folder that answers before the data folders: what serve(...) put there in this test. */
	private File served;

	/** Data folders under src/test/resources (e.g. "server/owner/login"); the first holding a file answers. */
	public Harness(String... folders) {
		this.folders = new File[folders.length];
		for (int i = 0; i < folders.length; i++) {
			this.folders[i] = new File(basedir(), "src/test/resources/" + folders[i]);
		}
	}

	/** A data folder as given. */
	public Harness(File folder) {
		this.folders = new File[] {folder};
	}

	/**
	 * When the basedir property is unset, the data folders resolve against the working directory.
	 */
	static File basedir() {
		return new File(System.getProperty("basedir", "."));
	}

	@Override
	protected void before() throws IOException {
		// A fresh folder for each test, so files put there by serve(...) never answer in a later
		// test.
		served = Files.createTempDirectory("served").toFile();
		File[] all = new File[folders.length + 1];
		// Put first so that files given by serve(...) win over the rule's data folders.
		all[0] = served;
		System.arraycopy(folders, 0, all, 1, folders.length);
		server = new StubServer(all).start(0);
		// Must run in every before(): reset() leaves a new client without the recording pool.
		AppHttp.record();
		// System properties hold for the whole JVM until after() clears them, so tests sharing a
		// JVM must not run side by side.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Override
	protected void after() {
		// Runs while the server and proxy are still up, so answers on their way arrive instead of
		// failing against a stopped server.
		settle();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
		try (Stream<Path> files = Files.walk(served.toPath())) {
			// Deepest paths first, since File.delete does not remove a folder that still holds
			// files; a failed delete is ignored.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * From now on in this test, the files of this data folder under src/test/resources answer
	 * before the rule's folders (and before those of an earlier call).
	 */
	public void serve(String folder) {
		Path from = new File(basedir(), "src/test/resources/" + folder).toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// A plain loop rather than forEach, so the IOException of createDirectories and copy
			// reaches the catch below.
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Path to = served.toPath().resolve(from.relativize(f).toString());
				Files.createDirectories(to.getParent());
				// A later call overwrites files of an earlier one with the same relative path.
				Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			// A folder that does not exist fails the test here.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Cancels the app's unanswered requests, delivers the answers already on their way, and gives
	 * the app a new connection pool, so that nothing of this test reaches the next one (runs after each test;
	 * call it first in an @After that tears down what those answers use).
	 */
	public static void settle() {
		AppHttp.reset();
	}

	/** Runs the main looper until the app's requests are answered and their answers handled; returns whether they were. */
	public static boolean idleUntilAnswered() {
		boolean answered = idleUntil(AppHttp::answered);
		// answered() only means the answers are posted; this runs their handlers.
		shadowOf(Looper.getMainLooper()).idle();
		return answered;
	}

	/** The app's HTTP client. */
	private static final class AppHttp extends cn.velnorex.mobile.owner.http.HttpUtil {
		/** The URI paths of the requests the app handed to its client in this test, as it sent them. */
		static final List<String> sent = java.util.Collections.synchronizedList(new ArrayList<>());

		/** A cached pool, as the client's own, that notes each request it is handed. */
		private static final java.util.concurrent.ExecutorService POOL = new java.util.concurrent.ThreadPoolExecutor(
				0, Integer.MAX_VALUE, 60L, java.util.concurrent.TimeUnit.SECONDS,
				new java.util.concurrent.SynchronousQueue<>()) {
			@Override
			public java.util.concurrent.Future<?> submit(Runnable task) {
				// Only the client's requests are recorded; other tasks pass through uncounted.
				if (task instanceof com.loopj.android.http.AsyncHttpRequest) {
					try {
						java.lang.reflect.Field f = com.loopj.android.http.AsyncHttpRequest.class.getDeclaredField("request");
						f.setAccessible(true);
						// Recorded at hand-off, before any answer, and by path only, without the
						// query.
						sent.add(((cz.msebera.android.httpclient.client.methods.HttpUriRequest) f.get(task)).getURI().getPath());
					} catch (ReflectiveOperationException e) {
						throw new AssertionError(e);
					}
				}
				return super.submit(task);
			}
		};

		static void record() {
			sent.clear();
			client.setThreadPool(POOL);
		}

		/** Whether every request the app sent for a screen has its answer posted to the main looper. */
		@SuppressWarnings("unchecked")
		static boolean answered() {
			try {
				java.lang.reflect.Field f = com.loopj.android.http.AsyncHttpClient.class.getDeclaredField("requestMap");
				f.setAccessible(true);
				java.util.Map<?, java.util.List<com.loopj.android.http.RequestHandle>> map =
						(java.util.Map<?, java.util.List<com.loopj.android.http.RequestHandle>>) f.get(client);
				synchronized (map) {
					for (java.util.List<com.loopj.android.http.RequestHandle> list : map.values()) {
						for (com.loopj.android.http.RequestHandle r : list) {
							// A cancelled request counts as answered, so it does not hold
							// idleUntil to its full bound.
							if (!r.isFinished() && !r.isCancelled()) {
								return false;
							}
						}
					}
				}
				// No requests at all also counts as answered.
				return true;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}

		static void reset() {
			client.cancelAllRequests(true);
			// answers already on their way are delivered inside this test, not the next one
			for (int i = 0; i < 10; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				sleep();
			}
			// a cancelled request may keep its pooled connection: the next test gets a new pool,
			// as a new run of the app would
			com.loopj.android.http.AsyncHttpClient old = client;
			// The new client is in place before the old one's connections are shut.
			client = newClient();
			old.getHttpClient().getConnectionManager().shutdown();
		}
	}

	public StubServer server() {
		return server;
	}

	/** The received requests whose path ends with pathSuffix, oldest first. */
	public List<StubServer.Request> requests(String pathSuffix) {
		List<StubServer.Request> found = new ArrayList<>();
		for (StubServer.Request r : server.requests()) {
			// A suffix match; an empty suffix matches every request.
			if (r.path.endsWith(pathSuffix)) {
				found.add(r);
			}
		}
		return found;
	}

	/** How many requests whose path ends with pathSuffix the app sent in this test, received or cancelled. */
	public static int sent(String pathSuffix) {
		// A synchronizedList must be locked by hand while it is streamed.
		synchronized (AppHttp.sent) {
			return (int) AppHttp.sent.stream().filter(p -> p.endsWith(pathSuffix)).count();
		}
	}

	/** The latest received request whose path ends with pathSuffix, or null. */
	public StubServer.Request request(String pathSuffix) {
		List<StubServer.Request> found = requests(pathSuffix);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/**
	 * Runs the main looper (advancing its clock) in 10 ms steps until the condition holds, for about
	 * 5 s of the looper's clock; a busy machine gets up to 30 s more for answers on their way, with
	 * the clock kept still. Returns the condition.
	 */
	public static boolean idleUntil(BooleanSupplier condition) {
		// 500 steps of 10 ms: 5 s on the looper's clock, and about as long in real time through
		// the sleeps.
		for (int i = 0; i < STEPS; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			step();
		}
		// Only idles here, so delays the app posted do not run out while the wait is for worker
		// threads.
		long deadline = System.currentTimeMillis() + 30_000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
		// Checked once more, so a condition met right at the deadline still counts.
		return condition.getAsBoolean();
	}

	/** Runs the main looper for about the given time. */
	public static void idle(int millis) {
		// Rounds down: 25 gives 2 steps, 20 ms; under 10 does nothing.
		for (int i = 0; i < millis / 10; i++) {
			step();
		}
	}

	private static void step() {
		// Advancing the clock runs the app's delayed messages; the sleep gives worker threads real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		sleep();
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// The flag is kept, so later sleeps end at once and the waits run without pause.
			Thread.currentThread().interrupt();
		}
	}

	/** The texts of the shown TextViews (buttons and fields too) of the activity's window, in view order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the shown TextViews under root, in view order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (TextView v : textViews(root)) {
			texts.add(v.getText().toString());
		}
		return texts;
	}

	/** The first shown TextView of the activity's window whose text is text (trimmed), or null. */
	public static TextView view(Activity activity, String text) {
		for (TextView v : textViews(activity.getWindow().getDecorView())) {
			// Only the view's text is trimmed, not the text asked for.
			if (v.getText().toString().trim().equals(text)) {
				return v;
			}
		}
		return null;
	}

	/** Clicks the shown view with this text as a user would; fails when there is none. */
	public static void click(Activity activity, String text) {
		TextView v = view(activity, text);
		if (v == null) {
			throw new AssertionError("no view \"" + text + "\" in " + texts(activity));
		}
		click(v);
	}

	/**
	 * Clicks v as a user would, on what the screen shows once the answers on their way are in: the
	 * nearest clickable view from v up, or the list item holding it.
	 */
	public static void click(View v) {
		// Waits first, so the click lands on the screen the answers produce.
		idleUntilAnswered();
		for (View cur = v; cur != null; ) {
			ViewParent parent = cur.getParent();
			// Checked before the list parent, so a clickable view inside a list item gets its own
			// click, not the item's.
			if (cur.isClickable()) {
				cur.performClick();
				return;
			}
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(cur);
				list.performItemClick(cur, position, list.getItemIdAtPosition(position));
				return;
			}
			cur = parent instanceof View ? (View) parent : null;
		}
		// No clickable view and no list above: v's own listener, if any, still runs.
		v.performClick();
	}

	/** The text of the latest Toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The latest dialog still showing, or null. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest first; dialogs already dismissed are skipped.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/**
	 * Logs in through the owner's login screen as a user does, with 记住密码 (its data answers
	 * login.php and appLogin.do), and waits for the OBD server's answer to be saved. Returns the
	 * screens the login opened besides the home.
	 */
	public static List<Intent> logIn(String user, String password) {
		Activity login = Robolectric.buildActivity(cn.velnorex.mobile.owner.activity.ActivityLogin.class).setup().get();
		((TextView) login.findViewById(cn.velnorex.mengcheshang.R.id.atv_userName)).setText(user);
		((TextView) login.findViewById(cn.velnorex.mengcheshang.R.id.et_password)).setText(password);
		click(login.findViewById(cn.velnorex.mengcheshang.R.id.cb_remenber_pwd));
		click(login.findViewById(cn.velnorex.mengcheshang.R.id.login_button));
		// A saved channelId is taken as the sign the login answer was handled.
		if (!idleUntil(() -> cn.velnorex.mobile.owner.util.UtilPreference.getStringValue(login, "channelId") != null)) {
			throw new AssertionError("not logged in: " + texts(login) + " " + toast());
		}
		List<Intent> opened = new ArrayList<>();
		// Drains every queued start, so a later nextStarted() sees only screens opened after the
		// login.
		for (Intent next = nextStarted(); next != null; next = nextStarted()) {
			if (!next.getComponent().getClassName().equals(cn.velnorex.mobile.owner.activity.ActivityHome.class.getName())) {
				opened.add(next);
			}
		}
		return opened;
	}

	/**
	 * Waits for the app to open the navigator screen and gives the route's end it was handed:
	 * "name latitude,longitude".
	 */
	public static String navigatedTo() {
		// A holder, because the lambda cannot assign a local variable.
		Intent[] next = new Intent[1];
		// Whatever start comes first is taken; if it is not the navigator, the test fails.
		idleUntil(() -> (next[0] = nextStarted()) != null);
		if (next[0] == null || !cn.velnorex.mobile.owner.widget.BaiduNavigatorActivity.class.getName()
				.equals(next[0].getComponent().getClassName())) {
			throw new AssertionError("no navigator opened: " + next[0]);
		}
		// A missing extra gives "null" or 0.0.
		return next[0].getStringExtra(com.baidu.navisdk.BaiduNaviManager.KEY_END_NAME) + " "
				+ next[0].getDoubleExtra(com.baidu.navisdk.BaiduNaviManager.KEY_END_LATITUDE, 0) + ","
				+ next[0].getDoubleExtra(com.baidu.navisdk.BaiduNaviManager.KEY_END_LONGITUDE, 0);
	}

	/** Takes the next activity start the app asked for, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts (create, start, resume, show) the activity the intent names, as Android would. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// A class that is not an Activity throws ClassCastException.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static List<TextView> textViews(View root) {
		List<TextView> found = new ArrayList<>();
		collect(root, found);
		return found;
	}

	private static void collect(View v, List<TextView> found) {
		// A hidden view hides its whole subtree.
		if (!v.isShown()) {
			return;
		}
		// Empty texts are left out, so texts(...) never holds "".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			found.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), found);
			}
		}
	}
}
