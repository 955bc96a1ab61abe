package cn.velnorex.mobile.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.velnorex.mobile.install.activity.ActivityDevices;
import cn.velnorex.mobile.install.activity.ActivityLogin;
import cn.velnorex.mobile.install.activity.ActivityMain;
import cn.velnorex.mobile.install.activity.ActivityTestDevices;
import cn.velnorex.mobile.install.activity.ActivityTestMain;
import cn.velnorex.testing.Harness;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What an installer does on the way to a job: log in, open screens, answer dialogs. */
final class Steps {

	private Steps() {
	}

	/** Logs in from the login screen as an installer and returns the main menu. */
	static Activity login() throws Exception {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(login, R.id.et_userName, "anzhuang");
		type(login, R.id.et_password, "123456");
		Harness.click(login.findViewById(R.id.login_button));
		// The main menu starts only once login finishes, so wait for that before reading the next
		// screen.
		assertTrue(Harness.idleUntil(login::isFinishing));
		return next(ActivityMain.class);
	}

	/** From the main menu, the online devices' tab of 安装设备, where a device is set up and bound. */
	static Activity onlineDevices(Activity main) throws Exception {
		Activity devices = open(main, "安装设备", ActivityDevices.class);
		shows(devices, "OBD1002");
		tab(devices, 2);
		return devices;
	}

	/**
	 * Turns to a tab of 安装设备 and waits for its table. (Robolectric's TabHost keeps no tab views
	 * to tap: it turns as a tap would turn it.)
	 */
	static TableLayout tab(Activity devices, int index) {
		((TabHost) devices.findViewById(R.id.tabhost)).setCurrentTab(index);
		// Must follow the tab order, since the tab index picks the table: 0 all, 1 offline, 2
		// online, 3 bound. An index outside 0..3 fails here.
		int[] tables = {R.id.ty_all_devices, R.id.ty_offline_devices, R.id.ty_online_devices, R.id.ty_bind_devices};
		loaded();
		return (TableLayout) devices.findViewById(tables[index]);
	}

	/** Waits until the screen's progress dialog is gone: the answer is in. */
	static void loaded() {
		// Any other dialog, or none at all, counts as loaded.
		assertTrue("still loading", Harness.idleUntil(() -> !(Harness.dialog() instanceof ProgressDialog)));
	}

	/** Clicks the text shown under root. */
	static void click(View root, String text) {
		// Clicks the first shown match in depth-first order, root before children.
		for (TextView v : views(root)) {
			if (v.getText().toString().equals(text)) {
				Harness.click(v);
				return;
			}
		}
		throw new AssertionError("no \"" + text + "\" in " + Harness.texts(root));
	}

	/** From the main menu, the tests of the device OBD1001 picked from 测试设备. */
	static Activity testDevice(Activity main) throws Exception {
		Activity devices = open(main, "测试设备", ActivityTestDevices.class);
		shows(devices, "OBD1001");
		return open(devices, "OBD1001", ActivityTestMain.class);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the next screen the app starts, checks its class and shows it. */
	static Activity next(Class<? extends Activity> expected) throws Exception {
		return Harness.start(started(expected));
	}

	/** Waits for the next screen the app starts and checks its class. */
	static Intent started(Class<? extends Activity> expected) {
		assertTrue("no screen started", Harness.idleUntil(
				() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		Intent intent = Harness.nextStarted();
		// Only the class name is compared; extras are left to the caller.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks the text on a screen and shows the screen it starts. */
	static Activity open(Activity from, String text, Class<? extends Activity> expected) throws Exception {
		Harness.click(from, text);
		return next(expected);
	}

	/** Waits until the activity shows the text. */
	static void shows(Activity a, String text) {
		assertTrue("\"" + text + "\" not in " + Harness.texts(a),
				Harness.idleUntil(() -> Harness.view(a, text) != null));
	}

	/** Waits for a dialog showing the text and returns it. */
	static Dialog dialog(String text) {
		// Only the current dialog is searched. The text may appear after the dialog opens, so this
		// keeps polling.
		assertTrue("no dialog with \"" + text + "\"", Harness.idleUntil(() -> Harness.dialog() != null
				&& Harness.texts(Harness.dialog().getWindow().getDecorView()).contains(text)));
		return Harness.dialog();
	}

	/** The first text field of the dialog. */
	static EditText field(Dialog d) {
		for (TextView v : views(d.getWindow().getDecorView())) {
			if (v instanceof EditText) {
				return (EditText) v;
			}
		}
		throw new AssertionError("no field in the dialog");
	}

	/** Clicks the text in the dialog showing it and waits until the dialog has closed. */
	static void answer(String text) {
		Dialog d = dialog(text);
		click(d.getWindow().getDecorView(), text);
		// Waiting for the close keeps a later dialog() or loaded() from seeing this dialog.
		assertTrue(Harness.idleUntil(() -> !d.isShowing()));
	}

	private static List<TextView> views(View root) {
		List<TextView> found = new ArrayList<>();
		// Hidden views are skipped, so text in a hidden view is never found or clicked.
		if (root instanceof TextView && root.isShown()) {
			found.add((TextView) root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				found.addAll(views(g.getChildAt(i)));
			}
		}
		return found;
	}

	/** Hands the result the picked screen set back to the screen that started it, as Android does. */
	static void returnResult(Activity caller, Intent started, Activity picked) {
		// The picked screen must have finished with a result intent. started must be the intent
		// the caller started for a result, so receiveResult can match it.
		assertTrue(picked.isFinishing());
		assertNotNull(shadowOf(picked).getResultIntent());
		shadowOf(caller).receiveResult(started, shadowOf(picked).getResultCode(),
				shadowOf(picked).getResultIntent());
	}
}
