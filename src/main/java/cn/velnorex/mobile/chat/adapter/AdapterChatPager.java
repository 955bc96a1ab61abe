package cn.velnorex.mobile.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The pages of a ViewPager: one fragment a page, in the order of the list. The pages go to the
 * host's fragment manager (support-v4 r7 has no child one) while a fragment of that manager is
 * being made, so their transaction is committed for the manager to run next, not run at once
 * (which support-v4 refuses as a recursive entry).
 */
public class AdapterChatPager extends PagerAdapter {

	private final FragmentManager fm;
	private ArrayList<Fragment> fragments;
	/**
	 * One transaction gathers the adds, attaches and detaches of an update pass. finishUpdate
	 * commits it and clears it.
	 */
	private FragmentTransaction transaction;

	public AdapterChatPager(FragmentManager fm, ArrayList<Fragment> fragments) {
		this.fm = fm;
		this.fragments = fragments;
	}

	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		// A detached page is attached again, not added twice. A page already added and attached is
		// left alone.
		if (fragment.isDetached()) {
			transaction.attach(fragment);
		} else if (!fragment.isAdded()) {
			transaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		// Pages are detached, not removed, so the fragment stays with the manager for a later
		// instantiateItem.
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// The commit goes through even after the host's state is saved.
			transaction.commitAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches only once the fragment has made its view.
		return ((Fragment) object).getView() == view;
	}
}
