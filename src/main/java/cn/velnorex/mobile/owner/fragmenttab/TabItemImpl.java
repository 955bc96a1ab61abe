package cn.velnorex.mobile.owner.fragmenttab;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A tab of a FragmentTab: its tag and the fragment it shows.
 */
public class TabItemImpl<T> {

	private final Context context;
	private final String tag;
	private final Class<? extends Fragment> fragmentClass;

	public TabItemImpl(Context context, String tag, Class<? extends Fragment> fragmentClass) {
		this.context = context;
		this.tag = tag;
		this.fragmentClass = fragmentClass;
	}

	public String getTag() {
		return tag;
	}

	/** A new instance of the tab's fragment. */
	public Fragment newFragment() {
		// The fragment class must be public with a public no-argument constructor, or instantiate
		// throws.
		return Fragment.instantiate(context, fragmentClass.getName());
	}
}
