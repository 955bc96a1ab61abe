/*
 * Lists scenic spots by passing this screen's layout, views, filter keys, labels, request URL and
 * row type to ActivityNearbyList. The subclass supplies the two adapters. It tells the base how to
 * read a spot's id and collected mark, and how to set that mark. Taps on a row's collect control
 * come back through myScenicSpotsCallback and are forwarded to the base's collect.
 */
package cn.velnorex.mobile.chat.activity;

import android.view.View;
import android.widget.BaseAdapter;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterScenicSpots;
import cn.velnorex.mobile.chat.adapter.AdapterScenicSpots.MyScenicSpotsCallback;
import cn.velnorex.mobile.chat.adapter.AdapterScenicSpotsPopupwindow;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.model.ScenicSpotsBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 景点列表: scenic spots near the user, filtered by distance, ticket price, kind and order. The
 * filter choices are kept under scenicspotsdislance / scenicspotsprice / scenicspotstype /
 * scenicspotssort (the popup marks the chosen one) until the screen closes.
 */
public class ActivityScenicSpots extends ActivityNearbyList<ScenicSpotsBean> implements MyScenicSpotsCallback {

	/**
	 * The arrays are passed as they are, so their element order is the contract with
	 * ActivityNearbyList. ActivityScenicSpotsDetails and the key scenicdetailsitemid are handed
	 * over with them.
	 */
	public ActivityScenicSpots() {
		super(R.layout.activity_scenic_spots,
				new int[] { R.id.scenic_spots_back, R.id.scenic_spots_totop, R.id.scenic_spots_listview,
						R.id.scenic_spots_ll, R.id.scenic_spots_distance, R.id.scenic_spots_price, R.id.scenic_spots_type,
						R.id.scenic_spots_sort },
				new String[] { "scenicspotsdislance", "scenicspotsprice", "scenicspotstype", "scenicspotssort" },
				new int[] { R.string.scenic_spots_type_one, R.string.scenic_spots_type_two,
						R.string.scenic_spots_type_three, R.string.scenic_spots_type_four },
				ConfigApp.SCENIC_SPOTS_LIST, new TypeToken<List<ScenicSpotsBean>>() {
				}.getType(), "25", ActivityScenicSpotsDetails.class, "scenicdetailsitemid");
	}

	@Override
	protected BaseAdapter newAdapter(List<ScenicSpotsBean> beans) {
		// The row adapter gets this activity as its callback, so collect taps come back to
		// myScenicSpotsCallback.
		return new AdapterScenicSpots(this, beans, this);
	}

	@Override
	protected BaseAdapter newPopupAdapter(View v, String[] items) {
		return new AdapterScenicSpotsPopupwindow(v, this, items);
	}

	@Override
	protected int itemid(ScenicSpotsBean bean) {
		return bean.getItemid();
	}

	@Override
	protected boolean isCollected(ScenicSpotsBean bean) {
		// A spot counts as collected only when collect is exactly 1, the same value that
		// setCollected writes.
		return bean.getCollect() == 1;
	}

	@Override
	protected void setCollected(ScenicSpotsBean bean) {
		bean.setCollect(1);
	}

	@Override
	public void myScenicSpotsCallback(int position) {
		collect(position);
	}
}
