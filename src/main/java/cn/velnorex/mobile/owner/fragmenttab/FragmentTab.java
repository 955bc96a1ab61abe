package cn.velnorex.mobile.owner.fragmenttab;

import java.util.HashMap;
import java.util.Map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.velnorex.mengcheshang.R;

/**
 * Tabs that show one fragment at a time in the host's container (the view with id
 * realtabcontent). Each tab's fragment is made the first time the tab is selected and kept,
 * detached, while another tab shows.
 */
public class FragmentTab {

	private final FragmentManager fragmentManager;
	private final Map<String, TabItemImpl<?>> items = new HashMap<String, TabItemImpl<?>>();
	private final Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	/**
	 * Null until the first selection.
	 */
	private String currentTag;

	public FragmentTab(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void addTabItem(TabItemImpl<?> item) {
		items.put(item.getTag(), item);
	}

	/** Shows the fragment of the tab with this tag; an unknown tag changes nothing. */
	public void selectTab(String tag) {
		TabItemImpl<?> item = items.get(tag);
		// Selecting the tab already shown does nothing.
		if (item == null || tag.equals(currentTag)) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Other tabs' fragments are detached, not removed. They stay in the manager under their
		// tags and keep their state.
		for (String other : items.keySet()) {
			Fragment shown = fragment(other);
			if (!other.equals(tag) && shown != null && !shown.isDetached()) {
				ft.detach(shown);
			}
		}
		Fragment fragment = fragment(tag);
		if (fragment == null) {
			fragment = item.newFragment();
			fragments.put(tag, fragment);
			// The tag lets findFragmentByTag find the fragment again once the host is made anew.
			ft.add(R.id.realtabcontent, fragment, tag);
		} else {
			ft.attach(fragment);
		}
		// The change is applied later, on the main thread. Committing after the host's state is
		// saved throws IllegalStateException.
		ft.commit();
		currentTag = tag;
	}

	/** The tab's fragment if it was made already (also by an earlier instance of the host). */
	private Fragment fragment(String tag) {
		// The map is a cache. The manager is asked only for tags that are not in it yet.
		Fragment fragment = fragments.get(tag);
		if (fragment == null) {
			fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment != null) {
				fragments.put(tag, fragment);
			}
		}
		return fragment;
	}
}
