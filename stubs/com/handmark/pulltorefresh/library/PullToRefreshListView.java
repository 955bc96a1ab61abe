// Stand-in for the PullToRefresh library's PullToRefreshListView: pull-to-refresh around a
// ListView. As with the library, the list holds a header row of its own at position 0, so the
// app's rows start at position 1 in item click callbacks.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = mRefreshableView;
		if (isEmpty(list)) {
			return true;
		}
		// the list's own header row has no height, so the first row may count as the first visible
		return list.getFirstVisiblePosition() <= 1
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = mRefreshableView;
		if (isEmpty(list)) {
			return true;
		}
		int lastVisible = list.getLastVisiblePosition();
		View lastChild = list.getChildAt(lastVisible - list.getFirstVisiblePosition());
		return lastVisible >= list.getCount() - 1 && lastChild != null
				&& lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	private static boolean isEmpty(ListView list) {
		return list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
