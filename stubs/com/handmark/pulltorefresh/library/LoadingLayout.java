// Part of the PullToRefresh library stand-in: the indicator above (or below) the held view that
// tells the user to pull, to let go, or that a refresh is running.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LoadingLayout extends TextView implements ILoadingLayout {
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;
	private CharSequence lastUpdatedLabel;

	public LoadingLayout(Context context, boolean atStart) {
		super(context);
		pullLabel = atStart ? "下拉刷新" : "上拉加载更多";
		releaseLabel = atStart ? "松开刷新" : "松开加载更多";
		refreshingLabel = atStart ? "正在刷新…" : "正在加载…";
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
	}

	/** Shows the "pull" or, past the point where letting go refreshes, the "let go" text. */
	public void showPull(boolean pastThreshold) {
		show(pastThreshold ? releaseLabel : pullLabel);
	}

	public void showRefreshing() {
		show(refreshingLabel);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void show(CharSequence label) {
		if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
			setText(label + "\n" + lastUpdatedLabel);
		} else {
			setText(label);
		}
		setVisibility(View.VISIBLE);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
	}

	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
}
