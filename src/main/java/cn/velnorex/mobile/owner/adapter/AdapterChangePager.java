package cn.velnorex.mobile.owner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/** The pages of a tabbed detail screen, one fragment each: carservice's AdapterChangePager. */
public class AdapterChangePager extends cn.velnorex.mobile.carservice.adapter.AdapterChangePager {

	/**
	 * Only passes the fragment manager and the page fragments to carservice's AdapterChangePager.
	 */
	public AdapterChangePager(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
