package cn.velnorex.mobile.owner.owner13;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The number of data rows a list shows, without its header and footer rows. */
final class Rows {
	private Rows() {
	}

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
