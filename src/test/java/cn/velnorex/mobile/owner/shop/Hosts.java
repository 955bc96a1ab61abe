package cn.velnorex.mobile.owner.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;

/** A screen showing one of the home's tab fragments, as the home shows it. */
final class Hosts {
	private Hosts() {
	}

	/**
	 * The fragment is added to a bare FragmentActivity's content view. executePendingTransactions
	 * runs the commit now, so its views exist on return.
	 */
	static FragmentActivity tab(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}
}
