/*
 * Feeds a ViewPager one fragment per page from the list given at construction. The page index is
 * the list index.
 */
package cn.velnorex.mobile.carservice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each, in the order given.
 */
public class AdapterChangePager extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public AdapterChangePager(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so getItem is then never asked for a position.
		return fragments == null ? 0 : fragments.size();
	}
}
