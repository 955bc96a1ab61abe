// Part of the PullToRefresh library stand-in: passes indicator texts on to one or both indicators.
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy implements ILoadingLayout {
	private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	void add(LoadingLayout layout) {
		layouts.add(layout);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setPullLabel(pullLabel);
		}
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setReleaseLabel(releaseLabel);
		}
	}
}
