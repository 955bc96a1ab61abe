package cn.velnorex.mobile.owner.shop;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.velnorex.testing.Harness;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The number of data rows a list shows, without its header and footer rows. */
final class Rows {
	private Rows() {
	}

	/** Scrolls the list so that the data row at that position shows, as a user's swipe would. */
	static void show(View list, int position) {
		// A PullToRefreshListView is unwrapped to the AdapterView it holds.
		AdapterView<?> v = list instanceof PullToRefreshListView
				? ((PullToRefreshListView) list).getRefreshableView() : (AdapterView<?>) list;
		// setSelection counts header rows, so the data position is shifted by them. With one
		// header, position 1 selects row 2.
		int headers = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
		v.setSelection(position + headers);
		// The idle lets the list lay out the newly selected row.
		Harness.idle(50);
	}

	/**
	 * Returns zero when no adapter is set yet. A HeaderViewListAdapter is unwrapped so that only
	 * data rows count.
	 */
	static int of(View list) {
		if (list instanceof PullToRefreshListView) {
			list = ((PullToRefreshListView) list).getRefreshableView();
		}
		Adapter a = ((AdapterView<?>) list).getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}
}
