/*
 * Hands the context, spinner and texts to owner's SpinnerAdapter unchanged, adding nothing of its
 * own.
 */
package cn.velnorex.mobile.install.util;

import android.content.Context;
import android.widget.Spinner;

/** A spinner of texts: owner's SpinnerAdapter. */
public class SpinnerAdapter extends cn.velnorex.mobile.owner.util.SpinnerAdapter {

	public SpinnerAdapter(Context context, Spinner spinner, String[] array) {
		super(context, spinner, array);
	}
}
