/*
 * Hosts two fragment tabs, a one-key scan and a realtime scan, switched by two menu items, while a
 * third view finishes the activity. FragmentTab registers each fragment class under a tag and
 * shows a fragment by that tag. reselect shows the child tagged "sub_menu_selected" in the tapped
 * item and hides it in the previous one. lastSelect starts at the scan item to match the tab
 * chosen at startup.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.fragment.FragmentRealtimeScan;
import cn.velnorex.mobile.owner.fragment.FragmentScan;
import cn.velnorex.mobile.owner.fragmenttab.FragmentTab;
import cn.velnorex.mobile.owner.fragmenttab.TabItemImpl;

public class ActivityCarCondition extends FragmentActivity implements View.OnClickListener {

	private FragmentTab mFragmentTab;
	private Context mContext;

	/**
	 * These are the realtime-scan item and the back view. The scan item is wired separately
	 * through the static field.
	 */
	private int[] ids = new int[] { R.id.rl_carcondition, R.id.bnav_rg_remain_total_dist };

	/**
	 * This is a static public reference to the scan item view, reassigned every time initViews
	 * runs.
	 */
	public static RelativeLayout tv_AKeyScan;

	private RelativeLayout lastSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_carcondition);
		initViews();
		// initViews must come first because it sets mContext, which initMenus passes to each tab
		// item.
		initMenus();
	}

	private void initViews() {
		mContext = this;
		tv_AKeyScan = (RelativeLayout) findViewById(R.id.rl_akeyscan);
		tv_AKeyScan.setOnClickListener(this);
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(this);
		}
	}

	private void initMenus() {
		mFragmentTab = new FragmentTab(getSupportFragmentManager());
		mFragmentTab.addTabItem(new TabItemImpl<LinearLayout>(mContext, "aKeyScan", FragmentScan.class));
		mFragmentTab.addTabItem(new TabItemImpl<LinearLayout>(mContext, "realtimeScan", FragmentRealtimeScan.class));
		mFragmentTab.selectTab("aKeyScan");
		// lastSelect must point at the scan item so that the first switch hides that item's
		// marker.
		lastSelect = (RelativeLayout) findViewById(R.id.rl_akeyscan);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnav_rg_remain_total_dist:
			finish();
			break;
		case R.id.rl_akeyscan:
			reselect(v);
			mFragmentTab.selectTab("aKeyScan");
			break;
		case R.id.rl_carcondition:
			reselect(v);
			mFragmentTab.selectTab("realtimeScan");
			break;
		default:
			break;
		}
	}

	private void reselect(View v) {
		v.findViewWithTag("sub_menu_selected").setVisibility(View.VISIBLE);
		// Tapping the current item again keeps its marker visible; only a different earlier item
		// is cleared.
		if (lastSelect != null && !v.equals(lastSelect)) {
			lastSelect.findViewWithTag("sub_menu_selected").setVisibility(View.INVISIBLE);
		}
		lastSelect = (RelativeLayout) v;
	}
}
