package cn.velnorex.mobile.owner.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The base of the app's fragments: the host as mContext, the root view as fragment, a progress
 * dialog and lookups in the root view.
 */
public class AbstractFragment extends Fragment {

	/**
	 * Set in onAttach and null before it.
	 */
	public Context mContext;
	/** The root view, set once it is created. */
	public View fragment;
	public ProgressDialog progress;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fragment = view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any dialog when the screen leaves, so none stays over another screen.
		disShowProgress();
	}

	public void showProgress(String message) {
		// Any earlier dialog is closed first, so only one shows at a time.
		disShowProgress();
		progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(message);
		progress.setCancelable(true);
		progress.show();
	}

	public void disShowProgress() {
		if (progress != null) progress.dismiss();
	}

	public void showErrorMsg(String msg) {
		// Uses the application context so the toast doesn't hold the activity.
		Toast toast = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * These lookups need the root view: before onViewCreated, fragment is null. A view of another
	 * type under the id throws on the cast.
	 */
	public TextView findTextViewById(int id) {
		return (TextView) fragment.findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) fragment.findViewById(id);
	}

	public Button findButtonById(int id) {
		return (Button) fragment.findViewById(id);
	}

	public LinearLayout findLayoutById(int id) {
		return (LinearLayout) fragment.findViewById(id);
	}

	/**
	 * Switches between a loading view and the data: 1 loading, 2 loaded, 3 failed (the data
	 * view shows what it holds).
	 */
	public void viewSwitch(View loading, View datas, int state) {
		// Any state other than 1, including 2 and 3, shows the data view.
		loading.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		datas.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
	}

	public void goActivityAddBundle(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
