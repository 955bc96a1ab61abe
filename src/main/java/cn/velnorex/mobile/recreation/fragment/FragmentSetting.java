/*
 * Shows the "mine" page with two rows, favourites and recently played, and tapping a row opens the
 * matching screen. The layout is inflated in onCreateView. The click listener is attached in
 * onActivityCreated, after the base class has run its own step.
 */
package cn.velnorex.mobile.recreation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.mobile.recreation.R;
import cn.velnorex.mobile.recreation.activity.ActivityCollect;
import cn.velnorex.mobile.recreation.activity.ActivityRecently;

/**
 * 车娱乐——我的：我的收藏、最近播放
 */
public class FragmentSetting extends AbstractFragment implements android.view.View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_setting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs first, because the rows are looked up through the inherited fragment field below.
		super.onActivityCreated(savedInstanceState);
		fragment.findViewById(R.id.rl_collect).setOnClickListener(this);
		fragment.findViewById(R.id.rl_recently).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other id do nothing.
		int id = v.getId();
		if (id == R.id.rl_collect) {
			startActivity(new Intent(mContext, ActivityCollect.class));
		} else if (id == R.id.rl_recently) {
			startActivity(new Intent(mContext, ActivityRecently.class));
		}
	}
}
