package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.velnorex.testing.Harness;

/** The next screen the app starts, once the main looper has run to it; a dialog's buttons. */
final class Next {
	private Next() {
	}

	/**
	 * A lambda can't assign a local, so the one-element array carries the started intent out; if
	 * idleUntil gives up, the assert fails with "nothing started".
	 */
	static Intent started() {
		Intent[] found = new Intent[1];
		Harness.idleUntil(() -> (found[0] = Harness.nextStarted()) != null);
		assertNotNull("nothing started", found[0]);
		return found[0];
	}

	/** Presses the latest dialog's positive (true) or negative button. */
	static void answer(boolean yes) {
		AlertDialog d = (AlertDialog) Harness.dialog();
		assertNotNull("no dialog", d);
		d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the click's work run on the main looper before the caller goes on.
		Harness.idle(50);
	}
}
