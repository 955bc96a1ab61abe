// Stand-in for the PullToRefresh library's PullToRefreshScrollView: pull-to-refresh around a
// ScrollView, which holds the content given in the layout. Scrolling it (scrollTo) scrolls that
// content.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (mRefreshableView != null) {
			mRefreshableView.scrollTo(x, y);
		} else {
			super.scrollTo(x, y);
		}
	}
}
