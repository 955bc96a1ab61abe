package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import cn.velnorex.mobile.chat.R;

/**
 * A list screen that pages on: when the user stops scrolling at the end of a list of more than six
 * rows, a footer shows and the next page loads a second later. A to-top button shows once the list
 * is scrolled past its seventh row or its middle.
 */
public abstract class ActivityPagedList extends Activity implements OnScrollListener {

	protected View footView;
	protected ListView listView;
	private View toTop;
	/**
	 * Pages count from 1. The number is raised just before each further load.
	 */
	protected int page = 1;

	/** Takes list as the screen's list and toTop as its button back to the first row. */
	protected void initList(ListView list, View toTop) {
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
		listView = list;
		this.toTop = toTop;
		toTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setSelection(0);
			}
		});
	}

	/** Loads the list's page numbered page. */
	protected abstract void initData();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			int lastVisiblePosition = view.getLastVisiblePosition();
			// A load needs three things: the last row in view, more than six rows (position 5 is
			// the sixth), and no footer yet. A present footer keeps a second load from starting.
			if (lastVisiblePosition == view.getCount() - 1 && lastVisiblePosition > 5
					&& listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footView);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The wait runs off the UI thread. page++ and initData then run on it.
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									page++;
									initData();
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int count = view.getCount();
		// E.g. with 10 rows, a first visible row of 6 is past the middle (5), so the button shows.
		if (firstVisibleItem > 6 || firstVisibleItem > count / 2) {
			toTop.setVisibility(View.VISIBLE);
		} else {
			toTop.setVisibility(View.INVISIBLE);
		}
	}
}
